package energy.optionModel;

// Stand-in for the host framework's option model class energy.optionModel.EnergyCarrier (only the constant used).
public enum EnergyCarrier {
	ELECTRICITY
}
