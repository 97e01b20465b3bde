/*
 * Receives the notifications of a JADE subscription and stores each ElectricalMeasurement carried
 * in an inform message as the battery agent's latest sensor measurement, replacing the previous
 * one.
 */
package valnelix.agent.battery;

import de.enflexit.ea.core.dataModel.ontology.ElectricalMeasurement;

import jade.content.Concept;
import jade.content.lang.Codec;
import jade.content.onto.OntologyException;
import jade.content.onto.UngroundedException;
import jade.content.onto.basic.Action;
import jade.core.Agent;
import jade.lang.acl.ACLMessage;
import jade.proto.SubscriptionInitiator;

/**
 * The Class MeasurementSubscriptionInitiator subscribes to a Measurement.
 */
public class MeasurementSubscriptionInitiator extends SubscriptionInitiator {

	private static final long serialVersionUID = -5929806575226131254L;
	/**
	 * When true, each stored measurement is logged together with the name of its sender.
	 */
	private boolean debug = false;	
	
	/**
	 * Instantiates a new MeasurementSubscription.
	 *
	 * @param agent the agent
	 * @param msg the msg
	 */
	public MeasurementSubscriptionInitiator(Agent agent, ACLMessage msg) {
		super(agent, msg);
	}

	@Override
	protected void handleInform(ACLMessage inform) {

		ElectricalMeasurement newMeasurement = null;
		if (inform!=null) {
			try {
				// The content is read as an Action that wraps the concept; a decoding failure is
				// only printed and leaves the stored measurement unchanged.
				Action action = (Action) myAgent.getContentManager().extractContent(inform);
				Concept concept = action.getAction();
					// Other concepts are ignored. The owning agent must be a BatteryAgent, because
					// the data model is reached by casting myAgent.
					if (concept instanceof ElectricalMeasurement) {
							
							newMeasurement = (ElectricalMeasurement) concept; 

						((BatteryAgent)this.myAgent).getInternalDataModel().setSensorMeasurement(newMeasurement);
							if (debug) {
							System.out.println(myAgent.getLocalName() + " : Received a new measurement from " + inform.getSender().getName());
							}
					} 
			} catch (UngroundedException e) {
				e.printStackTrace();
			} catch (Codec.CodecException e) {
				e.printStackTrace();
			} catch (OntologyException e) {
				e.printStackTrace();
			}
		}

	}
	
}
