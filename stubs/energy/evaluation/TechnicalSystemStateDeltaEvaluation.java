package energy.evaluation;

import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;

// Stand-in for the host framework's class energy.evaluation.TechnicalSystemStateDeltaEvaluation: one possible
// step to a state of the system, with that state's IO values.
public class TechnicalSystemStateDeltaEvaluation {

	private TechnicalSystemState technicalSystemState;
	private TechnicalSystemStateEvaluation technicalSystemStateEvaluation;

	public TechnicalSystemStateDeltaEvaluation(TechnicalSystemState technicalSystemState, TechnicalSystemStateEvaluation technicalSystemStateEvaluation) {
		this.technicalSystemState = technicalSystemState;
		this.technicalSystemStateEvaluation = technicalSystemStateEvaluation;
	}
	public TechnicalSystemState getTechnicalSystemState() {
		return technicalSystemState;
	}
	public TechnicalSystemStateEvaluation getTechnicalSystemStateEvaluation() {
		return technicalSystemStateEvaluation;
	}
}
