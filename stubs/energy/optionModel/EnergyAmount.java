package energy.optionModel;

// Stand-in for the host framework's option model class energy.optionModel.EnergyAmount: a value with SI prefix and time unit.
public class EnergyAmount {

	private double value;
	private EnergyUnitFactorPrefixSI siPrefix = EnergyUnitFactorPrefixSI.NONE_0;
	private TimeUnit timeUnit = TimeUnit.HOUR_H;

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
	public TimeUnit getTimeUnit() {
		return timeUnit;
	}
	public void setTimeUnit(TimeUnit timeUnit) {
		this.timeUnit = timeUnit;
	}
}
