package valnelix.agent.battery;

import java.io.Serializable;

/**
 * The Class BatteryOperatingState.
 */
public class BatteryOperatingState implements Serializable {
	
	/**
	 * This is fixed so that serialized copies sent as ACL message content stay readable on both
	 * ends.
	 */
	private static final long serialVersionUID = -4334137157627118468L;
	
	// --- 1 = automatic, 0 = manual ---------------
	private int operatingMode;
	// --- 0 = discharge, 1 = charge, 2 = idle -----
	private int batteryState;

	/**
	 * @param operatingMode the operatingMode to set
	 */
	public void setOperatingMode(int operatingMode) {
		this.operatingMode = operatingMode;
	}
	public int getOperatingMode() {
		return operatingMode;
	}

	/**
	 * @param batteryState the batteryState to set
	 */
	public void setBatteryState(int batteryState) {
		this.batteryState = batteryState;
	}
	/**
	 * @return the batteryState
	 */
	public int getBatteryState() {
		return batteryState;
	}
}
