package valnelix.agent.battery;

import de.enflexit.ea.core.AbstractEnergyAgent;
import de.enflexit.ea.core.AbstractInternalDataModel;
import de.enflexit.ea.core.dataModel.ontology.ElectricalMeasurement;

import energy.FixedVariableList;
import energy.GlobalInfo;

import java.util.Vector;

import org.awb.env.networkModel.NetworkComponent;
import org.awb.env.networkModel.helper.NeighborhoodSearch;

/**
 * Holds the battery agent's working state: the sensor it follows, its operating state, the latest
 * sensor measurement and the setpoints to the system.
 */
public class InternalDataModel extends AbstractInternalDataModel{
	

	private static final long serialVersionUID = 3913554312467337020L;
	
	private String idSensorToSubscribeTo;
	private BatteryOperatingState batteryOperatingState;
	private ElectricalMeasurement sensorMeasurement;
	private FixedVariableList setpointsToSystem;
	public InternalDataModel(AbstractEnergyAgent energyAgent) {
		super(energyAgent);
	}
	
	/**
	 * Return the ID of the sensor that this agent subscribes to.
	 * @return the ID of the sensor to subscribe to
	 */	
	public String getIDSensorToSubscribeTo() {
		// The search runs until a sensor ID is found and cached. A failed search leaves the field
		// null, so every later call searches again.
		if (idSensorToSubscribeTo == null) {
			
			String msgPrefix = this.energyAgent.getClass().getSimpleName() + " " + this.energyAgent.getAID().getLocalName();
			
			// ----------------------------------------------------------------
			// --- Search for all sensor in the given neighborhood ------------
			// ----------------------------------------------------------------
			// --- Create NeighborhoodSearch instance ---------
			NeighborhoodSearch nSearch = new NeighborhoodSearch(this.getNetworkModel(), this.getNetworkComponent());
			// --- Start searching ----------------------------
			Vector<NetworkComponent> sensors = nSearch.getNextNeighborNetworkComponent("Sensor");
			
			// --- Check for no sensor ------------------------
			if (sensors.size()==0) {
				// Nothing is cached here, so callers must be ready for null.
				System.err.println(msgPrefix + ": Could not find any sensor to subscribe to!");
				return null;
			} else if (sensors.size()==1) {
				this.idSensorToSubscribeTo = sensors.get(0).getId();
			} else {
				// --- Multiple sensors to select from --------
				int min = 0;
				// Index range is 0..size-1. For example, 3 sensors give the range 0-2.
				int max = sensors.size() - 1;
				// The pick is made once and cached, so later calls keep returning the same sensor.
				int sensorSelected = GlobalInfo.getRandomInteger(min, max); //a random number is generated between min and max value and one sensor is connected randomly
				String randomSelection = "(Index-Range: " + min + "-" + max + ", Selection: " + sensorSelected+ ")";
				
				NetworkComponent netCompSensor = sensors.get(sensorSelected);
				this.idSensorToSubscribeTo = netCompSensor.getId();
				System.out.println(msgPrefix + ": Found " + sensors.size()+ " sensors in the neighborhood. - Randomly choosed Sensor " + netCompSensor.getId() + " " + randomSelection + "!");
			}
		}
		return idSensorToSubscribeTo;
	}

	/**
	 * @return the batteryOperatingState
	 */
	public BatteryOperatingState getBatteryOperatingState() {
		// Created on first access, so this getter never returns null, even after setting null.
		if(batteryOperatingState == null) {
			batteryOperatingState = new BatteryOperatingState();
		}
		return batteryOperatingState;
	}

	/**
	 * @param batteryOperatingState the batteryOperatingState to set
	 */
	public void setBatteryOperatingState(BatteryOperatingState batteryOperatingState) {
		this.batteryOperatingState = batteryOperatingState;
	}

	/**
	 * @return the measurement
	 */
	public ElectricalMeasurement getSensorMeasurement() {
		// Stays null until a measurement has been set, for example by the subscription initiator.
		return sensorMeasurement;
	}

	/**
	 * @param measurement the measurement to set
	 */
	public void setSensorMeasurement(ElectricalMeasurement measurement) {
		this.sensorMeasurement = measurement;
	}
	
	/**
	 * @return the setpointsToSystem
	 */
	public FixedVariableList getSetpointsToSystem() {
		return setpointsToSystem;
	}

	/**
	 * @param setpointsToSystem the setpointsToSystem to set
	 */
	public void setSetpointsToSystem(FixedVariableList setpointsToSystem) {
		this.setpointsToSystem = setpointsToSystem;
	}
}
