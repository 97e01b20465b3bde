/*
 * Runs once: searches through the given central AID for one agent, by local or full name, and
 * stores the first match; failures only print.
 */
package de.enflexit.ea.core.behaviour;

import de.enflexit.ea.core.AbstractEnergyAgent;

import jade.core.AID;
import jade.core.behaviours.OneShotBehaviour;
import jade.domain.AMSService;
import jade.domain.FIPAException;
import jade.domain.FIPAAgentManagement.AMSAgentDescription;

// Stand-in for the host framework's class de.enflexit.ea.core.behaviour.PhoneBookQueryBehaviour:
// asks the central agent (here the platform's AMS) for an agent, puts its AID into the phone
// book, which notifies PHONE_BOOK.
public class PhoneBookQueryBehaviour extends OneShotBehaviour {

	private static final long serialVersionUID = 1L;

	private AID centralAgentAID;
	private String nameToLookUp;
	private boolean isLocalName;

	public PhoneBookQueryBehaviour(AID centralAgentAID, String nameToLookUp, boolean isLocalName) {
		this.centralAgentAID = centralAgentAID;
		this.nameToLookUp = nameToLookUp;
		this.isLocalName = isLocalName;
	}

	@Override
	public void action() {
		AMSAgentDescription searchDescription = new AMSAgentDescription();
		searchDescription.setName(this.isLocalName ? this.myAgent.getAID(this.nameToLookUp) : new AID(this.nameToLookUp, AID.ISGUID));
		try {
			AMSAgentDescription[] found = AMSService.search(this.myAgent, this.centralAgentAID, searchDescription);
			if (found.length>0) {
				((AbstractEnergyAgent) this.myAgent).getInternalDataModel().addAidToPhoneBook(found[0].getName());
			} else {
				System.err.println(this.myAgent.getLocalName() + ": " + this.nameToLookUp + " is not in the phone book");
			}
		} catch (FIPAException fipaEx) {
			fipaEx.printStackTrace();
		}
	}
}
