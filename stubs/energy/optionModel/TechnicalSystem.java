package energy.optionModel;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the host framework's option model class energy.optionModel.TechnicalSystem: system variables, states,
// interface configurations and the class names of the calculation and the real-time strategy.
public class TechnicalSystem {

	private List<SystemVariableDefinition> systemVariables = new ArrayList<>();
	private List<TechnicalSystemState> systemStates = new ArrayList<>();
	private List<TechnicalInterfaceConfiguration> interfaceConfigurations = new ArrayList<>();
	private String calculationClass;
	private String evaluationStrategyRTClass;

	public List<SystemVariableDefinition> getSystemVariables() {
		return systemVariables;
	}
	public List<TechnicalSystemState> getSystemStates() {
		return systemStates;
	}
	public List<TechnicalInterfaceConfiguration> getInterfaceConfigurations() {
		return interfaceConfigurations;
	}
	public String getCalculationClass() {
		return calculationClass;
	}
	public void setCalculationClass(String calculationClass) {
		this.calculationClass = calculationClass;
	}
	public String getEvaluationStrategyRTClass() {
		return evaluationStrategyRTClass;
	}
	public void setEvaluationStrategyRTClass(String evaluationStrategyRTClass) {
		this.evaluationStrategyRTClass = evaluationStrategyRTClass;
	}
}
