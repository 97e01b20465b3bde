package org.awb.env.networkModel.settings;

// Stand-in for the host framework's class org.awb.env.networkModel.settings.ComponentTypeSettings.
public class ComponentTypeSettings {

	private String adapterClass;

	public ComponentTypeSettings(String adapterClass) {
		this.adapterClass = adapterClass;
	}
	public String getAdapterClass() {
		return adapterClass;
	}
}
