package org.awb.env.networkModel.helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.awb.env.networkModel.NetworkComponent;
import org.awb.env.networkModel.NetworkModel;

// Stand-in for the host framework's class org.awb.env.networkModel.helper.NeighborhoodSearch:
// a breadth-first search from one component.
public class NeighborhoodSearch {

	private NetworkModel networkModel;
	private NetworkComponent startComponent;

	public NeighborhoodSearch(NetworkModel networkModel, NetworkComponent startComponent) {
		this.networkModel = networkModel;
		this.startComponent = startComponent;
	}

	/**
	 * Returns all components of the given type at the nearest distance that holds any.
	 */
	public Vector<NetworkComponent> getNextNeighborNetworkComponent(String type) {
		Vector<NetworkComponent> found = new Vector<>();
		HashSet<NetworkComponent> visited = new HashSet<>();
		List<NetworkComponent> ring = new ArrayList<>();
		ring.add(this.startComponent);
		visited.add(this.startComponent);
		while (found.isEmpty() && !ring.isEmpty()) {
			List<NetworkComponent> nextRing = new ArrayList<>();
			for (NetworkComponent netComp : ring) {
				for (NetworkComponent neighbour : this.networkModel.getNeighbourNetworkComponents(netComp)) {
					if (visited.add(neighbour)) {
						nextRing.add(neighbour);
						if (type.equals(neighbour.getType())) {
							found.add(neighbour);
						}
					}
				}
			}
			ring = nextRing;
		}
		return found;
	}
}
