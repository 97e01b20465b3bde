package de.enflexit.eom.awb.adapter;

import jade.lang.acl.ACLMessage;

import java.util.Vector;

import javax.swing.JComponent;

import org.awb.env.networkModel.NetworkComponent;
import org.awb.env.networkModel.controller.GraphEnvironmentController;
import org.awb.env.networkModel.visualisation.DisplayAgent;

// Stand-in for the host framework's class de.enflexit.eom.awb.adapter.EomAdapter: the
// visualisation's adapter of one network component. At runtime it has a display agent, which
// sends its messages, so replies come back to that agent.
public abstract class EomAdapter {

	protected NetworkComponent networkComponent;
	protected GraphEnvironmentController graphController;

	private DisplayAgent displayAgent;

	public void setNetworkComponent(NetworkComponent networkComponent) {
		this.networkComponent = networkComponent;
	}
	public void setGraphController(GraphEnvironmentController graphController) {
		this.graphController = graphController;
	}
	public void setDisplayAgent(DisplayAgent displayAgent) {
		this.displayAgent = displayAgent;
	}
	public DisplayAgent getDisplayAgent() {
		return displayAgent;
	}
	public boolean isRuntimeVisualization() {
		return this.displayAgent!=null;
	}

	public abstract void initialize();
	public abstract Vector<JComponent> getJPopupMenuElements();

	protected void send(ACLMessage message) {
		this.getDisplayAgent().send(message);
	}
}
