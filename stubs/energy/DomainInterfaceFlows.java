package energy;

import energy.domain.DefaultDomainModelElectricity;
import energy.optionModel.EnergyFlowInWatt;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the host framework's class energy.DomainInterfaceFlows: the flows of one energy domain.
public class DomainInterfaceFlows {

	private String domain;
	private List<InterfaceFlow> interfaceFlows = new ArrayList<>();

	public DomainInterfaceFlows(String domain) {
		this.domain = domain;
	}
	public String getDomain() {
		return domain;
	}
	public List<InterfaceFlow> getInterfaceFlows() {
		return interfaceFlows;
	}

	/**
	 * One flow with the domain model of its interface.
	 */
	public static class InterfaceFlow {

		private EnergyFlowInWatt energyFlowInWatt;
		private DefaultDomainModelElectricity domainModel;

		public InterfaceFlow(EnergyFlowInWatt energyFlowInWatt, DefaultDomainModelElectricity domainModel) {
			this.energyFlowInWatt = energyFlowInWatt;
			this.domainModel = domainModel;
		}
		public EnergyFlowInWatt getEnergyFlowInWatt() {
			return energyFlowInWatt;
		}
		public DefaultDomainModelElectricity getDomainModel() {
			return domainModel;
		}
	}
}
