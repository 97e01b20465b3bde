package org.awb.env.networkModel;

import energy.optionModel.TechnicalSystem;

// Stand-in for the host framework's class org.awb.env.networkModel.NetworkComponent: ID, type
// and the component's option model.
public class NetworkComponent {

	private String id;
	private String type;
	private TechnicalSystem technicalSystem;

	public NetworkComponent(String id, String type, TechnicalSystem technicalSystem) {
		this.id = id;
		this.type = type;
		this.technicalSystem = technicalSystem;
	}
	public String getId() {
		return id;
	}
	public String getType() {
		return type;
	}
	public TechnicalSystem getTechnicalSystem() {
		return technicalSystem;
	}
}
