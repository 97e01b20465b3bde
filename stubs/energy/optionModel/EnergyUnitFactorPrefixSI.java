package energy.optionModel;

// Stand-in for the host framework's option model class energy.optionModel.EnergyUnitFactorPrefixSI: SI prefixes with their exponent.
public enum EnergyUnitFactorPrefixSI {
	NONE_0(0),
	KILO_3(3);

	private final int exponent;

	private EnergyUnitFactorPrefixSI(int exponent) {
		this.exponent = exponent;
	}
	public int getExponent() {
		return exponent;
	}
}
