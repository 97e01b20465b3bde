package energy.helper;

import energy.evaluation.TechnicalSystemStateDeltaEvaluation;
import energy.optionModel.FixedInteger;
import energy.optionModel.FixedVariable;

import java.util.Vector;

// Stand-in for the host framework's class energy.helper.TechnicalSystemStateDeltaHelper.
public class TechnicalSystemStateDeltaHelper {

	public enum DeltaSelectionBy {
		IO_List
	}

	/**
	 * Keeps the delta steps whose target state holds the IO value with the given ID and value.
	 * @return the filtered delta steps
	 */
	public static Vector<TechnicalSystemStateDeltaEvaluation> filterTechnicalSystemStateDeltaEvaluation(Vector<TechnicalSystemStateDeltaEvaluation> deltaSteps, DeltaSelectionBy selectionBy, String variableID, int value) {
		Vector<TechnicalSystemStateDeltaEvaluation> filtered = new Vector<>();
		for (TechnicalSystemStateDeltaEvaluation delta : deltaSteps) {
			for (FixedVariable fv : delta.getTechnicalSystemStateEvaluation().getIOlist()) {
				if (fv.getVariableID().equals(variableID) && fv instanceof FixedInteger && ((FixedInteger) fv).getValue()==value) {
					filtered.add(delta);
				}
			}
		}
		return filtered;
	}
}
