package energy.optionModel;

// Stand-in for the host framework's option model class energy.optionModel.SystemVariableDefinition: a system variable of a TechnicalSystem.
public class SystemVariableDefinition {

	private String variableID;

	public String getVariableID() {
		return variableID;
	}
	public void setVariableID(String variableID) {
		this.variableID = variableID;
	}
}
