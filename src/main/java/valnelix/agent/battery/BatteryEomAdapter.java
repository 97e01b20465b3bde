/*
 * Backs a battery component's context menu during runtime visualization and keeps it in step with
 * the battery agent over ACL messages. A cached BatteryOperatingState drives the check marks of
 * the automatic item and the three manual items. Building the popup sends a state request to the
 * agent. The agent's reply reaches forwardACLMessage through the display agent and replaces the
 * cached state. A menu click edits the cached state, refreshes the check marks and sends the whole
 * state object back to the agent.
 */
package valnelix.agent.battery;

import de.enflexit.eom.awb.adapter.EomAdapter;

import jade.core.AID;
import jade.lang.acl.ACLMessage;
import jade.lang.acl.UnreadableException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.awb.env.networkModel.NetworkComponent;
import org.awb.env.networkModel.settings.ComponentTypeSettings;
import org.awb.env.networkModel.visualisation.ACLMessageForwardingListener;
import org.awb.env.networkModel.visualisation.DisplayAgent;

/**
 * EOM adapter that supports the Battery Agent.
 * 
 */
public class BatteryEomAdapter extends EomAdapter implements ACLMessageForwardingListener, ActionListener {
	
	/**
	 * Conversation IDs shared with the agent: toggle messages carry the full state object, while
	 * the request carries no content and its reply is matched by the same ID in forwardACLMessage.
	 */
	public static final String CONVERSATION_ID_TOGGLE_OPERATION = "toggleOperation"; 
	public static final String CONVERSATION_ID_REQUEST_OPERATION_STATE = "requestOperationState";

	/**
	 * Created lazily on first access; it is the single source both for the check marks and for the
	 * content of outgoing toggle messages.
	 */
	private BatteryOperatingState batteryOperatingState;
	
	private JCheckBoxMenuItem menuItemAutomatic;
	private JMenu menuManually;
	private JCheckBoxMenuItem menuItemBateryStateCharge;
	private JCheckBoxMenuItem menuItemBateryStateIdle;
	private JCheckBoxMenuItem menuItemBateryStateDisCharge;

	
	/* (non-Javadoc)
	 * @see de.enflexit.eom.awb.adapter.EomAdapter#initialize()
	 */
	@Override
	public void initialize() {
		// Only in runtime visualization is the listener registered; otherwise forwardACLMessage is
		// never fed and the popup stays empty.
		if (this.isRuntimeVisualization()==true) {
			// --- Register the Adapter as receiver for sent messages  --
			DisplayAgent da = this.getDisplayAgent();
			if (da!=null) {
				da.addACLMessageForwardingListener(this);
				
			} else {
				System.err.println("DisplayAgent is null!");
			}
		}
	}
	
	/**
	 * A fresh BatteryOperatingState has both int fields at 0 until a reply or a click sets them.
	 */
	private BatteryOperatingState getBatteryOperatingState() {
		if (batteryOperatingState==null) {
			this.setBatteryOperatingState(new BatteryOperatingState());
		}
		return batteryOperatingState;
	}
	/**
	 * Every state change goes through here so the four check marks always reflect the cached
	 * object; the manual items depend only on the battery state, so even in automatic mode one of
	 * them shows as selected.
	 */
	private void setBatteryOperatingState(BatteryOperatingState bos) {
		this.batteryOperatingState = bos;
		this.getJMenuItemAutomatic().setSelected(batteryOperatingState.getOperatingMode()==BatteryAgent.OPERATING_MODE_AUTOMATIC);
		this.getMenuItemBateryStateCharge().setSelected(batteryOperatingState.getBatteryState() == BatteryAgent.BATTERY_STATE_CHARGE);
		this.getMenuItemBateryStateIdle().setSelected(batteryOperatingState.getBatteryState() == BatteryAgent.BATTERY_STATE_IDLE);
		this.getMenuItemBateryStateDisCharge().setSelected(batteryOperatingState.getBatteryState() == BatteryAgent.BATTERY_STATE_DISCHARGE);
	}
	
	/* (non-Javadoc)
	 * @see de.enflexit.eom.awb.adapter.EomAdapter#getJPopupMenuElements()
	 */
	@Override
	public Vector<JComponent> getJPopupMenuElements() {
		// The request is asynchronous: the menu opens with the last known state, and the check
		// marks update once the reply arrives in forwardACLMessage.
		if (this.isRuntimeVisualization()==true) {
			// --- Send Request for current operation mode to the agent ------------------------
			this.sendRequestOperationStateMessage();
			// --- Create and return the JPopupMenu --------------------------------------------
			Vector<JComponent> popupMenuElements = new Vector<JComponent>();
			popupMenuElements.add(this.getJMenuItemAutomatic());
			popupMenuElements.add(this.getJMenuManually());
			return popupMenuElements;
		}
		// Outside runtime visualization no elements are offered, so the menu gets nothing from
		// this adapter.
		return null;
	}
	/**
	 * The items are built once and reused, so the same instances are compared by identity in
	 * actionPerformed.
	 */
	private JMenuItem getJMenuItemAutomatic() {
		if (menuItemAutomatic==null) {
			menuItemAutomatic = new JCheckBoxMenuItem("Automatic Operation");
			menuItemAutomatic.setIcon(new ImageIcon(BatteryEomAdapter.class.getResource("/valnelix/agent/battery/img/Automatic.png")));
			menuItemAutomatic.addActionListener(this);
		}
		return menuItemAutomatic;
	}
	private JMenu getJMenuManually() {
		if (menuManually==null) {
			menuManually = new JMenu("Manual Operation");
			menuManually.setIcon(new ImageIcon(BatteryEomAdapter.class.getResource("/valnelix/agent/battery/img/Manual.png")));
			menuManually.add(this.getMenuItemBateryStateCharge());
			menuManually.add(this.getMenuItemBateryStateIdle());
			menuManually.add(this.getMenuItemBateryStateDisCharge());
		}
		return menuManually;
	}
	
	private JCheckBoxMenuItem getMenuItemBateryStateCharge() {
		if (menuItemBateryStateCharge == null) {
			menuItemBateryStateCharge = new JCheckBoxMenuItem("Charge");
			menuItemBateryStateCharge.setIcon(new ImageIcon(BatteryEomAdapter.class.getResource("/valnelix/agent/battery/img/StatGreen.png")));
			menuItemBateryStateCharge.addActionListener(this);
		}
		return menuItemBateryStateCharge;
	}
	private JCheckBoxMenuItem getMenuItemBateryStateIdle() {
		if (menuItemBateryStateIdle == null) {
			menuItemBateryStateIdle = new JCheckBoxMenuItem("Idle");
			menuItemBateryStateIdle.setIcon(new ImageIcon(BatteryEomAdapter.class.getResource("/valnelix/agent/battery/img/StatGrey.png")));
			menuItemBateryStateIdle.addActionListener(this);
		}
		return menuItemBateryStateIdle;
	}
	private JCheckBoxMenuItem getMenuItemBateryStateDisCharge() {
		if (menuItemBateryStateDisCharge == null) {
			menuItemBateryStateDisCharge = new JCheckBoxMenuItem("Discharge");
			menuItemBateryStateDisCharge.setIcon(new ImageIcon(BatteryEomAdapter.class.getResource("/valnelix/agent/battery/img/StatRed.png")));
			menuItemBateryStateDisCharge.addActionListener(this);
		}
		return menuItemBateryStateDisCharge;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		// --- Operating mode: 1 = automatic, 0 = manual; battery state: 0 = discharge, 1 = charge, 2 = idle
		if (ae.getSource()==this.getJMenuItemAutomatic()) {
			// Automatic only changes the mode; the battery state stays as last known.
			this.getBatteryOperatingState().setOperatingMode(BatteryAgent.OPERATING_MODE_AUTOMATIC);
			
		} else if (ae.getSource()==this.getMenuItemBateryStateCharge()) {
			// Each manual item sets both fields, so choosing a state also switches the battery out
			// of automatic mode.
			this.getBatteryOperatingState().setOperatingMode(BatteryAgent.OPERATING_MODE_MANUAL);
			this.getBatteryOperatingState().setBatteryState(BatteryAgent.BATTERY_STATE_CHARGE);
			
		}  else if (ae.getSource()==this.getMenuItemBateryStateIdle()) {
			this.getBatteryOperatingState().setOperatingMode(BatteryAgent.OPERATING_MODE_MANUAL);
			this.getBatteryOperatingState().setBatteryState(BatteryAgent.BATTERY_STATE_IDLE);
			
		} else if (ae.getSource()==this.getMenuItemBateryStateDisCharge()) {
			this.getBatteryOperatingState().setOperatingMode(BatteryAgent.OPERATING_MODE_MANUAL);
			this.getBatteryOperatingState().setBatteryState(BatteryAgent.BATTERY_STATE_DISCHARGE);
		}
		// Passing the cached object to itself refreshes the check marks; a Swing check box toggles
		// itself on click, and without this, stale items would stay ticked.
		this.setBatteryOperatingState(this.getBatteryOperatingState());
		this.sendSwitchingMessage();
	}
	
	/**
	 * This method sends the switching message to the underlying BatteryAgent.
	 */
	private void sendSwitchingMessage() {
		// --- Create ACLMessage ------------------------------------
		ACLMessage message = new ACLMessage(ACLMessage.REQUEST);
		message.setConversationId(BatteryEomAdapter.CONVERSATION_ID_TOGGLE_OPERATION);
		// The receiver is resolved by local name, not by a globally unique name, because the agent
		// is named after the network component ID.
		message.addReceiver(this.getMyAgentAID());
		try {
			// Java serialization of the state object, which implements Serializable, is what lets
			// the agent read both mode and battery state from one message.
			message.setContentObject(this.getBatteryOperatingState());
		} catch (IOException e) {
			System.err.println("Error setting content object for switch on/off message");
			e.printStackTrace();
		}
		// --- Send message -----------------------------------------
		this.send(message);
	}
	/**
	 * This method requests the current operating state from the underlying BatteryAgent.
	 */
	private void sendRequestOperationStateMessage() {
		// --- Create ACLMessage ------------------------------------
		ACLMessage message = new ACLMessage(ACLMessage.REQUEST);
		message.setConversationId(BatteryEomAdapter.CONVERSATION_ID_REQUEST_OPERATION_STATE);
		message.addReceiver(this.getMyAgentAID());
		// --- Send message -----------------------------------------
		this.send(message);
	}
	
	/**
	 * Returns the AID of the agent that belongs to the network component.
	 *
	 * @return the my agent aid
	 */
	private AID getMyAgentAID() {
		// --- The agent is named after the network component ID --
		return new AID(this.networkComponent.getId(), false);
	}
	
	/* (non-Javadoc)
	 * @see org.awb.env.networkModel.visualisation.ACLMessageForwardingListener#forwardACLMessage(jade.lang.acl.ACLMessage)
	 */
	@Override
	public void forwardACLMessage(ACLMessage msg) {
		if (msg!=null) {
			// The display agent forwards messages of all components, so the sender's local name is
			// taken as its network component ID. Only state-request replies from this adapter's own
			// component, whose type uses this adapter class, are applied.
			String netCompID = msg.getSender().getLocalName();
			// The display agent forwards every component's traffic, so any sender with a different
			// name is ignored before any model lookup.
			if (netCompID.equals(this.networkComponent.getId())==false) return;
			NetworkComponent netComp =  this.graphController.getNetworkModel().getNetworkComponent(netCompID);
			// Component type settings are looked up by the component's type in the currently
			// active settings set.
			ComponentTypeSettings cts = this.graphController.getNetworkModel().getGeneralGraphSettings4MAS().getCurrentCTS().get(netComp.getType());
			if (cts.getAdapterClass().equals(this.getClass().getName())==true && msg.getConversationId()!=null && msg.getConversationId().equals(CONVERSATION_ID_REQUEST_OPERATION_STATE)==true) {
				// --- Extract the message content --------
				try {
					// Applying the reply through the setter also updates the check marks; it
					// replaces the cached object rather than copying into it.
					BatteryOperatingState bos = (BatteryOperatingState) msg.getContentObject();
					this.setBatteryOperatingState(bos);
				} catch (UnreadableException e) {
					System.err.println("BatteryEomAdapter, component " + this.getMyAgentAID().getLocalName() + ": Error extracting message content!");
					e.printStackTrace();
				}
			}
		}
	}
}
