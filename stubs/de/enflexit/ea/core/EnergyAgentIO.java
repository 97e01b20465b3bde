package de.enflexit.ea.core;

import energy.FixedVariableList;

// Stand-in for the host framework's interface de.enflexit.ea.core.EnergyAgentIO: measurements
// from the system and set points to it.
public interface EnergyAgentIO {

	public FixedVariableList getMeasurementsFromSystem();
	public void setMeasurementsFromSystem(FixedVariableList newMeasurements);
	public FixedVariableList getSetPointsToSystem();
	public void setSetPointsToSystem(FixedVariableList setPointsToSystem);
}
