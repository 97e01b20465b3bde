package energy.optionModel;

import energy.domain.DefaultDomainModelElectricity;

// Stand-in for the host framework's option model class energy.optionModel.EnergyInterface: an energy carrier and its domain model.
public class EnergyInterface extends TechnicalInterface {

	private EnergyCarrier energyCarrier;
	private DefaultDomainModelElectricity domainModel;

	public EnergyCarrier getEnergyCarrier() {
		return energyCarrier;
	}
	public void setEnergyCarrier(EnergyCarrier energyCarrier) {
		this.energyCarrier = energyCarrier;
	}
	public DefaultDomainModelElectricity getDomainModel() {
		return domainModel;
	}
	public void setDomainModel(DefaultDomainModelElectricity domainModel) {
		this.domainModel = domainModel;
	}
}
