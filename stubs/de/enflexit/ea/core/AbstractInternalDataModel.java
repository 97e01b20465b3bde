/*
 * Keeps a phone book by local name and the last measurements; each setter notifies observers with
 * a CHANGED value, and the option model controller is built once, from the component named like
 * the agent.
 */
package de.enflexit.ea.core;

import energy.FixedVariableList;
import energy.OptionModelController;

import jade.core.AID;

import java.util.HashMap;
import java.util.Observable;

import org.awb.env.networkModel.NetworkComponent;
import org.awb.env.networkModel.NetworkModel;

// Stand-in for the host framework's class de.enflexit.ea.core.AbstractInternalDataModel: the
// agent's network model and component, option model, phone book and measurements.
public abstract class AbstractInternalDataModel extends Observable {

	public enum CHANGED {
		PHONE_BOOK,
		MEASUREMENTS_FROM_SYSTEM
	}

	protected AbstractEnergyAgent energyAgent;

	private OptionModelController optionModelController;
	private HashMap<String, AID> phoneBook = new HashMap<>();
	private FixedVariableList measurementsFromSystem;

	public AbstractInternalDataModel(AbstractEnergyAgent energyAgent) {
		this.energyAgent = energyAgent;
	}

	public NetworkModel getNetworkModel() {
		return this.energyAgent.getNetworkModel();
	}
	/**
	 * Returns the network component that is named like the agent.
	 */
	public NetworkComponent getNetworkComponent() {
		return this.getNetworkModel().getNetworkComponent(this.energyAgent.getLocalName());
	}
	public OptionModelController getOptionModelController() {
		if (optionModelController==null) {
			optionModelController = new OptionModelController();
			optionModelController.setControllingAgent(this.energyAgent);
			NetworkComponent netComp = this.getNetworkComponent();
			if (netComp!=null) {
				optionModelController.setTechnicalSystem(netComp.getTechnicalSystem());
			}
		}
		return optionModelController;
	}

	/**
	 * The platform's AMS stands in for the central energy agent.
	 */
	public AID getCentralAgentAID() {
		return this.energyAgent.getAMS();
	}
	public AID getAidFromPhoneBook(String localName) {
		return phoneBook.get(localName);
	}
	public void addAidToPhoneBook(AID aid) {
		phoneBook.put(aid.getLocalName(), aid);
		this.setChanged();
		this.notifyObservers(CHANGED.PHONE_BOOK);
	}

	public FixedVariableList getMeasurementsFromSystem() {
		return measurementsFromSystem;
	}
	public void setMeasurementsFromSystem(FixedVariableList measurementsFromSystem) {
		this.measurementsFromSystem = measurementsFromSystem;
		this.setChanged();
		this.notifyObservers(CHANGED.MEASUREMENTS_FROM_SYSTEM);
	}
}
