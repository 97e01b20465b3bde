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

public class BatteryControlStrategyRT extends AbstractEvaluationStrategyRT {

	/**
	 * Threshold voltages for charging / discharging the battery
	 */
	private static final double THRESHOLD_FOR_CHARGING = 231;
	private static final double THRESHOLD_FOR_DISCHARGING = 230;
	
	// Debug
	private boolean debug = false;
	
	private BatteryAgent batteryAgent;
	private AgentOperatingMode agentOperatingMode;
	private InternalDataModel internalDataModel;
	
	private boolean firstStrategyExecution = true;

	private Battery_DataModel batteryDataModel;

	/**
	 * Instantiates a new battery control strategy real time evaluation
	 * @param optionModelController
	 */
	public BatteryControlStrategyRT(OptionModelController optionModelController) {
		super(optionModelController);
		
		SystemVariableDefinitionStaticModel sysVarDefStaticModel = (SystemVariableDefinitionStaticModel) this.optionModelController.getSystemVariableDefinition(
				this.optionModelController.getTechnicalSystem().getSystemVariables(), "StaticParameters");
		this.batteryDataModel =(Battery_DataModel) this.optionModelController.getStaticModelInstance(sysVarDefStaticModel);
	}

	
	/* (non-Javadoc)
	 * @see energy.evaluation.AbstractEvaluationStrategyRT#getInitialStateAdaption()
	 */
	@Override
	public InitialStateAdaption getInitialStateAdaption() {
		return InitialStateAdaption.TemporalMoveToStateDurationsEnd;
	}
	
	private BatteryAgent getBatteryAgent() {
		if (batteryAgent==null) {
			batteryAgent = (BatteryAgent) this.optionModelController.getControllingAgent();
		}
		return batteryAgent;
	}
	private InternalDataModel getInternalDataModel() {
		if (internalDataModel==null) {
			internalDataModel = getBatteryAgent().getInternalDataModel();
		}
		return internalDataModel;
	}
	private AgentOperatingMode getAgentOperatingMode() {
		if (agentOperatingMode==null) {
			agentOperatingMode = getBatteryAgent().getAgentOperatingMode();
		}
		return agentOperatingMode;
	}
	
	public boolean isFirstStrategyExecution() {
		return firstStrategyExecution;
	}
	public void setFirstStrategyExecution(boolean firstStrategyExecution) {
		this.firstStrategyExecution = firstStrategyExecution;
	}
	

	
	@Override
	public void runEvaluation() {
		
		// --------------------------------------------------------------------
		// --- Set measurements and initialize vectors ------------------------
		// --- This part has to run once in the first execution ---------------
		// --------------------------------------------------------------------
		if (isFirstStrategyExecution()==true) {

			// --- Get values from systems measurements into the battery operation state -----------
			FixedInteger opMode = (FixedInteger) this.getMeasurementFromSystem(BatteryAgent.VARIABLE_ID_OPERATING_MODE);
			if (opMode!=null) {
				this.getInternalDataModel().getBatteryOperatingState().setOperatingMode(opMode.getValue());
			}
			FixedInteger batState = (FixedInteger) this.getMeasurementFromSystem(BatteryAgent.VARIABLE_ID_BATTERY_STATE);
			if (batState!=null) {
				this.getInternalDataModel().getBatteryOperatingState().setBatteryState(batState.getValue());
			}
			
			// --- Set the flag, that this part has been executed once -----------------------------
			this.setFirstStrategyExecution(false);
		}
		
		// --------------------------------------------------------------------
		// --- Run the evaluation loop for the required duration --------------
		// --------------------------------------------------------------------
		TechnicalSystemStateEvaluation tsse = this.getTechnicalSystemStateEvaluation();		
		while (tsse.getGlobalTime() < evaluationEndTime) {
			
			// ----------------------------------------------------------------
			// --- Get all possible delta steps from the current state ------
			Vector<TechnicalSystemStateDeltaEvaluation> deltaSteps = this.getAllDeltaEvaluationsStartingFromTechnicalSystemState(tsse);
			if (deltaSteps.size() == 0) {
				// --- No further delta step available -> exit ----
				System.err.println("No further delta steps possible => interrupt search!");
				break;
			}

			// ----------------------------------------------------------------
			// --- In simulation and test bed simulation mode, we have to copy the battery state from the last decision into the measurement
			// --- On the actual system this does not have to be done, as the measurement vector already has the latest values.
			if (getAgentOperatingMode()==AgentOperatingMode.Simulation || getAgentOperatingMode()==AgentOperatingMode.TestBedSimulation) {
				// --- Copy the values from the setpoints from the CEA of the battery agent into the measurement ------------
				FixedInteger opMode = (FixedInteger) this.getMeasurementFromSystem(BatteryAgent.VARIABLE_ID_OPERATING_MODE);
				if (opMode!=null) {
					opMode.setValue(this.getInternalDataModel().getBatteryOperatingState().getOperatingMode());
				}
				FixedInteger batState = (FixedInteger) this.getMeasurementFromSystem(BatteryAgent.VARIABLE_ID_BATTERY_STATE);
				if (batState!=null) {
					batState.setValue(this.getInternalDataModel().getBatteryOperatingState().getBatteryState());
				}
			}
			
			// ----------------------------------------------------------------
			// --- 1. Check, if the battery is in automatic or manual operating mode -------------------------------
			// ----------------------------------------------------------------
			int operationMode = BatteryAgent.OPERATING_MODE_AUTOMATIC;
			FixedInteger opMode = (FixedInteger) this.getMeasurementFromSystem(BatteryAgent.VARIABLE_ID_OPERATING_MODE);
			if (opMode!=null) {
				operationMode = opMode.getValue();
			}
			
			// ----------------------------------------------------------------
			// --- 2a. In manual operation mode -> use the BatteryOperatingState, that was set by the user
			// ----------------------------------------------------------------
			TechnicalSystemStateDeltaEvaluation tssDeltaDecision = null;
			if (operationMode==BatteryAgent.OPERATING_MODE_MANUAL) {
				
				// --- Get the state of the battery from the measurement ------------------------
				FixedInteger batteryState = (FixedInteger) this.getMeasurementFromSystem(BatteryAgent.VARIABLE_ID_BATTERY_STATE);
				
				// --- filter out the deltas that correspond with the given battery state ---------
				deltaSteps = TechnicalSystemStateDeltaHelper
						.filterTechnicalSystemStateDeltaEvaluation(deltaSteps, TechnicalSystemStateDeltaHelper.DeltaSelectionBy.IO_List, BatteryAgent.VARIABLE_ID_BATTERY_STATE, batteryState.getValue());
				if (deltaSteps==null || deltaSteps.size()==0) {
					System.err.println(this.getClass().getName() + ": Battery was manually switched, but no corresponding delta step was found!");
					// --- This should never happen -----
				} else if (deltaSteps.size()==1) {
					// --- everything seems to be fine -------
					tssDeltaDecision = deltaSteps.get(0);
				} else {
					// --- This should never happen, unless there are multiple decisions that have the same BatteryState -------------
					System.err.println(this.getClass().getName() + ": Battery was manually switched, but more than one corresponding delta step was found! - Just takting the first now ...");
					tssDeltaDecision = deltaSteps.get(0);
				}
				
			} 
			// ----------------------------------------------------------------
			// --- 2b. In automatic operation mode --------
			// ----------------------------------------------------------------
			else { 

				// --- get the current ElectricalMeasurement (could be Simulation, Real-System or null) -----
				ElectricalMeasurement currentMeasurement = getBatteryAgent().getInternalDataModel().getSensorMeasurement();
				
				FixedVariableList fvl = batteryAgent.getInternalDataModel().getMeasurementsFromSystem();
				FixedInteger soc = (FixedInteger) fvl.getVariable(BatteryAgent.VARIABLE_ID_SOC);
				
				// --- Check if there is any sensor data -------------------------------------------
				if (currentMeasurement!=null) {
					// --- valid measurement -> set battery state (charge / discharge / idle)------
					if (debug) System.out.println(getBatteryAgent().getLocalName() + ": Sensor data for decision available.");
					
					// --- get the current electrical node state information --------
					TriPhaseElectricalNodeState nodeState = currentMeasurement.getElectricalNodeState();
					if (nodeState!=null) {
						
						// --- get the voltages ----------------------------------------------------------
					   	float u1 = nodeState.getL1().getVoltageAbs().getValue();	// [V]
					   	float u2 = nodeState.getL2().getVoltageAbs().getValue();	// [V]
					   	float u3 = nodeState.getL3().getVoltageAbs().getValue();	// [V]
					   	float uAverage = (u1 + u2 + u3) / 3f;	// [V]
						
					   	// --- In case of too low voltages, we need to discharge the battery ----------------------
					   	if (uAverage < THRESHOLD_FOR_DISCHARGING && soc.getValue() > 0) {
							tssDeltaDecision = this.getDeltaStepForSystemState(deltaSteps, BatteryAgent.STATE_ID_DISCHARGE);
							if (debug) System.out.println(this.getBatteryAgent().getLocalName() + ": Average voltage " + uAverage + ", choosing discharge mode");
							
							
						// --- In case of too high voltages, we need to charge the battery -----------------------	
					   	} else if (uAverage > THRESHOLD_FOR_CHARGING && soc.getValue() < 100) {
							tssDeltaDecision = this.getDeltaStepForSystemState(deltaSteps, BatteryAgent.STATE_ID_CHARGE);
							if (debug) System.out.println(this.getBatteryAgent().getLocalName() + ": Average voltage " + uAverage + ", choosing charge mode");
							
						// --- In any other case we just do idle -------------------------------------------------
					   	} else {
					   		tssDeltaDecision = this.getDeltaStepForSystemState(deltaSteps, BatteryAgent.STATE_ID_IDLE);	
					   		if (debug) System.out.println(this.getBatteryAgent().getLocalName() + ": Average voltage " + uAverage + ", choosing idle mode");
					    }
			    	
					} else {
						System.err.println(getBatteryAgent().getLocalName() + ": Invalid sensor data, electricalNodeState==null!");
					}
				
				} else {
					// --- no valid measurement available ------------------------------------------
					tssDeltaDecision = this.getDeltaStepForSystemState(deltaSteps, BatteryAgent.STATE_ID_IDLE);
					if (debug) System.err.println(getBatteryAgent().getLocalName() + ": No sensor data available - cannot make a qualified decission!");
				}
			}

			
			// ----------------------------------------------------------------
			// --- Set and perform delta step -------------------------------
			// ----------------------------------------------------------------
			if (tssDeltaDecision==null) {
				// --- This should never happen -----------------------------------
				System.err.println("[" + this.getClass().getSimpleName() + "]: No valid subsequent state found!");
				break;
			}
 
			// --- Set and perform the evaluation ---------------------------
			TechnicalSystemStateEvaluation tsseNext = getNextTechnicalSystemStateEvaluation(tsse, tssDeltaDecision);
			if (tsseNext != null) {
				// --- Use the TechnicalSystemStateEvaluation --------------- 
				tsse = tsseNext;
			} else {
				System.err.println("Error while using selected delta => interrupt search!");
				break;
			}			
			
			// --- Set new TechnicalSystemStateEvaluation ---------------------
			this.setTechnicalSystemStateEvaluation(tsse);
			// --- Write new TechnicalSystemStateEvaluation into the -------------
			// --- result list, if it is within the search depth -----------------
			this.setIntermediateStateToResult(tsse);
			
			// --- Set the reached state to the data model ---------
			String batteryStateId = tsse.getStateID();
			if (batteryStateId.equalsIgnoreCase(BatteryAgent.STATE_ID_CHARGE)) {
				this.getInternalDataModel().getBatteryOperatingState().setBatteryState(BatteryAgent.BATTERY_STATE_CHARGE);
			} else if (batteryStateId.equalsIgnoreCase(BatteryAgent.STATE_ID_DISCHARGE)) {
				this.getInternalDataModel().getBatteryOperatingState().setBatteryState(BatteryAgent.BATTERY_STATE_DISCHARGE);
			} else if (batteryStateId.equalsIgnoreCase(BatteryAgent.STATE_ID_IDLE)) {
				this.getInternalDataModel().getBatteryOperatingState().setBatteryState(BatteryAgent.BATTERY_STATE_IDLE);
			}
			
		}
		// --- End of the evaluation loop ----------------------------------------------
	
	}	

	
	/**
	 * Returns the {@link TechnicalSystemStateDeltaEvaluation} that contains a {@link TechnicalSystemStateEvaluation} with
	 * the specified state.
	 *
	 * @param deltaSteps the delta steps
	 * @param systemState the system state
	 * @return the delta step for system state
	 */
	private TechnicalSystemStateDeltaEvaluation getDeltaStepForSystemState(Vector<TechnicalSystemStateDeltaEvaluation> deltaSteps, String systemState) {
		
		TechnicalSystemStateEvaluation tsse = null;
		for (TechnicalSystemStateDeltaEvaluation deltaStep : deltaSteps) {
			tsse = deltaStep.getTechnicalSystemStateEvaluation();
			if (tsse.getStateID().equals(systemState)) {
				return deltaStep;
			}
		}
		return null;
	}
	
}
