package org.awb.env.networkModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.awb.env.networkModel.settings.GeneralGraphSettings4MAS;

// Stand-in for the host framework's class org.awb.env.networkModel.NetworkModel: components by
// ID and the connections between them.
public class NetworkModel {

	private HashMap<String, NetworkComponent> networkComponents = new HashMap<>();
	private HashMap<String, List<NetworkComponent>> neighbours = new HashMap<>();
	private GeneralGraphSettings4MAS generalGraphSettings4MAS = new GeneralGraphSettings4MAS();

	public void addNetworkComponent(NetworkComponent netComp) {
		networkComponents.put(netComp.getId(), netComp);
		neighbours.put(netComp.getId(), new ArrayList<>());
	}
	public void connect(NetworkComponent netComp1, NetworkComponent netComp2) {
		neighbours.get(netComp1.getId()).add(netComp2);
		neighbours.get(netComp2.getId()).add(netComp1);
	}
	public NetworkComponent getNetworkComponent(String id) {
		return networkComponents.get(id);
	}
	public List<NetworkComponent> getNeighbourNetworkComponents(NetworkComponent netComp) {
		return neighbours.get(netComp.getId());
	}
	public GeneralGraphSettings4MAS getGeneralGraphSettings4MAS() {
		return generalGraphSettings4MAS;
	}
}
