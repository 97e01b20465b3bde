package de.enflexit.ea.core.dataModel.deployment;

// Stand-in for the host framework's enum de.enflexit.ea.core.dataModel.deployment.AgentOperatingMode.
public enum AgentOperatingMode {
	Simulation,
	TestBedSimulation,
	TestBedReal
}
