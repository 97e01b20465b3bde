package de.enflexit.ea.core;

import jade.core.behaviours.CyclicBehaviour;

// Stand-in for the host framework's class de.enflexit.ea.core.AbstractIOSimulated: the cyclic
// behaviour base of an energy agent's IO.
public abstract class AbstractIOSimulated extends CyclicBehaviour implements EnergyAgentIO {

	private static final long serialVersionUID = 1L;

	public AbstractIOSimulated(AbstractEnergyAgent energyAgent) {
		super(energyAgent);
	}
}
