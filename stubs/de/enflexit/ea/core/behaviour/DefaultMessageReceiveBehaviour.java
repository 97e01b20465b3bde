package de.enflexit.ea.core.behaviour;

import de.enflexit.ea.core.AbstractEnergyAgent;

import jade.core.behaviours.CyclicBehaviour;
import jade.lang.acl.ACLMessage;
import jade.lang.acl.MessageTemplate;

// Stand-in for the host framework's default message receive behaviour of an energy agent: every
// message that matches no template of the ignore list goes to handleIncomingMessage.
public class DefaultMessageReceiveBehaviour extends CyclicBehaviour {

	private static final long serialVersionUID = 1L;

	private MessageTemplate messageTemplate = MessageTemplate.MatchAll();

	public DefaultMessageReceiveBehaviour(AbstractEnergyAgent energyAgent) {
		super(energyAgent);
	}

	public void addMessageTemplateToIgnoreList(MessageTemplate mt) {
		this.messageTemplate = MessageTemplate.and(this.messageTemplate, MessageTemplate.not(mt));
	}

	@Override
	public void action() {
		ACLMessage message = this.myAgent.receive(this.messageTemplate);
		if (message!=null) {
			((AbstractEnergyAgent) this.myAgent).handleIncomingMessage(message);
		} else {
			this.block();
		}
	}
}
