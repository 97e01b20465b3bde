package de.enflexit.ea.core;

import jade.core.behaviours.CyclicBehaviour;

// Stand-in for the host framework's class de.enflexit.ea.core.AbstractIOReal: the cyclic
// behaviour base of an energy agent's IO.
public abstract class AbstractIOReal extends CyclicBehaviour implements EnergyAgentIO {

	private static final long serialVersionUID = 1L;

	public AbstractIOReal(AbstractEnergyAgent energyAgent) {
		super(energyAgent);
	}
}
