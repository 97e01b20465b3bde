package org.awb.env.networkModel.settings;

import java.util.TreeMap;

// Stand-in for the host framework's class org.awb.env.networkModel.settings.GeneralGraphSettings4MAS:
// the settings of each component type.
public class GeneralGraphSettings4MAS {

	private TreeMap<String, ComponentTypeSettings> currentCTS = new TreeMap<>();

	public TreeMap<String, ComponentTypeSettings> getCurrentCTS() {
		return currentCTS;
	}
}
