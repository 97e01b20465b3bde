package de.enflexit.ea.core;

import de.enflexit.ea.core.behaviour.DefaultMessageReceiveBehaviour;
import de.enflexit.ea.core.dataModel.deployment.AgentOperatingMode;

import energy.FixedVariableList;
import energy.evaluation.AbstractEvaluationStrategyRT;

import jade.content.lang.sl.SLCodec;
import jade.core.Agent;
import jade.core.behaviours.Behaviour;
import jade.lang.acl.ACLMessage;

import java.util.Observable;
import java.util.Observer;

import org.awb.env.networkModel.NetworkModel;

import stubs.MeasurementOntology;

// Stand-in for the host framework's class de.enflexit.ea.core.AbstractEnergyAgent: takes the
// arguments {AgentOperatingMode, NetworkModel}, receives messages, runs the IO of its mode and a
// control cycle with the real-time strategy for each new measurement from the system.
public abstract class AbstractEnergyAgent extends Agent implements Observer {

	private static final long serialVersionUID = 1L;

	private DefaultMessageReceiveBehaviour defaultMessageReceiveBehaviour;
	private volatile EnergyAgentIO energyAgentIO;

	@Override
	protected void setup() {
		this.getContentManager().registerLanguage(new SLCodec());
		this.getContentManager().registerOntology(MeasurementOntology.getInstance());
		this.addBehaviour(this.getDefaultMessageReceiveBehaviour());

		// --- Create the internal data model before the IO fills it ------
		this.getInternalDataModel();
		if (this.getAgentOperatingMode()==AgentOperatingMode.TestBedReal) {
			this.energyAgentIO = this.getIOReal();
		} else {
			this.energyAgentIO = this.getIOSimulated();
		}
		this.addBehaviour((Behaviour) this.energyAgentIO);
		this.setupEnergyAgent();
	}

	protected abstract void setupEnergyAgent();
	public abstract AbstractInternalDataModel getInternalDataModel();
	public abstract AbstractIOSimulated getIOSimulated();
	public abstract AbstractIOReal getIOReal();
	public abstract void handleIncomingMessage(ACLMessage message);
	public abstract void onObserverUpdate(Observable observable, Object object);

	public AgentOperatingMode getAgentOperatingMode() {
		return (AgentOperatingMode) this.getArguments()[0];
	}
	public NetworkModel getNetworkModel() {
		return (NetworkModel) this.getArguments()[1];
	}
	public EnergyAgentIO getEnergyAgentIO() {
		return energyAgentIO;
	}
	public DefaultMessageReceiveBehaviour getDefaultMessageReceiveBehaviour() {
		if (defaultMessageReceiveBehaviour==null) {
			defaultMessageReceiveBehaviour = new DefaultMessageReceiveBehaviour(this);
		}
		return defaultMessageReceiveBehaviour;
	}

	@Override
	public void update(Observable observable, Object arg) {
		if (observable==this.getInternalDataModel() && arg==AbstractInternalDataModel.CHANGED.MEASUREMENTS_FROM_SYSTEM) {
			this.executeControlCycle();
		}
		this.onObserverUpdate(observable, arg);
	}

	/**
	 * Runs the real-time strategy one step further and hands the IO values of the reached state
	 * to the system as set points.
	 */
	private void executeControlCycle() {
		AbstractEvaluationStrategyRT strategy = this.getInternalDataModel().getOptionModelController().getEvaluationStrategyRT();
		strategy.setEvaluationEndTime(strategy.getTechnicalSystemStateEvaluation().getGlobalTime() + 1);
		strategy.runEvaluation();
		FixedVariableList setPoints = new FixedVariableList();
		setPoints.addAll(strategy.getTechnicalSystemStateEvaluation().getIOlist());
		this.getEnergyAgentIO().setSetPointsToSystem(setPoints);
	}
}
