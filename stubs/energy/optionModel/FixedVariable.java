package energy.optionModel;

import java.io.Serializable;

// Stand-in for the host framework's option model class energy.optionModel.FixedVariable: a value with a variable ID.
public abstract class FixedVariable implements Serializable {

	private static final long serialVersionUID = 1L;

	private String variableID;

	public String getVariableID() {
		return variableID;
	}
	public void setVariableID(String variableID) {
		this.variableID = variableID;
	}
}
