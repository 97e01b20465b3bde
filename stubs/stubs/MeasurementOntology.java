package stubs;

import de.enflexit.ea.core.dataModel.ontology.ElectricalMeasurement;
import de.enflexit.ea.core.dataModel.ontology.TriPhaseElectricalNodeState;
import de.enflexit.ea.core.dataModel.ontology.UniPhaseElectricalNodeState;
import de.enflexit.ea.core.dataModel.ontology.UnitValue;

import jade.content.onto.BasicOntology;
import jade.content.onto.BeanOntology;
import jade.content.onto.BeanOntologyException;

// Stand-in for the host framework's measurement ontology: a JADE BeanOntology of the
// measurement concepts, on top of the basic ontology that holds Action.
public class MeasurementOntology extends BeanOntology {

	private static final long serialVersionUID = 1L;

	private static MeasurementOntology instance;

	private MeasurementOntology() throws BeanOntologyException {
		super("MeasurementOntology", BasicOntology.getInstance());
		this.add(UnitValue.class);
		this.add(UniPhaseElectricalNodeState.class);
		this.add(TriPhaseElectricalNodeState.class);
		this.add(ElectricalMeasurement.class);
	}

	public static synchronized MeasurementOntology getInstance() {
		if (instance==null) {
			try {
				instance = new MeasurementOntology();
			} catch (BeanOntologyException boEx) {
				throw new IllegalStateException(boEx);
			}
		}
		return instance;
	}
}
