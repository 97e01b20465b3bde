/*
 * Runs a battery agent end to end from the command line. main parses the operating mode, a
 * strategy class name, three sensor voltages, an optional state of charge and a --gui flag. It
 * builds the option model with createTechnicalSystem and the network model with
 * createNetworkModel, then starts a JADE main container with the sensor agent, a Modbus device
 * stub in TestBedReal, and the battery agent. The battery agent gets only the mode and the network
 * model, so its technical system reaches it through the battery's network component. printCycles
 * then polls the agent's real-time strategy and prints one line per new evaluation, and with
 * --gui, showWindow adds a Swing window.
 */
package valnelix.agent.battery.example;

import de.enflexit.ea.core.dataModel.deployment.AgentOperatingMode;
import de.enflexit.ea.core.dataModel.ontology.TriPhaseElectricalNodeState;

import energy.FixedVariableList;
import energy.OptionModelController;
import energy.domain.DefaultDomainModelElectricity;
import energy.evaluation.AbstractEvaluationStrategyRT;
import energy.optionModel.AbstractInterfaceFlow;
import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyInterface;
import energy.optionModel.EnergyStorageInterface;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.FixedInteger;
import energy.optionModel.StorageLoadEnergy;
import energy.optionModel.SystemVariableDefinitionStaticModel;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;

import jade.core.Profile;
import jade.core.ProfileImpl;
import jade.core.Runtime;
import jade.wrapper.ContainerController;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.awb.env.networkModel.NetworkComponent;
import org.awb.env.networkModel.NetworkModel;
import org.awb.env.networkModel.controller.GraphEnvironmentController;
import org.awb.env.networkModel.settings.ComponentTypeSettings;
import org.awb.env.networkModel.visualisation.DisplayAgent;

import stubs.ModbusBatteryDevice;
import stubs.SensorAgent;
import valnelix.agent.battery.BatteryAgent;
import valnelix.agent.battery.BatteryEomAdapter;
import valnelix.agent.battery.BatteryPowerCalculation;
import valnelix.agent.battery.BatteryStaticDataModel;
import valnelix.agent.battery.Battery_DataModel;

/**
 * Does the host's part for the battery agent: builds the scenario in code, boots JADE in-process
 * on loopback, starts the sensor, in TestBedReal the Modbus battery device, then the battery
 * agent, and prints one line per control cycle.
 * Arguments: MODE STRATEGY U1 U2 U3 [SOC] [--gui]
 */
public class BatteryExample {

	/**
	 * Used both as the battery agent's local name and as the ID of its network component, so the
	 * two share one name.
	 */
	public static final String BATTERY_ID = "Battery1";
	/**
	 * Used both as the sensor agent's local name and as the ID of the sensor component connected
	 * to the battery.
	 */
	public static final String SENSOR_ID = "Sensor1";

	/**
	 * Number of new evaluations printCycles reports before main exits when no window is shown.
	 */
	private static final int CYCLES_TO_SHOW = 5;

	/**
	 * Needs at least five arguments. args[1] is a simple class name resolved in BatteryAgent's
	 * package, so BatteryHSUControlStrategyRT becomes
	 * valnelix.agent.battery.BatteryHSUControlStrategyRT.
	 */
	public static void main(String[] args) throws Exception {

		if (args.length<5) {
			System.out.println("Arguments: Simulation|TestBedSimulation|TestBedReal BatteryControlStrategyRT|BatteryHSUControlStrategyRT U1 U2 U3 [SOC] [--gui]");
			return;
		}
		// valueOf throws IllegalArgumentException for any text that is not an AgentOperatingMode
		// constant, including a misspelled mode.
		AgentOperatingMode operatingMode = AgentOperatingMode.valueOf(args[0]);
		String strategyClass = BatteryAgent.class.getPackageName() + "." + args[1];
		boolean gui = Arrays.asList(args).contains("--gui");
		// The sixth argument is read as SOC only when it is not the --gui flag. For "Simulation
		// BatteryControlStrategyRT 225 226 224 --gui" SOC stays 50, and a non-numeric sixth
		// argument makes parseInt throw NumberFormatException. SOC is passed only to the Modbus
		// device.
		int soc = (args.length>5 && args[5].equals("--gui")==false) ? Integer.parseInt(args[5]) : 50;

		// --- Build the scenario -----------------------------------------
		TechnicalSystem technicalSystem = createTechnicalSystem(strategyClass);
		// The battery component carries the technical system, and the sensor component is
		// connected to it.
		NetworkModel networkModel = createNetworkModel(technicalSystem, BATTERY_ID, SENSOR_ID);

		// --- Boot JADE, start the sensor, the device and the battery ----
		ContainerController container = startPlatform(1099);
		// The sensor is started before the battery, and its three voltages are passed as the
		// strings from the command line.
		container.createNewAgent(SENSOR_ID, SensorAgent.class.getName(), new Object[] {args[2], args[3], args[4]}).start();
		ModbusBatteryDevice device = null;
		if (operatingMode==AgentOperatingMode.TestBedReal) {
			device = new ModbusBatteryDevice(getBatteryDataModel(technicalSystem).getStringIP(), BatteryAgent.BATTERY_STATE_IDLE, BatteryAgent.OPERATING_MODE_AUTOMATIC, 0, soc);
			device.start();
		}
		// The agent is created here instead of by class name, so that main keeps a reference to it
		// for printCycles.
		BatteryAgent batteryAgent = new BatteryAgent();
		// The arguments are set before start so that the agent sees the mode and the network model
		// when it sets up.
		batteryAgent.setArguments(new Object[] {operatingMode, networkModel});
		container.acceptNewAgent(BATTERY_ID, batteryAgent).start();

		// With --gui a DisplayAgent is started and handed to the window's adapter.
		if (gui==true) {
			DisplayAgent displayAgent = new DisplayAgent();
			container.acceptNewAgent("DisplayAgent", displayAgent).start();
			showWindow(networkModel, displayAgent);
		}
		// With a window the cycle limit is Integer.MAX_VALUE, so in practice the run ends when the
		// window closes. Otherwise it ends after five printed cycles.
		printCycles(batteryAgent, device, gui==true ? Integer.MAX_VALUE : CYCLES_TO_SHOW);
		System.out.println("Stopping after " + CYCLES_TO_SHOW + " cycles.");
		// System.exit ends the JVM, and with it the in-process JADE platform, without first
		// stopping any agent.
		System.exit(0);
	}

	/**
	 * Boots a JADE main container on loopback at the given port, without MTPs.
	 */
	public static ContainerController startPlatform(int port) {
		Profile profile = new ProfileImpl("127.0.0.1", port, null);
		profile.setParameter(Profile.LOCAL_HOST, "127.0.0.1");
		// With NO_MTP no message transport protocol is started, so agents can talk only within
		// this platform.
		profile.setParameter(Profile.NO_MTP, "true");
		return Runtime.instance().createMainContainer(profile);
	}

	/**
	 * Builds the battery's option model: states Charge / Discharge / Idle, the static parameters,
	 * storage P1, three active-power phases, the power calculation and the given strategy.
	 */
	public static TechnicalSystem createTechnicalSystem(String strategyClass) {

		TechnicalSystem technicalSystem = new TechnicalSystem();
		// These values are 10 kW three-phase, 230 V per phase, 30 A and a 0.1 V drop.
		// ControlStrategyTest's power formula uses the 230, 0.1 and 30, and BatteryGuiTest builds
		// its dialog model with the same numbers.
		Battery_DataModel batteryDataModel = new Battery_DataModel();
		batteryDataModel.setStringIP("127.0.0.1");
		batteryDataModel.setRatedPowerTriPhase(10000);
		batteryDataModel.setRatedVoltageUniPhase(230);
		batteryDataModel.setCapacity(50);
		batteryDataModel.setDisChargeCurrent(30);
		batteryDataModel.setVoltageDrop(0.1);
		SystemVariableDefinitionStaticModel staticParameters = new SystemVariableDefinitionStaticModel();
		// getBatteryDataModel looks the model up again under this ID, so both places must use the
		// same string.
		staticParameters.setVariableID("StaticParameters");
		staticParameters.setStaticModel(batteryDataModel);
		technicalSystem.getSystemVariables().add(staticParameters);

		// --- Storage P1 (10 kWh, half loaded) and three phases ----------
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration("Default");
		EnergyStorageInterface storage = new EnergyStorageInterface();
		storage.setInterfaceID("P1");
		// A 10 kWh capacity with a 5 kWh load is an SOC of 50 %. ControlStrategyTest traces power
		// starting from this 5000 Wh.
		storage.setCapacity(createEnergyAmountKWh(10));
		storage.setCurrentLoad(createEnergyAmountKWh(5));
		tic.getTechnicalInterfaces().add(storage);
		// Three active-power interfaces, L1 to L3. Each evaluation carries one flow per phase,
		// which printCycles prints and ControlStrategyTest counts.
		for (int phase = 1; phase <= 3; phase++) {
			EnergyInterface energyInterface = new EnergyInterface();
			energyInterface.setInterfaceID("Electricity L" + phase);
			energyInterface.setEnergyCarrier(EnergyCarrier.ELECTRICITY);
			energyInterface.setDomainModel(new DefaultDomainModelElectricity(DefaultDomainModelElectricity.PowerType.ActivePower));
			tic.getTechnicalInterfaces().add(energyInterface);
		}
		technicalSystem.getInterfaceConfigurations().add(tic);

		// Each of the three states pins the battery-state I/O variable to its own code.
		technicalSystem.getSystemStates().add(createState(BatteryAgent.STATE_ID_CHARGE, BatteryAgent.BATTERY_STATE_CHARGE));
		technicalSystem.getSystemStates().add(createState(BatteryAgent.STATE_ID_DISCHARGE, BatteryAgent.BATTERY_STATE_DISCHARGE));
		technicalSystem.getSystemStates().add(createState(BatteryAgent.STATE_ID_IDLE, BatteryAgent.BATTERY_STATE_IDLE));
		// The calculation and the strategy are set by class name. The strategy name comes from
		// main or from the tests.
		technicalSystem.setCalculationClass(BatteryPowerCalculation.class.getName());
		technicalSystem.setEvaluationStrategyRTClass(strategyClass);
		return technicalSystem;
	}
	/**
	 * Sets the KILO prefix so the value is in kWh. 5 given here is reported by the evaluations as
	 * a load of 5000 Wh, as ControlStrategyTest expects.
	 */
	private static EnergyAmount createEnergyAmountKWh(double value) {
		EnergyAmount energyAmount = new EnergyAmount();
		energyAmount.setSIPrefix(EnergyUnitFactorPrefixSI.KILO_3);
		energyAmount.setValue(value);
		return energyAmount;
	}
	private static TechnicalSystemState createState(String stateID, int batteryState) {
		// Every state lasts 1000 in configuration Default. ControlStrategyTest integrates each
		// step as one second, dividing by 3600 to get Wh.
		TechnicalSystemState tss = new TechnicalSystemState(stateID, 1000, "Default");
		FixedInteger ioBatteryState = new FixedInteger();
		ioBatteryState.setVariableID(BatteryAgent.VARIABLE_ID_BATTERY_STATE);
		ioBatteryState.setValue(batteryState);
		tss.getIOlist().add(ioBatteryState);
		return tss;
	}
	/**
	 * The cast relies on the entry under StaticParameters being the Battery_DataModel that
	 * createTechnicalSystem stores there.
	 */
	public static Battery_DataModel getBatteryDataModel(TechnicalSystem technicalSystem) {
		OptionModelController omc = new OptionModelController();
		SystemVariableDefinitionStaticModel staticParameters = (SystemVariableDefinitionStaticModel) omc.getSystemVariableDefinition(technicalSystem.getSystemVariables(), "StaticParameters");
		return (Battery_DataModel) omc.getStaticModelInstance(staticParameters);
	}

	/**
	 * Builds the network model: the battery (type Battery, with the BatteryEomAdapter) next to
	 * each of the sensors (type Sensor).
	 */
	public static NetworkModel createNetworkModel(TechnicalSystem technicalSystem, String batteryID, String... sensorIDs) {
		// With no sensor IDs the battery component stands alone. BatteryAgentTest uses this to get
		// a null sensor choice.
		NetworkModel networkModel = new NetworkModel();
		NetworkComponent battery = new NetworkComponent(batteryID, "Battery", technicalSystem);
		networkModel.addNetworkComponent(battery);
		for (String sensorID : sensorIDs) {
			NetworkComponent sensor = new NetworkComponent(sensorID, "Sensor", null);
			networkModel.addNetworkComponent(sensor);
			networkModel.connect(battery, sensor);
		}
		// Component type Battery gets BatteryEomAdapter as its adapter class. No settings are
		// registered for type Sensor.
		networkModel.getGeneralGraphSettings4MAS().getCurrentCTS().put("Battery", new ComponentTypeSettings(BatteryEomAdapter.class.getName()));
		return networkModel;
	}

	/**
	 * Prints what the battery agent got from the sensor and one line per control cycle.
	 */
	private static void printCycles(BatteryAgent batteryAgent, ModbusBatteryDevice device, int cyclesToShow) throws InterruptedException {

		// Waits until the agent has created its I/O. Only then is the strategy read, once, and
		// reused for every poll.
		while (batteryAgent.getEnergyAgentIO()==null) {
			Thread.sleep(50);
		}
		AbstractEvaluationStrategyRT strategy = batteryAgent.getInternalDataModel().getOptionModelController().getEvaluationStrategyRT();
		boolean measurementShown = false;
		TechnicalSystemStateEvaluation tsseShown = null;
		int cycle = 0;
		while (cycle<cyclesToShow) {
			Thread.sleep(50);
			// The sensor voltages are printed only once, the first time the agent holds a
			// measurement.
			if (measurementShown==false && batteryAgent.getInternalDataModel().getSensorMeasurement()!=null) {
				TriPhaseElectricalNodeState nodeState = batteryAgent.getInternalDataModel().getSensorMeasurement().getElectricalNodeState();
				System.out.println(BATTERY_ID + ": received from the sensor U1 " + nodeState.getL1().getVoltageAbs().getValue() + " V, U2 " + nodeState.getL2().getVoltageAbs().getValue() + " V, U3 " + nodeState.getL3().getVoltageAbs().getValue() + " V");
				measurementShown = true;
			}
			FixedVariableList measurements = batteryAgent.getInternalDataModel().getMeasurementsFromSystem();
			TechnicalSystemStateEvaluation tsse = strategy.getTechnicalSystemStateEvaluation();
			// A cycle counts only when the strategy holds a different evaluation object than last
			// time, that evaluation has a parent, and measurements exist. Otherwise the 50 ms poll
			// repeats without counting.
			if (tsse==tsseShown || tsse.getParent()==null || measurements==null) {
				continue;
			}
			tsseShown = tsse;
			cycle++;
			// The operating mode comes from the measurements, not from the evaluation, and any
			// value other than automatic prints as manual.
			int operatingMode = ((FixedInteger) measurements.getVariable(BatteryAgent.VARIABLE_ID_OPERATING_MODE)).getValue();
			StringBuilder line = new StringBuilder(BATTERY_ID + " cycle " + cycle + ": " + tsse.getStateID() + ", " + (operatingMode==BatteryAgent.OPERATING_MODE_AUTOMATIC ? "automatic" : "manual") + ", P per phase");
			for (AbstractInterfaceFlow flow : tsse.getUsageOfInterfaces()) {
				// Each interface flow is cast to EnergyFlowInWatt, one value for each active-power
				// phase.
				line.append(" " + String.format("%.1f", ((EnergyFlowInWatt) flow).getValue()));
			}
			line.append(" W");
			for (StorageLoadEnergy storageLoad : tsse.getStorageLoads()) {
				line.append(", " + storageLoad.getInterfaceID() + " " + String.format("%.3f", storageLoad.getStorageLoad().getValue()) + " Wh");
			}
			// Registers 0 to 3 are shown only in TestBedReal, the only mode that creates a device.
			if (device!=null) {
				line.append(", device registers " + device.getRegisterValue(0) + " " + device.getRegisterValue(1) + " " + device.getRegisterValue(2) + " " + device.getRegisterValue(3));
			}
			System.out.println(line);
		}
	}

	/**
	 * Creates and initializes the runtime adapter of a battery, as the visualisation does.
	 */
	public static BatteryEomAdapter createAdapter(NetworkModel networkModel, String batteryID, DisplayAgent displayAgent) {
		// initialize is called last, after the component, a new GraphEnvironmentController over
		// the given network model and the display agent have been set.
		BatteryEomAdapter adapter = new BatteryEomAdapter();
		adapter.setNetworkComponent(networkModel.getNetworkComponent(batteryID));
		adapter.setGraphController(new GraphEnvironmentController(networkModel));
		adapter.setDisplayAgent(displayAgent);
		adapter.initialize();
		return adapter;
	}

	/**
	 * Shows one small window for the battery: a right-click opens the adapter's menu, the button
	 * the static-parameter dialog. Closing the window ends the run.
	 */
	private static void showWindow(NetworkModel networkModel, DisplayAgent displayAgent) {

		// The adapter is built on the calling thread, while the frame is built later on the event
		// dispatch thread.
		BatteryEomAdapter adapter = createAdapter(networkModel, BATTERY_ID, displayAgent);
		TechnicalSystem technicalSystem = networkModel.getNetworkComponent(BATTERY_ID).getTechnicalSystem();
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame(BATTERY_ID);
			// Closing the frame exits the JVM, which is how a --gui run ends.
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			JLabel label = new JLabel("Right-click: operating mode of " + BATTERY_ID, SwingConstants.CENTER);
			label.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent me) {
					if (SwingUtilities.isRightMouseButton(me)) {
						// A new popup is filled from the adapter on every right-click, so it shows
						// the elements the adapter returns at that moment.
						JPopupMenu popupMenu = new JPopupMenu();
						for (JComponent element : adapter.getJPopupMenuElements()) {
							popupMenu.add(element);
						}
						popupMenu.show(label, me.getX(), me.getY());
					}
				}
			});
			JButton button = new JButton("Static parameters ...");
			button.addActionListener(ae -> {
				// Each press builds a new OptionModelController bound to the technical system and
				// opens a dialog for the model stored under StaticParameters, owned by the frame.
				OptionModelController omc = new OptionModelController();
				omc.setTechnicalSystem(technicalSystem);
				BatteryStaticDataModel staticModel = new BatteryStaticDataModel(omc);
				staticModel.setStaticDataModel(getBatteryDataModel(technicalSystem));
				staticModel.getNewModelDialog(frame).setVisible(true);
			});
			frame.getContentPane().add(label, BorderLayout.CENTER);
			frame.getContentPane().add(button, BorderLayout.SOUTH);
			frame.setSize(320, 140);
			frame.setVisible(true);
		});
	}
}
