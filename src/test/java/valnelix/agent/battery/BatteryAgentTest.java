/*
 * Starts battery agents through JadeTestPlatform.startBattery and checks how they get sensor data.
 * In Simulation the measurement arrives and the simulated battery reaches the discharge state. In
 * TestBedSimulation the sensor's AID appears in the phone book and a measurement follows. With
 * several sensors the chosen sensor ID is one of them and stays the same across calls. Each test
 * uses distinct agent and sensor names, and waitFor polls until its condition holds.
 */
package valnelix.agent.battery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valnelix.agent.battery.JadeTestPlatform.startBattery;
import static valnelix.agent.battery.JadeTestPlatform.waitFor;

import de.enflexit.ea.core.dataModel.deployment.AgentOperatingMode;
import de.enflexit.ea.core.dataModel.ontology.TriPhaseElectricalNodeState;

import energy.optionModel.FixedInteger;
import energy.optionModel.TechnicalSystem;

import java.util.List;

import org.junit.jupiter.api.Test;

import valnelix.agent.battery.example.BatteryExample;

class BatteryAgentTest {

	private static int batteryState(BatteryAgent agent) {
		// Reads the battery state from the measurements of the agent's I/O, which is where a set
		// point shows up once applied.
		return ((FixedInteger) agent.getEnergyAgentIO().getMeasurementsFromSystem().getVariable(BatteryAgent.VARIABLE_ID_BATTERY_STATE)).getValue();
	}

	@Test
	void simulationSubscribesLocallyAndTheSimulatedBatteryFollowsTheDecision() throws Exception {
		BatteryAgent agent = startBattery("BatterySim", AgentOperatingMode.Simulation, "BatteryControlStrategyRT", "SensorSim");
		waitFor(() -> agent.getInternalDataModel().getSensorMeasurement()!=null, "the sensor measurement");
		TriPhaseElectricalNodeState nodeState = agent.getInternalDataModel().getSensorMeasurement().getElectricalNodeState();
		// The float literals are compared exactly. Their average, 225 V, lies below the 230 V
		// under which ControlStrategyTest shows the basic strategy discharging.
		assertEquals(225f, nodeState.getL1().getVoltageAbs().getValue());
		assertEquals(226f, nodeState.getL2().getVoltageAbs().getValue());
		assertEquals(224f, nodeState.getL3().getVoltageAbs().getValue());
		// --- Low voltage: the control cycle discharges, IOSimulated takes the set point ---
		waitFor(() -> batteryState(agent)==BatteryAgent.BATTERY_STATE_DISCHARGE, "the discharge set point");
	}

	@Test
	void testBedSimulationGetsTheSensorFromThePhoneBook() throws Exception {
		BatteryAgent agent = startBattery("BatteryTbs", AgentOperatingMode.TestBedSimulation, "BatteryControlStrategyRT", "SensorTbs");
		// The phone-book entry is awaited first, then the measurement that the subscription
		// delivers.
		waitFor(() -> agent.getInternalDataModel().getAidFromPhoneBook("SensorTbs")!=null, "the phone book entry");
		waitFor(() -> agent.getInternalDataModel().getSensorMeasurement()!=null, "the sensor measurement");
	}

	@Test
	void sensorChoiceIsNullWithoutSensorAndStaysOnOneOfSeveral() throws Exception {
		BatteryAgent agent = startBattery("BatteryMany", AgentOperatingMode.Simulation, "BatteryControlStrategyRT", "SensorMany1", "SensorMany2", "SensorMany3");
		String chosen = agent.getInternalDataModel().getIDSensorToSubscribeTo();
		assertTrue(List.of("SensorMany1", "SensorMany2", "SensorMany3").contains(chosen));
		// Repeated calls must return the same ID, so the choice is made once and not drawn anew on
		// each call.
		for (int i = 0; i < 10; i++) {
			assertEquals(chosen, agent.getInternalDataModel().getIDSensorToSubscribeTo());
		}
		// --- The same battery in a network without sensors -----------
		TechnicalSystem technicalSystem = agent.getInternalDataModel().getNetworkComponent().getTechnicalSystem();
		// Setting new arguments and building a fresh InternalDataModel gives a network without
		// sensors, while the running agent's own model is left unchanged.
		agent.setArguments(new Object[] {AgentOperatingMode.Simulation, BatteryExample.createNetworkModel(technicalSystem, "BatteryMany")});
		assertNull(new InternalDataModel(agent).getIDSensorToSubscribeTo());
	}
}
