package energy;

import energy.optionModel.FixedVariable;

import java.util.ArrayList;

// Stand-in for the host framework's class energy.FixedVariableList: a list of FixedVariables.
public class FixedVariableList extends ArrayList<FixedVariable> {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns the variable with the given ID, or null.
	 * @param variableID the variable ID
	 * @return the variable
	 */
	public FixedVariable getVariable(String variableID) {
		for (FixedVariable fv : this) {
			if (fv.getVariableID().equals(variableID)) {
				return fv;
			}
		}
		return null;
	}
}
