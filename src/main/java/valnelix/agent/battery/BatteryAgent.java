package valnelix.agent.battery;

import de.enflexit.ea.core.AbstractEnergyAgent;
import de.enflexit.ea.core.AbstractIOReal;
import de.enflexit.ea.core.AbstractIOSimulated;
import de.enflexit.ea.core.AbstractInternalDataModel;
import de.enflexit.ea.core.behaviour.PhoneBookQueryBehaviour;
import de.enflexit.ea.core.dataModel.deployment.AgentOperatingMode;

import jade.core.AID;
import jade.lang.acl.ACLMessage;
import jade.lang.acl.MessageTemplate;
import jade.lang.acl.UnreadableException;

import java.io.IOException;
import java.util.Observable;

public class BatteryAgent extends AbstractEnergyAgent {

	
	public static final int BATTERY_STATE_DISCHARGE = 0;
	public static final int BATTERY_STATE_IDLE = 2;
	public static final int BATTERY_STATE_CHARGE = 1;
	
	public static final int OPERATING_MODE_MANUAL = 0;
	public static final int OPERATING_MODE_AUTOMATIC = 1;
	
	public static final String VARIABLE_ID_BATTERY_STATE = "BatteryState";
	public static final String VARIABLE_ID_OPERATING_MODE = "OperatingMode";
	public static final String VARIABLE_ID_POWER_ABS = "Power-Abs";
	public static final String VARIABLE_ID_SOC = "SOC";
	
	public static final String STATE_ID_CHARGE = "Charge";
	public static final String STATE_ID_DISCHARGE = "Discharge";
	public static final String STATE_ID_IDLE = "Idle";
	
	private static final long serialVersionUID = -2493803948645554649L;

	private InternalDataModel internalDataModel;

	
	private MeasurementSubscriptionInitiator subscriptionInitiatorBehaviour;
	
	
	@Override
	protected void setupEnergyAgent() {

		// --------------------------------------------------------------------
		// --- Start a subscription to the ASSET agent if possible ------------
		// --- get the Sensor AID or initiate the Query if needed -------------
		// --- the agent starts the querying itself if the sensor AID is not
		// --- locally available ----------------------------------------------
		AID sensorAID = this.getSensorAID();
		if (sensorAID!=null) {
			System.out.println(this.getLocalName() + ": Sensor AID locally available, starting subscription");
			this.startSubscriptionInitiatorBehaviour();
			
		} else {
			// --- AID is not locally available, the subscription will be started when ---
			// --- the local agent gets the AID from the CEA via the update method ------
			System.out.println(this.getLocalName() + ": Sensor AID not locally available, requesting from the CEA");
			this.startPhoneBookQueryBehaviour(this.getIDSensorToSubscribeTo());
		}
	
	}
	/**
	 * Starts the PhoneBookQueryBehaviour to get the AID of the sensor to subscribe to from
	 * the central energy agent.
	 * 
	 * @param localNameInPhoneBook the local name to look up
	 */
	private void startPhoneBookQueryBehaviour(String localNameInPhoneBook) {

		AID centralAgentAID = this.getInternalDataModel().getCentralAgentAID();
		PhoneBookQueryBehaviour phoneBookQuery = new PhoneBookQueryBehaviour(centralAgentAID, localNameInPhoneBook, true);
		this.addBehaviour(phoneBookQuery);
		
	}
	
	@Override
	public InternalDataModel getInternalDataModel() {
		if (this.internalDataModel == null) {
			// --- Create the data model --------------------------------------------
			this.internalDataModel = new InternalDataModel(this);
			this.internalDataModel.getOptionModelController();
			// --- Connect internal data model with the agent -----------------------
			this.internalDataModel.addObserver(this);
		}
		return this.internalDataModel;
	}
	
	@Override
	public AbstractIOSimulated getIOSimulated() {
		return new IOSimulated(this);
	}
	
	@Override
	public AbstractIOReal getIOReal() {
		return new IOReal(this);
	}

	
	/**
	 * Starts the subscription initiator behaviour.
	 */
	private void startSubscriptionInitiatorBehaviour() {

		// --- Prepare and add the subscription initiator behaviour ---------
		this.addBehaviour(this.getSubscriptionInitiatorBehaviour(this.prepareSubscriptionMessage()));

		// --- Add template to fipa-subscribe messages to the ignore list ---
		MessageTemplate mt = MessageTemplate.MatchProtocol("fipa-subscribe");
		this.getDefaultMessageReceiveBehaviour().addMessageTemplateToIgnoreList(mt);
		
		
	}
	private MeasurementSubscriptionInitiator getSubscriptionInitiatorBehaviour(ACLMessage subscriptionInitiationMessage) {
		if (subscriptionInitiatorBehaviour==null) {
			subscriptionInitiatorBehaviour = new MeasurementSubscriptionInitiator(this, subscriptionInitiationMessage);
		}
		return subscriptionInitiatorBehaviour;
	}
	/**
	 * Prepares the subscription message.
	 * @return the AClMessage
	 */
	private ACLMessage prepareSubscriptionMessage() {

		ACLMessage subscriptionMessage = new ACLMessage(ACLMessage.SUBSCRIBE);
		subscriptionMessage.setProtocol("fipa-subscribe");
		subscriptionMessage.setConversationId("MeasurementSubscription");
		subscriptionMessage.addReceiver(getSensorAID());
		
		return subscriptionMessage;
	}
	/**
	 * Gets the AID of the sensor by asking the PhoneBook
	 * @return the sensor AID
	 */
	private AID getSensorAID() {

		AID sensorAID = null;
		AgentOperatingMode operatingMode = this.getAgentOperatingMode();
		if (operatingMode==AgentOperatingMode.Simulation) {
			// --- create a local AID within this JADE platform ---------------------
			sensorAID = new AID(this.getIDSensorToSubscribeTo(), false);
		} else {
			// --- Request AID for local name from the PhoneBook ---------------
			sensorAID = this.getInternalDataModel().getAidFromPhoneBook(this.getIDSensorToSubscribeTo());
		}
		return sensorAID;
	}
	/**
	 * Returns the ID of the sensor to subscribe to.
	 * @return the ID of the sensor to subscribe to 
	 */
	public String getIDSensorToSubscribeTo() {
		return this.getInternalDataModel().getIDSensorToSubscribeTo();
	}
	


	/**
	 * Handles the batteries operating state, initiated by the user when in test bed mode real
	 * @param bos the battery operating state
	 */
	private void handleUserSetpointsForIOReal(BatteryOperatingState bos) {

		if (this.getAgentOperatingMode()==AgentOperatingMode.TestBedReal) {
			// --- In test bed real, switch battery with the new setpoints --------
			((IOReal) this.getEnergyAgentIO()).setBatteryStateManually(bos.getOperatingMode(), bos.getBatteryState());		
		}
	
	}


	// ------------------------------------------------------------------------
	// --- From here, the communication API of the agent follows --------------
	// ------------------------------------------------------------------------	
	/* (non-Javadoc)
	 * @see de.enflexit.ea.core.AbstractEnergyAgent#handleIncomingMessage(jade.lang.acl.ACLMessage)
	 */
	@Override
	public void handleIncomingMessage(ACLMessage message) {

		if (message.getConversationId()!=null) {

			if (message.getConversationId().equals("toggleOperation")) {
				try {
					// --- Received BatteryOperatingState object --------------------
					BatteryOperatingState bos = (BatteryOperatingState) message.getContentObject();
					this.getInternalDataModel().setBatteryOperatingState(bos);

					// --- In test bed real, switch battery with the new setpoints --
					if (this.getAgentOperatingMode()==AgentOperatingMode.TestBedReal) {
						handleUserSetpointsForIOReal(bos);
					} 
					
					
				} catch (UnreadableException e) {
					System.err.println("Error getting content object of BatteryOperatingState message");
					e.printStackTrace();
				}
				
			} else if (message.getConversationId().equals("requestOperationState")) {
				ACLMessage reply = message.createReply();
				reply.setPerformative(ACLMessage.INFORM);
				try {
					reply.setContentObject(this.getInternalDataModel().getBatteryOperatingState());
				} catch (IOException ioEx) {
					ioEx.printStackTrace();
				}
				this.send(reply);
			}
		}
	}


	// ------------------------------------------------------------------------
	// --- From here, the update method follows -------------------------------
	// ------------------------------------------------------------------------	
	/* (non-Javadoc)
	 * @see de.enflexit.ea.core.AbstractEnergyAgent#onObserverUpdate(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void onObserverUpdate(Observable observable, Object object) {
		
		// --------------------------------------------------------------------
		// --- Start the subscription behaviour when the sensor AID -----------
		// --- is locally available -------------------------------------------
		if (observable==this.getInternalDataModel() && object==AbstractInternalDataModel.CHANGED.PHONE_BOOK) {
			if (this.subscriptionInitiatorBehaviour==null) {
				AID sensorAID = this.getInternalDataModel().getAidFromPhoneBook(this.getIDSensorToSubscribeTo());
				if (sensorAID!=null) {
					System.out.println(this.getLocalName() + ": Got the sensor AID from the CEA, starting the subscription");
					this.startSubscriptionInitiatorBehaviour();
				}
			}
		}
		
	}

}
