package energy.optionModel;

import java.io.Serializable;

// Stand-in for the host framework's option model class energy.optionModel.SystemVariableDefinitionStaticModel: holds a static data model.
public class SystemVariableDefinitionStaticModel extends SystemVariableDefinition {

	private Serializable staticModel;

	public Serializable getStaticModel() {
		return staticModel;
	}
	public void setStaticModel(Serializable staticModel) {
		this.staticModel = staticModel;
	}
}
