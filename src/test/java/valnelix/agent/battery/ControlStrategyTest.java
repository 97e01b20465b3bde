/*
 * Tests both real-time strategies and the power calculation without a platform. agent builds a
 * BatteryAgent from arguments only, removes it as an observer of its internal data model, and
 * gives the option model controller a technical system from BatteryExample. It also puts the
 * operating mode, battery state, SOC and an optional voltage on all three phases into the model.
 * step moves the strategy one time unit forward and returns its newest evaluation, so repeated
 * steps on one agent chain states. The tests cover voltage thresholds, SOC limits, a missing
 * sensor measurement, manual mode, the first HSU execution and the power and storage-load numbers.
 */
package valnelix.agent.battery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.enflexit.ea.core.dataModel.deployment.AgentOperatingMode;
import de.enflexit.ea.core.dataModel.ontology.ElectricalMeasurement;
import de.enflexit.ea.core.dataModel.ontology.TriPhaseElectricalNodeState;
import de.enflexit.ea.core.dataModel.ontology.UniPhaseElectricalNodeState;
import de.enflexit.ea.core.dataModel.ontology.UnitValue;

import energy.FixedVariableList;
import energy.evaluation.AbstractEvaluationStrategyRT;
import energy.optionModel.AbstractInterfaceFlow;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.FixedInteger;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemStateEvaluation;

import org.junit.jupiter.api.Test;

import valnelix.agent.battery.example.BatteryExample;

/**
 * The strategies' decisions and the power calculation, one control-cycle step at a time, with an
 * agent off the platform whose measurements the test sets.
 */
class ControlStrategyTest {

	private static final String BASIC = "BatteryControlStrategyRT";
	private static final String HSU = "BatteryHSUControlStrategyRT";
	private static final int AUTOMATIC = BatteryAgent.OPERATING_MODE_AUTOMATIC;
	private static final int MANUAL = BatteryAgent.OPERATING_MODE_MANUAL;

	/**
	 * The agent is never started, so JADE never calls its setup. Removing it as an observer keeps
	 * changes to the model from reaching it.
	 */
	private static BatteryAgent agent(String strategy, int operatingMode, int batteryState, int soc, Float voltage) {
		TechnicalSystem technicalSystem = BatteryExample.createTechnicalSystem(BatteryAgent.class.getPackageName() + "." + strategy);
		BatteryAgent agent = new BatteryAgent();
		agent.setArguments(new Object[] {AgentOperatingMode.Simulation, BatteryExample.createNetworkModel(technicalSystem, "Battery")});
		InternalDataModel internalDataModel = agent.getInternalDataModel();
		internalDataModel.deleteObserver(agent);
		internalDataModel.getOptionModelController().setTechnicalSystem(technicalSystem);

		FixedVariableList measurements = new FixedVariableList();
		measurements.add(fixedInteger(BatteryAgent.VARIABLE_ID_OPERATING_MODE, operatingMode));
		measurements.add(fixedInteger(BatteryAgent.VARIABLE_ID_BATTERY_STATE, batteryState));
		measurements.add(fixedInteger(BatteryAgent.VARIABLE_ID_SOC, soc));
		internalDataModel.setMeasurementsFromSystem(measurements);
		// With null no sensor measurement is set, which noSensorMeasurementGivesIdle relies on.
		if (voltage!=null) {
			TriPhaseElectricalNodeState nodeState = new TriPhaseElectricalNodeState();
			nodeState.setL1(phase(voltage));
			nodeState.setL2(phase(voltage));
			nodeState.setL3(phase(voltage));
			ElectricalMeasurement measurement = new ElectricalMeasurement();
			measurement.setElectricalNodeState(nodeState);
			internalDataModel.setSensorMeasurement(measurement);
		}
		return agent;
	}
	private static FixedInteger fixedInteger(String variableID, int value) {
		FixedInteger fixedInteger = new FixedInteger();
		fixedInteger.setVariableID(variableID);
		fixedInteger.setValue(value);
		return fixedInteger;
	}
	private static UniPhaseElectricalNodeState phase(float voltage) {
		UnitValue unitValue = new UnitValue();
		unitValue.setValue(voltage);
		UniPhaseElectricalNodeState phase = new UniPhaseElectricalNodeState();
		phase.setVoltageAbs(unitValue);
		return phase;
	}

	/**
	 * One control cycle: the strategy evaluates up to its current time + 1.
	 */
	private static TechnicalSystemStateEvaluation step(BatteryAgent agent) {
		AbstractEvaluationStrategyRT strategy = agent.getInternalDataModel().getOptionModelController().getEvaluationStrategyRT();
		// The end time is the current evaluation's global time plus 1, so each call adds the next
		// step to the chain.
		strategy.setEvaluationEndTime(strategy.getTechnicalSystemStateEvaluation().getGlobalTime() + 1);
		strategy.runEvaluation();
		return strategy.getTechnicalSystemStateEvaluation();
	}
	private static String decide(String strategy, int operatingMode, int batteryState, int soc, Float voltage) {
		return step(agent(strategy, operatingMode, batteryState, soc, voltage)).getStateID();
	}

	@Test
	void automaticModeDecidesByTheAverageVoltage() {
		// --- Discharge below 230 V, idle from 230 to 231 V, charge above 231 V ---
		assertEquals("Discharge", decide(BASIC, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 50, 229.9f));
		// 230 V and 231 V both give Idle, so the idle band includes both ends; 229.9 V and 231.1 V
		// fall outside it.
		assertEquals("Idle", decide(BASIC, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 50, 230f));
		assertEquals("Idle", decide(BASIC, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 50, 231f));
		assertEquals("Charge", decide(BASIC, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 50, 231.1f));
		// --- HSU: dead band 228 .. 235 V --------------------------------
		assertEquals("Discharge", decide(HSU, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 50, 227.9f));
		// As with the basic strategy, both 228 V and 235 V stay idle and only values beyond them
		// switch.
		assertEquals("Idle", decide(HSU, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 50, 228f));
		assertEquals("Idle", decide(HSU, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 50, 235f));
		assertEquals("Charge", decide(HSU, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 50, 235.1f));
	}

	@Test
	void automaticModeStaysIdleAtTheMeasuredSocEdges() {
		for (String strategy : new String[] {BASIC, HSU}) {
			// SOC 0 at 220 V and SOC 100 at 240 V both stay idle, although these voltages alone
			// would discharge or charge.
			assertEquals("Idle", decide(strategy, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 0, 220f));
			assertEquals("Idle", decide(strategy, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 100, 240f));
		}
	}

	@Test
	void noSensorMeasurementGivesIdle() {
		// With no sensor measurement Idle is chosen, even though the measured battery state is
		// charge.
		assertEquals("Idle", decide(BASIC, AUTOMATIC, BatteryAgent.BATTERY_STATE_CHARGE, 50, null));
		assertEquals("Idle", decide(HSU, AUTOMATIC, BatteryAgent.BATTERY_STATE_CHARGE, 50, null));
	}

	@Test
	void manualModeKeepsTheBatteryStateOfTheOperatingState() {
		for (String strategy : new String[] {BASIC, HSU}) {
			BatteryAgent agent = agent(strategy, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 50, 220f);
			// The first automatic step discharges at 220 V. The manual operating state set
			// afterwards overrides the voltage.
			assertEquals("Discharge", step(agent).getStateID());
			BatteryOperatingState bos = new BatteryOperatingState();
			bos.setOperatingMode(MANUAL);
			bos.setBatteryState(BatteryAgent.BATTERY_STATE_CHARGE);
			agent.getInternalDataModel().setBatteryOperatingState(bos);
			assertEquals("Charge", step(agent).getStateID());
			// bos is changed in place after it is set, and the next step follows it, so the test
			// relies on the model holding this same object.
			bos.setBatteryState(BatteryAgent.BATTERY_STATE_IDLE);
			assertEquals("Idle", step(agent).getStateID());
		}
	}

	@Test
	void hsuFirstExecutionTakesTheMeasuredModeAndState() {
		// On the first step the measured manual mode and discharge state win over 240 V, and both
		// are copied into the operating state.
		BatteryAgent agent = agent(HSU, MANUAL, BatteryAgent.BATTERY_STATE_DISCHARGE, 50, 240f);
		assertEquals("Discharge", step(agent).getStateID());
		assertEquals(MANUAL, agent.getInternalDataModel().getBatteryOperatingState().getOperatingMode());
		assertEquals(BatteryAgent.BATTERY_STATE_DISCHARGE, agent.getInternalDataModel().getBatteryOperatingState().getBatteryState());
	}

	// --- Power calculation: 230 V rated, 0.1 V drop per % SOC, 30 A; P1 5 of 10 kWh; 1 s states ---
	private static double powerPerPhase(double storageLoadWh) {
		// SOC is the load divided by 10000 Wh, times 100, and the voltage drops 0.1 V per percent.
		// At 5000 Wh this gives 230 - 5 = 225 V, and 225 * 30 / 3 = 2250 W per phase.
		return (230 - 0.1 * (storageLoadWh / 10000 * 100)) * 30 / 3;
	}
	private static double storageLoad(TechnicalSystemStateEvaluation tsse) {
		// P1 is the only storage interface, so its load is the first entry.
		return tsse.getStorageLoads().get(0).getStorageLoad().getValue();
	}
	private static void assertPowerPerPhase(double expected, TechnicalSystemStateEvaluation tsse) {
		// Exactly three flows, one per phase, each within 1e-9 of the expected value.
		assertEquals(3, tsse.getUsageOfInterfaces().size());
		for (AbstractInterfaceFlow flow : tsse.getUsageOfInterfaces()) {
			assertEquals(expected, ((EnergyFlowInWatt) flow).getValue(), 1e-9);
		}
	}

	@Test
	void powerFollowsStateAndSocAndTheStorageLoadIntegratesIt() {
		BatteryAgent discharging = agent(HSU, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 50, 220f);
		TechnicalSystemStateEvaluation first = step(discharging);
		// Discharging is negative, -2250 W per phase. Over one second the load falls by 3 * 2250 /
		// 3600 = 1.875 Wh, to 4998.125 Wh.
		assertPowerPerPhase(-powerPerPhase(5000), first);
		assertEquals(5000 - 3 * powerPerPhase(5000) / 3600, storageLoad(first), 1e-9);
		TechnicalSystemStateEvaluation second = step(discharging);
		// The second step computes power from the first step's load, so the SOC used is always the
		// latest stored load.
		assertPowerPerPhase(-powerPerPhase(storageLoad(first)), second);
		assertEquals(storageLoad(first) - 3 * powerPerPhase(storageLoad(first)) / 3600, storageLoad(second), 1e-9);

		TechnicalSystemStateEvaluation charging = step(agent(HSU, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 50, 240f));
		// Charging gives +2250 W per phase and raises the load to 5001.875 Wh.
		assertPowerPerPhase(powerPerPhase(5000), charging);
		assertEquals(5000 + 3 * powerPerPhase(5000) / 3600, storageLoad(charging), 1e-9);

		TechnicalSystemStateEvaluation idle = step(agent(HSU, AUTOMATIC, BatteryAgent.BATTERY_STATE_IDLE, 50, 230f));
		// Idle draws no power and leaves the load at 5000 Wh.
		assertPowerPerPhase(0, idle);
		assertEquals(5000, storageLoad(idle), 1e-9);
	}
}
