/*
 * Exercises the battery's Swing parts. edit builds the static-parameter dialog for a
 * Battery_DataModel, finds its text fields and buttons by walking the content pane, types into
 * each field, and checks that a typed letter is consumed in every field except the IP field. It
 * then presses OK or Cancel and expects the dialog to be no longer displayable. The first test
 * checks that OK stores the parsed values, with an empty field becoming 0.0, and that Cancel keeps
 * the old ones. The second drives an agent through the runtime popup menu and checks that a state
 * reply ticks items only in the adapter of the matching battery.
 */
package valnelix.agent.battery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valnelix.agent.battery.JadeTestPlatform.getMenuItems;
import static valnelix.agent.battery.JadeTestPlatform.startBattery;
import static valnelix.agent.battery.JadeTestPlatform.waitFor;

import de.enflexit.ea.core.dataModel.deployment.AgentOperatingMode;

import energy.OptionModelController;
import energy.optionModel.gui.sysVariables.AbstractStaticModelDialog;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.awb.env.networkModel.NetworkComponent;
import org.junit.jupiter.api.Test;

import valnelix.agent.battery.example.BatteryExample;

/**
 * The static-parameter dialog and the runtime popup menu; needs a display (xvfb-run).
 */
class BatteryGuiTest {

	/**
	 * Uses the same values as BatteryExample.createTechnicalSystem, so the dialog opens with known
	 * texts such as 30.0 for the current.
	 */
	private static Battery_DataModel model() {
		Battery_DataModel model = new Battery_DataModel();
		model.setStringIP("127.0.0.1");
		model.setRatedVoltageUniPhase(230);
		model.setDisChargeCurrent(30);
		model.setVoltageDrop(0.1);
		model.setRatedPowerTriPhase(10000);
		model.setCapacity(50);
		return model;
	}

	/**
	 * Opens the dialog for the model, types the six texts in the dialog's order (IP, rated
	 * voltage, current, voltage drop, rated power, capacity) and presses the named button.
	 */
	private static void edit(Battery_DataModel model, String button, String... texts) {
		BatteryStaticDataModel staticModel = new BatteryStaticDataModel(new OptionModelController());
		staticModel.setStaticDataModel(model);
		AbstractStaticModelDialog dialog = staticModel.getNewModelDialog(null);
		List<JTextField> fields = new ArrayList<>();
		JButton pressed = null;
		// Only direct children of the content pane are searched: text fields in their order, and
		// the components inside panels. Every component in a panel is cast to JButton, so those
		// panels may hold only buttons.
		for (Component component : dialog.getContentPane().getComponents()) {
			if (component instanceof JTextField) {
				fields.add((JTextField) component);
			} else if (component instanceof JPanel) {
				for (Component inPanel : ((JPanel) component).getComponents()) {
					if (((JButton) inPanel).getText().equals(button)) {
						pressed = (JButton) inPanel;
					}
				}
			}
		}
		// Index 2 is the discharge current, shown as 30.0 from the double 30.
		assertEquals("127.0.0.1", fields.get(0).getText());
		assertEquals("30.0", fields.get(2).getText());
		for (int i = 0; i < texts.length; i++) {
			fields.get(i).setText(texts[i]);
			// --- A letter typed into a numeric field is dropped ---------
			KeyEvent letter = new KeyEvent(fields.get(i), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
			for (KeyListener keyListener : fields.get(i).getKeyListeners()) {
				keyListener.keyTyped(letter);
			}
			// Field 0 holds the IP text, so letters are allowed there.
			assertTrue(i==0 || letter.isConsumed(), "letter dropped in field " + i);
		}
		// doClick runs the button's action on this thread before returning.
		pressed.doClick();
		assertFalse(dialog.isDisplayable());
	}

	@Test
	void dialogOkStoresTheValuesAndCancelKeepsThem() {
		Battery_DataModel model = model();
		// The empty fourth text is the voltage drop, which is stored as 0.0.
		edit(model, "OK", "10.1.2.3", "231.5", "20", "", "8000", "40");
		assertEquals("10.1.2.3", model.getStringIP());
		assertEquals(231.5, model.getRatedVoltageUniPhase());
		assertEquals(20.0, model.getDisChargeCurrent());
		assertEquals(0.0, model.getVoltageDrop());
		assertEquals(8000.0, model.getRatedPowerTriPhase());
		assertEquals(40.0, model.getCapacity());

		Battery_DataModel kept = model();
		// Every field is changed before Cancel, yet the model keeps all of its original values.
		edit(kept, "Cancel", "10.1.2.3", "1", "2", "3", "4", "5");
		assertEquals("127.0.0.1", kept.getStringIP());
		assertEquals(230.0, kept.getRatedVoltageUniPhase());
		assertEquals(30.0, kept.getDisChargeCurrent());
		assertEquals(0.1, kept.getVoltageDrop());
	}

	@Test
	void popupMenuSwitchesTheAgentAndTicksItsReportedState() throws Exception {
		BatteryAgent agent = startBattery("BatteryGui", AgentOperatingMode.Simulation, "BatteryControlStrategyRT", "SensorGui");
		BatteryEomAdapter adapter = JadeTestPlatform.startAdapter(agent, "DisplayGui");
		// The menu is used only after the first control cycle has set the operating mode to
		// automatic.
		waitFor(() -> agent.getInternalDataModel().getBatteryOperatingState().getOperatingMode()==BatteryAgent.OPERATING_MODE_AUTOMATIC, "the first control cycle");

		// --- Clicking Charge sends toggleOperation, the agent goes manual / charge ---
		Map<String, JMenuItem> menu = getMenuItems(adapter);
		waitFor(() -> menu.get("Automatic Operation").isSelected(), "the agent's state in the menu");
		// The click runs on the event dispatch thread through invokeAndWait, as Swing expects.
		SwingUtilities.invokeAndWait(menu.get("Charge")::doClick);
		waitFor(() -> agent.getInternalDataModel().getBatteryOperatingState().getOperatingMode()==BatteryAgent.OPERATING_MODE_MANUAL, "the toggle");
		assertEquals(BatteryAgent.BATTERY_STATE_CHARGE, agent.getInternalDataModel().getBatteryOperatingState().getBatteryState());

		// --- A second adapter asks for the state, the agent's reply ticks Charge ---
		BatteryEomAdapter secondAdapter = JadeTestPlatform.startAdapter(agent, "DisplayGui2");
		// A second battery component without a technical system is added so that an adapter for
		// another battery shares the second display agent.
		agent.getNetworkModel().addNetworkComponent(new NetworkComponent("BatteryGuiOther", "Battery", null));
		BatteryEomAdapter otherBatteryAdapter = BatteryExample.createAdapter(agent.getNetworkModel(), "BatteryGuiOther", secondAdapter.getDisplayAgent());
		Map<String, JMenuItem> otherMenu = getMenuItems(secondAdapter);
		// The second adapter was never clicked, so Charge can only be ticked by the agent's reply
		// to its state request.
		waitFor(() -> otherMenu.get("Charge").isSelected(), "the reply");
		assertFalse(otherMenu.get("Automatic Operation").isSelected());
		assertFalse(otherMenu.get("Discharge").isSelected());
		// --- Another battery's adapter on the same display agent ignored the reply ---
		assertFalse(getMenuItems(otherBatteryAdapter).get("Charge").isSelected());
	}
}
