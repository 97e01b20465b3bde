package valnelix.agent.battery;

import static org.junit.jupiter.api.Assertions.fail;

import de.enflexit.ea.core.dataModel.deployment.AgentOperatingMode;

import energy.optionModel.TechnicalSystem;

import jade.wrapper.ContainerController;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.awb.env.networkModel.NetworkModel;
import org.awb.env.networkModel.visualisation.DisplayAgent;

import stubs.SensorAgent;
import valnelix.agent.battery.example.BatteryExample;

/**
 * One JADE platform on loopback for all tests of this JVM; agents get names of their own.
 */
final class JadeTestPlatform {

	private static ContainerController container;

	static synchronized ContainerController getContainer() {
		if (container==null) {
			container = BatteryExample.startPlatform(1199);
		}
		return container;
	}

	/**
	 * Starts a sensor with the voltages 225/226/224 V (unless no sensor is named) and then a battery
	 * agent next to the given sensors, as BatteryExample does.
	 */
	static BatteryAgent startBattery(String batteryID, AgentOperatingMode mode, String strategy, String... sensorIDs) throws Exception {
		if (sensorIDs.length>0) {
			getContainer().createNewAgent(sensorIDs[0], SensorAgent.class.getName(), new Object[] {"225", "226", "224"}).start();
		}
		TechnicalSystem technicalSystem = BatteryExample.createTechnicalSystem(BatteryAgent.class.getPackageName() + "." + strategy);
		NetworkModel networkModel = BatteryExample.createNetworkModel(technicalSystem, batteryID, sensorIDs);
		BatteryAgent batteryAgent = new BatteryAgent();
		batteryAgent.setArguments(new Object[] {mode, networkModel});
		getContainer().acceptNewAgent(batteryID, batteryAgent).start();
		waitFor(() -> batteryAgent.getEnergyAgentIO()!=null, "the agent's setup");
		return batteryAgent;
	}

	/**
	 * Starts a display agent and creates the battery's runtime adapter on it.
	 */
	static BatteryEomAdapter startAdapter(BatteryAgent batteryAgent, String displayAgentName) throws Exception {
		DisplayAgent displayAgent = new DisplayAgent();
		getContainer().acceptNewAgent(displayAgentName, displayAgent).start();
		return BatteryExample.createAdapter(batteryAgent.getNetworkModel(), batteryAgent.getLocalName(), displayAgent);
	}
	/**
	 * Requests the popup menu once (the agent's reply ticks it later) and returns its items by
	 * text, Manual Operation's sub-items included.
	 */
	static Map<String, JMenuItem> getMenuItems(BatteryEomAdapter adapter) throws Exception {
		Map<String, JMenuItem> items = new HashMap<>();
		// --- On Swing's thread, as the visualisation opens its popup menus ---
		SwingUtilities.invokeAndWait(() -> {
			for (JComponent element : adapter.getJPopupMenuElements()) {
				items.put(((JMenuItem) element).getText(), (JMenuItem) element);
				if (element instanceof JMenu) {
					for (int i = 0; i < ((JMenu) element).getItemCount(); i++) {
						items.put(((JMenu) element).getItem(i).getText(), ((JMenu) element).getItem(i));
					}
				}
			}
		});
		return items;
	}

	static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		while (condition.getAsBoolean()==false) {
			if (System.currentTimeMillis()>deadline) {
				fail("Timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}
}
