package energy.optionModel.gui.sysVariables;

import energy.OptionModelController;

import java.awt.Frame;
import java.io.Serializable;

// Stand-in for the host framework's class energy.optionModel.gui.sysVariables.AbstractStaticModel: the
// editor side of a static data model.
public abstract class AbstractStaticModel {

	protected OptionModelController optionModelController;

	public AbstractStaticModel(OptionModelController optionModelController) {
		this.optionModelController = optionModelController;
	}

	public abstract AbstractStaticModelDialog getNewModelDialog(Frame owner);
	public abstract Serializable getStaticDataModel();
	public abstract void setStaticDataModel(Serializable staticModel);
}
