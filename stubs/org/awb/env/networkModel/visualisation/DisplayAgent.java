package org.awb.env.networkModel.visualisation;

import jade.core.Agent;
import jade.core.behaviours.CyclicBehaviour;
import jade.lang.acl.ACLMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

// Stand-in for the host framework's class org.awb.env.networkModel.visualisation.DisplayAgent:
// the visualisation's agent; every message it receives goes to its listeners, on Swing's thread.
public class DisplayAgent extends Agent {

	private static final long serialVersionUID = 1L;

	private List<ACLMessageForwardingListener> listeners = new CopyOnWriteArrayList<>();

	public void addACLMessageForwardingListener(ACLMessageForwardingListener listener) {
		listeners.add(listener);
	}

	@Override
	protected void setup() {
		this.addBehaviour(new CyclicBehaviour(this) {
			private static final long serialVersionUID = 1L;
			@Override
			public void action() {
				ACLMessage message = this.myAgent.receive();
				if (message==null) {
					this.block();
					return;
				}
				// --- Listeners are GUI parts: hand the message on on Swing's thread ---
				SwingUtilities.invokeLater(() -> {
					for (ACLMessageForwardingListener listener : listeners) {
						listener.forwardACLMessage(message);
					}
				});
			}
		});
	}
}
