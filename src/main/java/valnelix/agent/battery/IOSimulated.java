/*
 * Stands in for the battery hardware in simulation. It keeps one measurement list, created on
 * first read with zero power, the idle state, automatic mode and an SOC of 50. Each run of action
 * republishes that list to the agent's internal data model, puts its battery state into the model
 * as the set point, and then blocks for cycleTime. setSetPointsToSystem writes an incoming battery
 * state into the held list, so the next cycle reports the chosen state as measured. Only the
 * battery state ever changes, and power and SOC keep their values.
 */
package valnelix.agent.battery;

import de.enflexit.ea.core.AbstractIOSimulated;
import de.enflexit.ea.core.EnergyAgentIO;

import energy.FixedVariableList;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;

/**
 * The simulated twin of IOReal: holds the battery's measurements without a device. The battery
 * state follows the set point of each control cycle.
 */
public class IOSimulated extends AbstractIOSimulated implements EnergyAgentIO {

	private static final long serialVersionUID = 4151386254727211794L;

	private BatteryAgent batteryAgent;
	/**
	 * Time in ms passed to block. JADE runs the behaviour again after this time or when a message
	 * arrives.
	 */
	private long cycleTime = 1000;
	/**
	 * Null until first read, then replaced by each call to setMeasurementsFromSystem.
	 */
	private FixedVariableList varList;

	public IOSimulated(BatteryAgent myAgent) {
		super(myAgent);
		this.batteryAgent = myAgent;
	}

	@Override
	public void action() {
		FixedVariableList measurements = this.getMeasurementsFromSystem();
		// --- Hand the measurements on, the control cycle follows from there ---
		this.setMeasurementsFromSystem(measurements);

		// The set-point list holds the same FixedInteger object as the measurements, so a later
		// change to either shows in both.
		FixedVariableList setpoints = new FixedVariableList();
		setpoints.add(measurements.getVariable(BatteryAgent.VARIABLE_ID_BATTERY_STATE));
		this.batteryAgent.getInternalDataModel().setSetpointsToSystem(setpoints);

		this.block(cycleTime);
	}

	@Override
	public FixedVariableList getMeasurementsFromSystem() {
		if (varList==null) {
			// --- The simulated battery starts idle, automatic, without power at SOC 50 ---
			varList = new FixedVariableList();
			FixedDouble power = new FixedDouble();
			power.setVariableID(BatteryAgent.VARIABLE_ID_POWER_ABS);
			power.setValue(0.0);
			varList.add(power);
			varList.add(this.createFixedInteger(BatteryAgent.VARIABLE_ID_BATTERY_STATE, BatteryAgent.BATTERY_STATE_IDLE));
			varList.add(this.createFixedInteger(BatteryAgent.VARIABLE_ID_OPERATING_MODE, BatteryAgent.OPERATING_MODE_AUTOMATIC));
			varList.add(this.createFixedInteger(BatteryAgent.VARIABLE_ID_SOC, 50));
		}
		return varList;
	}
	private FixedInteger createFixedInteger(String variableID, int value) {
		FixedInteger fixedInteger = new FixedInteger();
		fixedInteger.setVariableID(variableID);
		fixedInteger.setValue(value);
		return fixedInteger;
	}

	@Override
	public void setMeasurementsFromSystem(FixedVariableList newMeasurements) {
		// The held list is replaced, so set points applied later change the list passed here.
		varList = newMeasurements;
		this.batteryAgent.getInternalDataModel().setMeasurementsFromSystem(newMeasurements);
	}

	@Override
	public void setSetPointsToSystem(FixedVariableList setpointsToSystem) {
		// Only the battery state is copied. The incoming list must contain that variable as a
		// FixedInteger.
		FixedInteger newBatteryState = (FixedInteger) setpointsToSystem.getVariable(BatteryAgent.VARIABLE_ID_BATTERY_STATE);
		FixedInteger batteryState = (FixedInteger) this.getMeasurementsFromSystem().getVariable(BatteryAgent.VARIABLE_ID_BATTERY_STATE);
		batteryState.setValue(newBatteryState.getValue());
	}

	@Override
	public FixedVariableList getSetPointsToSystem() {
		// Set points are read back from the internal data model, where action stores them.
		return this.batteryAgent.getInternalDataModel().getSetpointsToSystem();
	}
}
