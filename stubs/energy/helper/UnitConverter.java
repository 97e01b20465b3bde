package energy.helper;

import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.TimeUnit;

// Stand-in for the host framework's class energy.helper.UnitConverter.
public class UnitConverter {

	/**
	 * Converts an energy amount to the given SI prefix and time unit.
	 * @return the converted value
	 */
	public static double convertEnergyAmount(EnergyAmount energyAmount, EnergyUnitFactorPrefixSI siPrefix, TimeUnit timeUnit) {
		double prefixFactor = Math.pow(10, energyAmount.getSIPrefix().getExponent() - siPrefix.getExponent());
		double timeFactor = (double) energyAmount.getTimeUnit().getMilliseconds() / timeUnit.getMilliseconds();
		return energyAmount.getValue() * prefixFactor * timeFactor;
	}
}
