/*
 * The controller arrives through the constructor; DurationType has no constants here, so
 * getDuration can only receive null as its type.
 */
package energy.calculations;

import energy.DomainInterfaceFlows;
import energy.OptionModelController;
import energy.optionModel.AbstractInterfaceFlow;
import energy.optionModel.Duration;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalSystemStateEvaluation;

// Stand-in for the host framework's class energy.calculations.AbstractOptionModelCalculation: the
// calculation that the option model asks for flows and storage loads.
public abstract class AbstractOptionModelCalculation {

	public enum DurationType {
	}

	protected OptionModelController optionModelController;

	public AbstractOptionModelCalculation(OptionModelController optionModelController) {
		this.optionModelController = optionModelController;
	}

	public abstract AbstractInterfaceFlow getEnergyOrGoodFlow(TechnicalSystemStateEvaluation tsse, TechnicalInterface ti, boolean isManualConfiguration);
	public abstract EnergyAmount getNewEnergyStorageLoad(EnergyAmount storageLoadOld, DomainInterfaceFlows domainInterfaceFlows, long duration);
	public abstract EnergyFlowInWatt getEnergyFlowForLosses(TechnicalSystemStateEvaluation tsse);
	public abstract EnergyFlowInWatt getp();
	public abstract EnergyFlowInWatt getq();
	public abstract Duration getDuration(DurationType durationType, TechnicalSystemStateEvaluation tsse);
}
