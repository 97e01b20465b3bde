package stubs;

import de.enflexit.ea.core.dataModel.ontology.ElectricalMeasurement;
import de.enflexit.ea.core.dataModel.ontology.TriPhaseElectricalNodeState;
import de.enflexit.ea.core.dataModel.ontology.UniPhaseElectricalNodeState;
import de.enflexit.ea.core.dataModel.ontology.UnitValue;

import jade.content.lang.Codec;
import jade.content.lang.sl.SLCodec;
import jade.content.onto.OntologyException;
import jade.content.onto.basic.Action;
import jade.core.Agent;
import jade.lang.acl.ACLMessage;
import jade.proto.SubscriptionResponder;

// Stand-in for the grid sensor agent: answers each fipa-subscribe with an INFORM whose content is
// Action(sensor, ElectricalMeasurement) of the three phase voltages it was started with.
public class SensorAgent extends Agent {

	private static final long serialVersionUID = 1L;

	private Codec codec = new SLCodec();

	@Override
	protected void setup() {
		this.getContentManager().registerLanguage(this.codec);
		this.getContentManager().registerOntology(MeasurementOntology.getInstance());
		this.addBehaviour(new SubscriptionResponder(this, SubscriptionResponder.createMessageTemplate(ACLMessage.SUBSCRIBE)) {
			private static final long serialVersionUID = 1L;
			@Override
			protected ACLMessage handleSubscription(ACLMessage subscription) {
				ACLMessage inform = new ACLMessage(ACLMessage.INFORM);
				inform.setLanguage(codec.getName());
				inform.setOntology(MeasurementOntology.getInstance().getName());
				try {
					myAgent.getContentManager().fillContent(inform, new Action(myAgent.getAID(), getMeasurement()));
				} catch (Codec.CodecException | OntologyException ex) {
					ex.printStackTrace();
				}
				this.createSubscription(subscription).notify(inform);
				return null;
			}
		});
	}

	private ElectricalMeasurement getMeasurement() {
		TriPhaseElectricalNodeState nodeState = new TriPhaseElectricalNodeState();
		nodeState.setL1(this.getPhase(0));
		nodeState.setL2(this.getPhase(1));
		nodeState.setL3(this.getPhase(2));
		ElectricalMeasurement measurement = new ElectricalMeasurement();
		measurement.setElectricalNodeState(nodeState);
		return measurement;
	}
	private UniPhaseElectricalNodeState getPhase(int index) {
		UnitValue voltage = new UnitValue();
		voltage.setValue(Float.parseFloat(this.getArguments()[index].toString()));
		voltage.setUnit("V");
		UniPhaseElectricalNodeState phase = new UniPhaseElectricalNodeState();
		phase.setVoltageAbs(voltage);
		return phase;
	}
}
