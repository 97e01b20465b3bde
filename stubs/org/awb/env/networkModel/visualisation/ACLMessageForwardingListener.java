package org.awb.env.networkModel.visualisation;

import jade.lang.acl.ACLMessage;

// Stand-in for the host framework's interface org.awb.env.networkModel.visualisation.ACLMessageForwardingListener.
public interface ACLMessageForwardingListener {

	public void forwardACLMessage(ACLMessage message);
}
