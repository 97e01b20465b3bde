package org.awb.env.networkModel.controller;

import org.awb.env.networkModel.NetworkModel;

// Stand-in for the host framework's graph environment controller: gives the network model.
public class GraphEnvironmentController {

	private NetworkModel networkModel;

	public GraphEnvironmentController(NetworkModel networkModel) {
		this.networkModel = networkModel;
	}
	public NetworkModel getNetworkModel() {
		return networkModel;
	}
}
