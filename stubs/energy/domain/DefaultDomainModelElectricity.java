package energy.domain;

// Stand-in for the host framework's class energy.domain.DefaultDomainModelElectricity: the power type of an interface.
public class DefaultDomainModelElectricity {

	public enum PowerType {
		ActivePower,
		ReactivePower,
		ApparentPower
	}

	private PowerType powerType;

	public DefaultDomainModelElectricity(PowerType powerType) {
		this.powerType = powerType;
	}
	public PowerType getPowerType() {
		return powerType;
	}
}
