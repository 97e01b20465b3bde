/*
 * A plain bean holding one three-phase node state.
 */
package de.enflexit.ea.core.dataModel.ontology;

import jade.content.Concept;

// Stand-in for the host framework's ontology concept ElectricalMeasurement.
public class ElectricalMeasurement implements Concept {

	private static final long serialVersionUID = 1L;

	private TriPhaseElectricalNodeState electricalNodeState;

	public TriPhaseElectricalNodeState getElectricalNodeState() {
		return electricalNodeState;
	}
	public void setElectricalNodeState(TriPhaseElectricalNodeState electricalNodeState) {
		this.electricalNodeState = electricalNodeState;
	}
}
