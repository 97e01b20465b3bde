package energy.optionModel;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the host framework's option model class energy.optionModel.TechnicalInterfaceConfiguration.
public class TechnicalInterfaceConfiguration {

	private String configurationID;
	private List<TechnicalInterface> technicalInterfaces = new ArrayList<>();

	public TechnicalInterfaceConfiguration(String configurationID) {
		this.configurationID = configurationID;
	}
	public String getConfigurationID() {
		return configurationID;
	}
	public List<TechnicalInterface> getTechnicalInterfaces() {
		return technicalInterfaces;
	}
}
