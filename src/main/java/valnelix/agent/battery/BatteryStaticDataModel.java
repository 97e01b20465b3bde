/*
 * Holds the battery's static parameter object for the framework, which stores it through
 * setStaticDataModel, reads it back through getStaticDataModel and edits it in a dialog built
 * around this model.
 */
package valnelix.agent.battery;

import energy.OptionModelController;
import energy.optionModel.gui.sysVariables.AbstractStaticModel;
import energy.optionModel.gui.sysVariables.AbstractStaticModelDialog;

import java.awt.Frame;
import java.io.Serializable;

public class BatteryStaticDataModel extends AbstractStaticModel {

	private Battery_DataModel batteryDataModel;
	
	public BatteryStaticDataModel (OptionModelController optionModelController) {
		super (optionModelController);
	}
	
	@Override
	public AbstractStaticModelDialog getNewModelDialog(Frame owner) {
		// create dialog including GUI-Component
		return new BatteryStaticModelDialog (owner, this);
	}

	@Override
	public Serializable getStaticDataModel() {
		// Returns null until setStaticDataModel has been called.
		return batteryDataModel;
	}

	@Override
	public void setStaticDataModel(Serializable staticModel) {
		// The cast throws ClassCastException for any Serializable that is not a Battery_DataModel,
		// while null passes and clears the field.
		batteryDataModel = (Battery_DataModel) staticModel;
	}
}
