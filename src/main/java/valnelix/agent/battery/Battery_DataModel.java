package valnelix.agent.battery;

import java.io.Serializable;

/**
* This class defines the static data model for the battery.
*/
public class Battery_DataModel implements Serializable{
	
	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 2852720060911906256L;
	/**
	 * Stays null until set. All doubles default to 0.0.
	 */
	private String stringIP;	//IP for the String

	private double ratedPowerTriPhase; // rated power of the Battery
	private double ratedVoltageUniPhase; // AC Voltage
	private double capacity; // Capacity of the Battery
	private double disChargeCurrent; //Maximum Battery Current
	private double voltageDrop; //Voltage Dropped by the inverter.
	
	
	public String getStringIP() {
		return stringIP;
	}
	public void setStringIP(String stringIP) {
		this.stringIP = stringIP;
	}
	
	public double getRatedPowerTriPhase() {
		return ratedPowerTriPhase;
	}


	public void setRatedPowerTriPhase(double ratedPowerTriPhase) {
		this.ratedPowerTriPhase = ratedPowerTriPhase;
	}

	public double getRatedVoltageUniPhase() {
		return ratedVoltageUniPhase;
	}
	public void setRatedVoltageUniPhase(double ratedVoltageUniPhase) {
		this.ratedVoltageUniPhase = ratedVoltageUniPhase;
	}
	public double getCapacity() {
		return capacity;
	}
	public void setCapacity(double capacity) {
		this.capacity = capacity;
	}
	
	public double getDisChargeCurrent() {
		return disChargeCurrent;
	}
	public void setDisChargeCurrent(double disChargeCurrent) {
		this.disChargeCurrent = disChargeCurrent;
	}

	public double getVoltageDrop() {
		return voltageDrop;
	}
	public void setVoltageDrop(double voltageDrop) {
		this.voltageDrop = voltageDrop;
	}
}
