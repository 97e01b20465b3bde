/*
 * Runs one battery agent in TestBedReal mode against a simulated Modbus device on the loopback
 * address taken from the example scenario. The device is started only after the agent is up. The
 * test then checks three things in turn: the register values arrive as measurements, the
 * strategy's decided discharge is written to register 0 and read back, and a user's menu toggle to
 * manual charge reaches registers 0 and 1. The device is stopped in finally, even when a wait or
 * an assertion fails.
 */
package valnelix.agent.battery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static valnelix.agent.battery.JadeTestPlatform.startBattery;
import static valnelix.agent.battery.JadeTestPlatform.waitFor;

import de.enflexit.ea.core.dataModel.deployment.AgentOperatingMode;

import energy.FixedVariableList;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;

import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import stubs.ModbusBatteryDevice;
import valnelix.agent.battery.example.BatteryExample;

/**
 * TestBedReal against the Modbus battery device stand-in on the scenario's address (loopback).
 */
class IORealTest {

	/**
	 * Returns the integer measurement with the given ID, or -1 while the agent has no measurements
	 * yet, so a waitFor condition stays false instead of failing before the first read.
	 */
	private static int measured(BatteryAgent agent, String variableID) {
		FixedVariableList measurements = agent.getInternalDataModel().getMeasurementsFromSystem();
		return measurements==null ? -1 : ((FixedInteger) measurements.getVariable(variableID)).getValue();
	}

	@Test
	void ioRealReadsTheRegistersAndWritesSetPointsAndUserToggles() throws Exception {
		// The technical system is built with a null strategy class only to read the device address
		// from its battery data model; startBattery builds the agent's own system.
		String address = BatteryExample.getBatteryDataModel(BatteryExample.createTechnicalSystem(null)).getStringIP();
		// The values 7 and 80 are the ones read back below as power (7.0) and state of charge
		// (80).
		ModbusBatteryDevice device = new ModbusBatteryDevice(address, BatteryAgent.BATTERY_STATE_IDLE, BatteryAgent.OPERATING_MODE_AUTOMATIC, 7, 80);
		// --- The device cannot be reached at first: the IO keeps on reading ---
		BatteryAgent agent = startBattery("BatteryReal", AgentOperatingMode.TestBedReal, "BatteryHSUControlStrategyRT", "SensorReal");
		// This pause lets the IO try to read while nothing answers on the address, before the
		// device starts.
		Thread.sleep(1500);
		device.start();
		try {
			// --- The four registers arrive as measurements --------------
			waitFor(() -> measured(agent, BatteryAgent.VARIABLE_ID_SOC)==80, "the measurements");
			FixedVariableList measurements = agent.getInternalDataModel().getMeasurementsFromSystem();
			// Power arrives as a FixedDouble while the other checked values are FixedInteger, so
			// it is read here and not through measured.
			assertEquals(7.0, ((FixedDouble) measurements.getVariable(BatteryAgent.VARIABLE_ID_POWER_ABS)).getValue());
			assertEquals(BatteryAgent.OPERATING_MODE_AUTOMATIC, measured(agent, BatteryAgent.VARIABLE_ID_OPERATING_MODE));
			// --- 225 V: the decided discharge lands in register 0 and is read back ---
			waitFor(() -> measured(agent, BatteryAgent.VARIABLE_ID_BATTERY_STATE)==BatteryAgent.BATTERY_STATE_DISCHARGE, "the discharge set point");
			// Register 0 is checked only after the discharge was read back as a measurement, so
			// the write has already reached the device.
			assertEquals(BatteryAgent.BATTERY_STATE_DISCHARGE, device.getRegisterValue(0));

			// --- A user's toggle (manual, charge) lands in registers 0 and 1 ---
			BatteryEomAdapter adapter = JadeTestPlatform.startAdapter(agent, "DisplayReal");
			Map<String, JMenuItem> menu = JadeTestPlatform.getMenuItems(adapter);
			// Waits until the agent's reply has ticked the menu, so the click below starts from
			// automatic operation.
			waitFor(() -> menu.get("Automatic Operation").isSelected(), "the agent's state in the menu");
			// The click runs on Swing's thread, as a real click would; invokeAndWait returns only
			// after the click's listeners have run.
			SwingUtilities.invokeAndWait(menu.get("Charge")::doClick);
			waitFor(() -> device.getRegisterValue(1)==BatteryAgent.OPERATING_MODE_MANUAL, "the toggle");
			waitFor(() -> measured(agent, BatteryAgent.VARIABLE_ID_OPERATING_MODE)==BatteryAgent.OPERATING_MODE_MANUAL, "the manual mode read back");
			// This pause lets further control cycles run in manual mode, so register 0 is checked
			// after those cycles and not just right after the toggle.
			Thread.sleep(1500);
			assertEquals(BatteryAgent.BATTERY_STATE_CHARGE, device.getRegisterValue(0));
			// Besides the register, the strategy's current state must also be the charge state.
			assertEquals(BatteryAgent.STATE_ID_CHARGE, agent.getInternalDataModel().getOptionModelController().getEvaluationStrategyRT().getTechnicalSystemStateEvaluation().getStateID());
			// Kills the battery agent, because the platform is shared by all tests of this JVM.
			JadeTestPlatform.getContainer().getAgent("BatteryReal").kill();
		} finally {
			device.stop();
		}
	}
}
