package energy.optionModel;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the host framework's option model class energy.optionModel.TechnicalSystemStateEvaluation: a reached
// state at a global time, with its parent, IO values, interface flows and storage loads.
public class TechnicalSystemStateEvaluation {

	private String stateID;
	private long globalTime;
	private TechnicalSystemStateEvaluation parent;
	private List<FixedVariable> ioList = new ArrayList<>();
	private List<AbstractInterfaceFlow> usageOfInterfaces = new ArrayList<>();
	private List<StorageLoadEnergy> storageLoads = new ArrayList<>();

	public TechnicalSystemStateEvaluation(String stateID, long globalTime, TechnicalSystemStateEvaluation parent) {
		this.stateID = stateID;
		this.globalTime = globalTime;
		this.parent = parent;
	}
	public String getStateID() {
		return stateID;
	}
	public long getGlobalTime() {
		return globalTime;
	}
	public TechnicalSystemStateEvaluation getParent() {
		return parent;
	}
	public List<FixedVariable> getIOlist() {
		return ioList;
	}
	public List<AbstractInterfaceFlow> getUsageOfInterfaces() {
		return usageOfInterfaces;
	}
	public List<StorageLoadEnergy> getStorageLoads() {
		return storageLoads;
	}
}
