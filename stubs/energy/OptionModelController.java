/*
 * Its lookups scan lists in order and return the first match by ID, or null. It creates the
 * calculation and the real-time strategy once each, under synchronization, from the class names
 * that the technical system stores. Each class needs a public constructor that takes this
 * controller. setTechnicalSystem must run first, and a failed reflective call becomes an
 * IllegalStateException.
 */
package energy;

import energy.calculations.AbstractOptionModelCalculation;
import energy.evaluation.AbstractEvaluationStrategyRT;
import energy.optionModel.EnergyStorageInterface;
import energy.optionModel.StorageLoadEnergy;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionStaticModel;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;

import jade.core.Agent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Stand-in for the host framework's class energy.OptionModelController: gives access to a
// TechnicalSystem and creates its calculation and real-time strategy by reflection, once.
public class OptionModelController {

	private TechnicalSystem technicalSystem;
	private Agent controllingAgent;
	private AbstractOptionModelCalculation optionModelCalculation;
	private AbstractEvaluationStrategyRT evaluationStrategyRT;

	public TechnicalSystem getTechnicalSystem() {
		return technicalSystem;
	}
	public void setTechnicalSystem(TechnicalSystem technicalSystem) {
		this.technicalSystem = technicalSystem;
	}
	public Agent getControllingAgent() {
		return controllingAgent;
	}
	public void setControllingAgent(Agent controllingAgent) {
		this.controllingAgent = controllingAgent;
	}

	public SystemVariableDefinition getSystemVariableDefinition(List<SystemVariableDefinition> systemVariables, String variableID) {
		for (SystemVariableDefinition svd : systemVariables) {
			if (svd.getVariableID().equals(variableID)) {
				return svd;
			}
		}
		return null;
	}
	public Serializable getStaticModelInstance(SystemVariableDefinitionStaticModel sysVarDefStaticModel) {
		return sysVarDefStaticModel.getStaticModel();
	}

	public List<TechnicalSystemState> getEvaluationStateList() {
		return this.getTechnicalSystem().getSystemStates();
	}
	public TechnicalInterfaceConfiguration getTechnicalInterfaceConfiguration(String configID) {
		for (TechnicalInterfaceConfiguration tic : this.getTechnicalSystem().getInterfaceConfigurations()) {
			if (tic.getConfigurationID().equals(configID)) {
				return tic;
			}
		}
		return null;
	}
	public List<EnergyStorageInterface> getStorageInterfaces(TechnicalInterfaceConfiguration tic) {
		List<EnergyStorageInterface> storageInterfaces = new ArrayList<>();
		for (TechnicalInterface ti : tic.getTechnicalInterfaces()) {
			if (ti instanceof EnergyStorageInterface) {
				storageInterfaces.add((EnergyStorageInterface) ti);
			}
		}
		return storageInterfaces;
	}
	public StorageLoadEnergy getStorageLoad(TechnicalSystemStateEvaluation tsse, String interfaceID) {
		for (StorageLoadEnergy sle : tsse.getStorageLoads()) {
			if (sle.getInterfaceID().equals(interfaceID)) {
				return sle;
			}
		}
		return null;
	}

	public synchronized AbstractOptionModelCalculation getOptionModelCalculation() {
		if (optionModelCalculation==null) {
			optionModelCalculation = (AbstractOptionModelCalculation) this.newInstance(this.getTechnicalSystem().getCalculationClass());
		}
		return optionModelCalculation;
	}
	public synchronized AbstractEvaluationStrategyRT getEvaluationStrategyRT() {
		if (evaluationStrategyRT==null) {
			evaluationStrategyRT = (AbstractEvaluationStrategyRT) this.newInstance(this.getTechnicalSystem().getEvaluationStrategyRTClass());
		}
		return evaluationStrategyRT;
	}
	private Object newInstance(String className) {
		try {
			return Class.forName(className).getConstructor(OptionModelController.class).newInstance(this);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("Could not create " + className, ex);
		}
	}
}
