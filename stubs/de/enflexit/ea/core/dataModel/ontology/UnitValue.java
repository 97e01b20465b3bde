package de.enflexit.ea.core.dataModel.ontology;

import jade.content.Concept;

// Stand-in for the host framework's ontology concept UnitValue: a value with its unit.
public class UnitValue implements Concept {

	private static final long serialVersionUID = 1L;

	private float value;
	private String unit;

	public float getValue() {
		return value;
	}
	public void setValue(float value) {
		this.value = value;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
