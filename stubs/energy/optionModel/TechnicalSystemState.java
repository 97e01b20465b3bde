package energy.optionModel;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the host framework's option model class energy.optionModel.TechnicalSystemState: a state with its duration
// in ms, its interface configuration and its IO values.
public class TechnicalSystemState {

	private String stateID;
	private long duration;
	private String configID;
	private List<FixedVariable> ioList = new ArrayList<>();

	public TechnicalSystemState(String stateID, long duration, String configID) {
		this.stateID = stateID;
		this.duration = duration;
		this.configID = configID;
	}
	public String getStateID() {
		return stateID;
	}
	public long getDuration() {
		return duration;
	}
	public String getConfigID() {
		return configID;
	}
	public List<FixedVariable> getIOlist() {
		return ioList;
	}
}
