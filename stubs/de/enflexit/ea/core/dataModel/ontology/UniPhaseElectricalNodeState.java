/*
 * A plain bean holding one absolute voltage.
 */
package de.enflexit.ea.core.dataModel.ontology;

import jade.content.Concept;

// Stand-in for the host framework's ontology concept UniPhaseElectricalNodeState.
public class UniPhaseElectricalNodeState implements Concept {

	private static final long serialVersionUID = 1L;

	private UnitValue voltageAbs;

	public UnitValue getVoltageAbs() {
		return voltageAbs;
	}
	public void setVoltageAbs(UnitValue voltageAbs) {
		this.voltageAbs = voltageAbs;
	}
}
