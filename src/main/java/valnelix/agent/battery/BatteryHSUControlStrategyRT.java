/*
 * Runtime control strategy that walks a battery's technical system forward state by state until
 * the evaluation end time. On the first run it seeds the agent's internal operating state from the
 * OperatingMode and BatteryState measurements. Each step collects the possible delta steps. In
 * manual mode it keeps the one whose BatteryState IO value matches the requested state. In
 * automatic mode it averages the three phase voltages and picks Discharge, Charge or Idle against
 * two voltage thresholds and the SOC limits. The chosen step becomes the current and intermediate
 * result, and its state ID is written back into the internal operating state. The walk stops early
 * when no step can be chosen.
 */
package valnelix.agent.battery;

import de.enflexit.ea.core.dataModel.deployment.AgentOperatingMode;
import de.enflexit.ea.core.dataModel.ontology.ElectricalMeasurement;
import de.enflexit.ea.core.dataModel.ontology.TriPhaseElectricalNodeState;

import energy.FixedVariableList;
import energy.OptionModelController;
import energy.evaluation.AbstractEvaluationStrategyRT;
import energy.evaluation.TechnicalSystemStateDeltaEvaluation;
import energy.helper.TechnicalSystemStateDeltaHelper;
import energy.optionModel.FixedInteger;
import energy.optionModel.SystemVariableDefinitionStaticModel;
import energy.optionModel.TechnicalSystemStateEvaluation;

import java.util.Vector;

/**
 * The Class BatteryHSUControlStrategyRT.
 */
public class BatteryHSUControlStrategyRT extends AbstractEvaluationStrategyRT {
	
	/**
	 * The band between the two thresholds means idle; for example an average of 230 V chooses
	 * Idle, 226 V with SOC 40 chooses Discharge, and 237 V with SOC 100 chooses Idle because
	 * charging needs SOC below 100.
	 */
	private static final double THRESHOLD_FOR_CHARGING = 235.0;    // 235V
	private static final double THRESHOLD_FOR_DISCHARGING = 228.0;   // 228V
	
	private boolean debug = false;
	
	private BatteryAgent batteryAgent;
	private AgentOperatingMode agentOperatingMode;
	private InternalDataModel internalDataModel;
	
	/**
	 * Public getter and setter allow the seeding step in runEvaluation to be triggered again by
	 * resetting this to true.
	 */
	private boolean firstStrategyExecution = true;
	
	private Battery_DataModel batteryDataModel;
	
	/**
	 * Instantiates a new battery HSU control strategy.
	 *
	 * @param optionModelController the OptionModelController
	 */
	public BatteryHSUControlStrategyRT(OptionModelController optionModelController) {
		super(optionModelController);
		// The static battery parameters are fetched from the system variable definition named
		// StaticParameters of the technical system.
		SystemVariableDefinitionStaticModel sysVarDefStaticModel = (SystemVariableDefinitionStaticModel) this.optionModelController.getSystemVariableDefinition(this.optionModelController.getTechnicalSystem().getSystemVariables(), "StaticParameters");
    	this.batteryDataModel = (Battery_DataModel) this.optionModelController.getStaticModelInstance(sysVarDefStaticModel);
	}
	
	@Override
	public InitialStateAdaption getInitialStateAdaption() {
		return InitialStateAdaption.TemporalMoveToStateDurationsEnd;
	}
	/**
	 * Agent, internal data model and operating mode are each cached on first use, so a later
	 * change of the agent's operating mode is not seen by this instance.
	 */
	private BatteryAgent getBatteryAgent() {
		if (batteryAgent==null) {
			batteryAgent = (BatteryAgent) this.optionModelController.getControllingAgent();
		}
		return batteryAgent;
	}
	private InternalDataModel getInternalDataModel() {
		if (internalDataModel==null) {
			internalDataModel = this.getBatteryAgent().getInternalDataModel();
		}
		return internalDataModel;
	}
	private AgentOperatingMode getAgentOperatingMode() {
		if (agentOperatingMode == null) {
			agentOperatingMode = this.getBatteryAgent().getAgentOperatingMode();
		}
		return agentOperatingMode;
	}

	/**
	 * Checks if is first strategy execution.
	 *
	 * @return true, if is first strategy execution
	 */
	public boolean isFirstStrategyExecution() {
		return firstStrategyExecution;
	}
	
	/**
	 * Sets the first strategy execution.
	 *
	 * @param firstStrategyExecution the new first strategy execution
	 */
	public void setFirstStrategyExecution(boolean firstStrategyExecution) {
		this.firstStrategyExecution = firstStrategyExecution;
	}
	
	/* (non-Javadoc)
	 * @see energy.evaluation.AbstractEvaluationStrategyRT#runEvaluation()
	 */
	@Override
	public void runEvaluation() {

		// --- First state after start up? --------------
		if (this.isFirstStrategyExecution()==true) {
			// --- Get current measurements for Operating Mode and battery state -----------
			FixedInteger opMode = (FixedInteger) this.getMeasurementFromSystem("OperatingMode");
			// Seeding here makes the simulation branch below write back the measured values rather
			// than the zero defaults of a fresh state object.
			this.getInternalDataModel().getBatteryOperatingState().setOperatingMode(opMode.getValue());
			FixedInteger batState = (FixedInteger) this.getMeasurementFromSystem("BatteryState");
			this.getInternalDataModel().getBatteryOperatingState().setBatteryState(batState.getValue());
			// --- Mark a completed first execution -------------------------------------------
			this.setFirstStrategyExecution(false);
		}
		
		// ------------------------------------------------------------------------
		// --- Extract currently active TechnicalSystemStateEvaluation ------------
		// ------------------------------------------------------------------------
		TechnicalSystemStateEvaluation tsse = this.getTechnicalSystemStateEvaluation(); 
		
		// ------------------------------------------------------------------------
		// --- Evaluate the next system states until the evaluation end time ------
		// ------------------------------------------------------------------------
		while (tsse.getGlobalTime()<this.evaluationEndTime) {
			
			// ------------------------------------------------------------------------
			// --- Get all possible, subsequent system states -------------------------
			// ------------------------------------------------------------------------
			Vector<TechnicalSystemStateDeltaEvaluation> deltaSteps = this.getAllDeltaEvaluationsStartingFromTechnicalSystemState(tsse);
			// With no delta steps there is no way to advance, so the walk ends at the current
			// state.
			if (deltaSteps.size()==0) {
				System.err.println("No further delta steps possible => interrupt search!");
				break;
			}
			
			// ------------------------------------------------------------------------
			// --- In simulation, apply the operating state of the internal model -----
			// ------------------------------------------------------------------------
			if (this.getAgentOperatingMode()==AgentOperatingMode.Simulation ||
				this.getAgentOperatingMode()==AgentOperatingMode.TestBedSimulation) {
				
				// --- Set both measurements to the system -------------------
				FixedInteger opMode = (FixedInteger) this.getMeasurementFromSystem("OperatingMode");
				// In simulation the internal model's mode and state are written into the
				// measurements, so the checks below read them as if they had been measured.
				opMode.setValue(this.getInternalDataModel().getBatteryOperatingState().getOperatingMode());
				FixedInteger batState = (FixedInteger) this.getMeasurementFromSystem("BatteryState");
				batState.setValue(this.getInternalDataModel().getBatteryOperatingState().getBatteryState());
			}

			// ------------------------------------------------------------------------
			// --- Check for manual operation mode ------------------------------------
			// ------------------------------------------------------------------------
			TechnicalSystemStateDeltaEvaluation tssDeltaDecision = null;
			// Read after the simulation override, so in simulation it reflects the internal model.
			int operationMode = ((FixedInteger) this.getMeasurementFromSystem("OperatingMode")).getValue();
			if (operationMode == BatteryAgent.OPERATING_MODE_MANUAL) {
				// --- Get current battery state ----------------------------------------------
				FixedInteger batteryState = (FixedInteger) this.getMeasurementFromSystem("BatteryState");
				// Keeps only deltas whose IO list has BatteryState equal to the requested value;
				// the result may be null or empty, which is checked next.
				deltaSteps = TechnicalSystemStateDeltaHelper.filterTechnicalSystemStateDeltaEvaluation(deltaSteps, TechnicalSystemStateDeltaHelper.DeltaSelectionBy.IO_List, "BatteryState", batteryState.getValue());
				if (deltaSteps==null || deltaSteps.size()==0) {
					System.err.println(this.getClass().getName() + ": Battery was manually switched, but no corresponding delta step was found!");
				} else {
					// One match is the expected case; with several, the first is used and a
					// warning is printed.
					if (deltaSteps.size()==1) {
						tssDeltaDecision = deltaSteps.get(0);
					} else {
						System.err.println(this.getClass().getName() + ": Battery was manually switched, but more than one corresponding delta step was found! - Just takting the first now ...");
						tssDeltaDecision = deltaSteps.get(0);
					}
				}
				
				
			} else {
				
				// ------------------------------------------------------------------------
				// --- Obtain sensor data from the internal data model and evaluate -------
				// ------------------------------------------------------------------------
				ElectricalMeasurement currentMeasurement = this.getBatteryAgent().getInternalDataModel().getSensorMeasurement();
				// The field batteryAgent is used directly on the next line; this works because
				// getBatteryAgent on this line has already filled it.
				FixedVariableList fvl = batteryAgent.getInternalDataModel().getMeasurementsFromSystem();
				FixedInteger soc = (FixedInteger) fvl.getVariable("SOC");
				
				if (currentMeasurement != null) {
					if (this.debug == true) {
						System.out.println(this.getBatteryAgent().getLocalName() + ": Sensor data for decision available.");
					}
					TriPhaseElectricalNodeState nodeState = currentMeasurement.getElectricalNodeState();
					if (nodeState != null) {
						float u1 = nodeState.getL1().getVoltageAbs().getValue();
						float u2 = nodeState.getL2().getVoltageAbs().getValue();
						float u3 = nodeState.getL3().getVoltageAbs().getValue();
						// Example: phases of 226, 227 and 228 V average to 227 V, which is below
						// 228 V, so Discharge is chosen if SOC is above 0.
						float uAverage = (u1 + u2 + u3) / 3.0f;
						
						// Both comparisons are strict, so exactly 228 V or exactly 235 V falls
						// through to Idle.
						if ((uAverage < THRESHOLD_FOR_DISCHARGING) && soc.getValue() > 0) {
							// --- Low grid voltage -> take delta for discharge ----
							tssDeltaDecision = this.getDeltaStepForSystemState(deltaSteps, "Discharge");
							if (this.debug == true) {
								System.out.println(this.getBatteryAgent().getLocalName() + ": Average voltage " + uAverage + ", choosing discharge mode");
							}
						} else if ((uAverage > THRESHOLD_FOR_CHARGING) && soc.getValue() < 100) {
							// --- High grid voltage -> charge ----
							tssDeltaDecision = this.getDeltaStepForSystemState(deltaSteps, "Charge");
							if (this.debug == true) {
								System.out.println(this.getBatteryAgent().getLocalName() + ": Average voltage " + uAverage + ", choosing charge mode");
							}
						} else {
							// --- Battery has nothing to do -> go to Idle ----
							tssDeltaDecision = this.getDeltaStepForSystemState(deltaSteps, "Idle");
							if (this.debug == true) {
								System.out.println(this.getBatteryAgent().getLocalName() + ": Average voltage " + uAverage + ", choosing idle mode");
							}
						}
					} else {
						// The decision stays null here, so the walk ends at the check below.
						System.err.println(this.getBatteryAgent().getLocalName() + ": Invalid sensor data, electricalNodeState==null!");
					}
				} else {
					// --- No sensor data available -> go to Idle -------------------------------------------
					tssDeltaDecision = this.getDeltaStepForSystemState(deltaSteps, "Idle");
					if (this.debug == true) {
						System.err.println(this.getBatteryAgent().getLocalName() + ": No sensor data available - cannot make a qualified decission!");
					}
				}
			}
			// ------------------------------------------------------------------------
			// --- Check decision -----------------------------------------------------
			// ------------------------------------------------------------------------
			if (tssDeltaDecision==null) {
				System.err.println("[" + this.getClass().getSimpleName() + "]: No valid subsequent state found!");
				break;
			}
			
			// ------------------------------------------------------------------------
			// --- Next technical system state ----------------------------------------
			// ------------------------------------------------------------------------
			TechnicalSystemStateEvaluation tsseNext = this.getNextTechnicalSystemStateEvaluation(tsse, tssDeltaDecision);
			if (tsseNext==null) {
				System.err.println("Error while using selected delta => interrupt search!");
				break;
			}
			tsse = tsseNext;
			// --- Inform evaluation environment about the result and the intermediate state --------------------
			this.setTechnicalSystemStateEvaluation(tsse);
			this.setIntermediateStateToResult(tsse);
			// --- Update internal data model: 0 = discharge, 1 = charge, 2 = idle ----------
			String batteryStateId = tsse.getStateID();
			if (batteryStateId.equalsIgnoreCase("Charge")) {
				this.getInternalDataModel().getBatteryOperatingState().setBatteryState(BatteryAgent.BATTERY_STATE_CHARGE);
			} else if (batteryStateId.equalsIgnoreCase("Idle")){
				this.getInternalDataModel().getBatteryOperatingState().setBatteryState(BatteryAgent.BATTERY_STATE_IDLE);
			} else {
				if (batteryStateId.equalsIgnoreCase("Discharge")) {
					this.getInternalDataModel().getBatteryOperatingState().setBatteryState(BatteryAgent.BATTERY_STATE_DISCHARGE);
				}
			}
		}
	}
	
	/**
	 * Returns a delta step for the specified target system state.
	 * 
	 * @param deltaSteps the delta steps
	 * @param systemState the system state
	 * @return the delta step for the targeted system state
	 */
	private TechnicalSystemStateDeltaEvaluation getDeltaStepForSystemState(Vector<TechnicalSystemStateDeltaEvaluation> deltaSteps, String systemState) {
		// Linear scan returning the first delta whose target state ID equals the name exactly, or
		// null if none does.
		for (TechnicalSystemStateDeltaEvaluation deltaStep : deltaSteps) {
			TechnicalSystemStateEvaluation tsse = deltaStep.getTechnicalSystemStateEvaluation();
			if (tsse.getStateID().equals(systemState)==true) return deltaStep;
		}
		return null;
	}
}
