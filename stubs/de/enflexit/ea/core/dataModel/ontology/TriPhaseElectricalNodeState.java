/*
 * Three getter and setter pairs, one single-phase state for each phase, without checks.
 */
package de.enflexit.ea.core.dataModel.ontology;

import jade.content.Concept;

// Stand-in for the host framework's ontology concept TriPhaseElectricalNodeState: phases L1 to L3.
public class TriPhaseElectricalNodeState implements Concept {

	private static final long serialVersionUID = 1L;

	private UniPhaseElectricalNodeState l1;
	private UniPhaseElectricalNodeState l2;
	private UniPhaseElectricalNodeState l3;

	public UniPhaseElectricalNodeState getL1() {
		return l1;
	}
	public void setL1(UniPhaseElectricalNodeState l1) {
		this.l1 = l1;
	}
	public UniPhaseElectricalNodeState getL2() {
		return l2;
	}
	public void setL2(UniPhaseElectricalNodeState l2) {
		this.l2 = l2;
	}
	public UniPhaseElectricalNodeState getL3() {
		return l3;
	}
	public void setL3(UniPhaseElectricalNodeState l3) {
		this.l3 = l3;
	}
}
