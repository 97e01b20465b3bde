package energy.optionModel;

// Stand-in for the host framework's option model class energy.optionModel.EnergyFlowInWatt: a power value with SI prefix.
public class EnergyFlowInWatt extends AbstractInterfaceFlow {

	private double value;
	private EnergyUnitFactorPrefixSI siPrefix = EnergyUnitFactorPrefixSI.NONE_0;

	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}
	public EnergyUnitFactorPrefixSI getSIPrefix() {
		return siPrefix;
	}
	public void setSIPrefix(EnergyUnitFactorPrefixSI siPrefix) {
		this.siPrefix = siPrefix;
	}
}
