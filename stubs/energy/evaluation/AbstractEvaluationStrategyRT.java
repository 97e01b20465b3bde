package energy.evaluation;

import de.enflexit.ea.core.AbstractEnergyAgent;

import energy.DomainInterfaceFlows;
import energy.FixedVariableList;
import energy.OptionModelController;
import energy.calculations.AbstractOptionModelCalculation;
import energy.optionModel.AbstractInterfaceFlow;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyInterface;
import energy.optionModel.EnergyStorageInterface;
import energy.optionModel.FixedVariable;
import energy.optionModel.StorageLoadEnergy;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;

import java.util.Vector;

// Stand-in for the host framework's class energy.evaluation.AbstractEvaluationStrategyRT: a
// real-time strategy steps from state to state; each step asks the system's calculation for
// the interface flows and the new storage loads.
public abstract class AbstractEvaluationStrategyRT {

	public enum InitialStateAdaption {
		TemporalMoveToStateDurationsEnd
	}

	protected OptionModelController optionModelController;
	protected long evaluationEndTime;

	private volatile TechnicalSystemStateEvaluation technicalSystemStateEvaluation;

	public AbstractEvaluationStrategyRT(OptionModelController optionModelController) {
		this.optionModelController = optionModelController;
	}

	public abstract InitialStateAdaption getInitialStateAdaption();
	public abstract void runEvaluation();

	public void setEvaluationEndTime(long evaluationEndTime) {
		this.evaluationEndTime = evaluationEndTime;
	}

	/**
	 * Returns the current state; at start the first state of the system at time 0 with the
	 * current loads of its storages.
	 */
	public TechnicalSystemStateEvaluation getTechnicalSystemStateEvaluation() {
		if (technicalSystemStateEvaluation==null) {
			TechnicalSystemState tss = this.optionModelController.getEvaluationStateList().get(0);
			TechnicalSystemStateEvaluation tsse = this.createStateEvaluation(tss, 0, null);
			TechnicalInterfaceConfiguration tic = this.optionModelController.getTechnicalInterfaceConfiguration(tss.getConfigID());
			for (EnergyStorageInterface esi : this.optionModelController.getStorageInterfaces(tic)) {
				tsse.getStorageLoads().add(new StorageLoadEnergy(esi.getInterfaceID(), esi.getCurrentLoad()));
			}
			technicalSystemStateEvaluation = tsse;
		}
		return technicalSystemStateEvaluation;
	}
	public void setTechnicalSystemStateEvaluation(TechnicalSystemStateEvaluation tsse) {
		this.technicalSystemStateEvaluation = tsse;
	}

	/**
	 * Creates the evaluation of a state at the given time, with the state's IO values.
	 */
	private TechnicalSystemStateEvaluation createStateEvaluation(TechnicalSystemState tss, long globalTime, TechnicalSystemStateEvaluation parent) {
		TechnicalSystemStateEvaluation tsse = new TechnicalSystemStateEvaluation(tss.getStateID(), globalTime, parent);
		tsse.getIOlist().addAll(tss.getIOlist());
		return tsse;
	}

	/**
	 * Returns the controlling agent's measurement with the given ID, or null.
	 */
	public FixedVariable getMeasurementFromSystem(String variableID) {
		AbstractEnergyAgent energyAgent = (AbstractEnergyAgent) this.optionModelController.getControllingAgent();
		FixedVariableList measurements = energyAgent.getInternalDataModel().getMeasurementsFromSystem();
		return measurements==null ? null : measurements.getVariable(variableID);
	}

	/**
	 * Returns one delta step for each state of the system.
	 */
	public Vector<TechnicalSystemStateDeltaEvaluation> getAllDeltaEvaluationsStartingFromTechnicalSystemState(TechnicalSystemStateEvaluation tsse) {
		Vector<TechnicalSystemStateDeltaEvaluation> deltaSteps = new Vector<>();
		for (TechnicalSystemState tss : this.optionModelController.getEvaluationStateList()) {
			deltaSteps.add(new TechnicalSystemStateDeltaEvaluation(tss, this.createStateEvaluation(tss, tsse.getGlobalTime() + tss.getDuration(), tsse)));
		}
		return deltaSteps;
	}

	/**
	 * Builds the state reached by the delta step: the interface flows of its configuration and
	 * the new loads of its storages come from the system's calculation.
	 */
	public TechnicalSystemStateEvaluation getNextTechnicalSystemStateEvaluation(TechnicalSystemStateEvaluation tsse, TechnicalSystemStateDeltaEvaluation deltaStep) {
		TechnicalSystemState tss = deltaStep.getTechnicalSystemState();
		TechnicalSystemStateEvaluation tsseNext = this.createStateEvaluation(tss, tsse.getGlobalTime() + tss.getDuration(), tsse);

		AbstractOptionModelCalculation calculation = this.optionModelController.getOptionModelCalculation();
		TechnicalInterfaceConfiguration tic = this.optionModelController.getTechnicalInterfaceConfiguration(tss.getConfigID());
		DomainInterfaceFlows electricityFlows = new DomainInterfaceFlows("Electricity");
		for (TechnicalInterface ti : tic.getTechnicalInterfaces()) {
			if (ti instanceof EnergyInterface && ((EnergyInterface) ti).getEnergyCarrier()==EnergyCarrier.ELECTRICITY) {
				AbstractInterfaceFlow flow = calculation.getEnergyOrGoodFlow(tsseNext, ti, false);
				if (flow instanceof EnergyFlowInWatt) {
					// --- Keep a copy, the calculation reuses its flow objects -------
					EnergyFlowInWatt flowCopy = new EnergyFlowInWatt();
					flowCopy.setInterfaceID(ti.getInterfaceID());
					flowCopy.setValue(((EnergyFlowInWatt) flow).getValue());
					flowCopy.setSIPrefix(((EnergyFlowInWatt) flow).getSIPrefix());
					tsseNext.getUsageOfInterfaces().add(flowCopy);
					electricityFlows.getInterfaceFlows().add(new DomainInterfaceFlows.InterfaceFlow(flowCopy, ((EnergyInterface) ti).getDomainModel()));
				}
			}
		}
		for (EnergyStorageInterface esi : this.optionModelController.getStorageInterfaces(tic)) {
			StorageLoadEnergy sleOld = this.optionModelController.getStorageLoad(tsse, esi.getInterfaceID());
			EnergyAmount loadOld = sleOld==null ? esi.getCurrentLoad() : sleOld.getStorageLoad();
			EnergyAmount loadNew = calculation.getNewEnergyStorageLoad(loadOld, electricityFlows, tss.getDuration());
			if (loadNew!=null) {
				tsseNext.getStorageLoads().add(new StorageLoadEnergy(esi.getInterfaceID(), loadNew));
			}
		}
		return tsseNext;
	}

	/**
	 * The host collects these states into its schedule; nothing here reads them back.
	 */
	public void setIntermediateStateToResult(TechnicalSystemStateEvaluation tsse) {
	}
}
