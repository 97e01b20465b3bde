package energy.optionModel.gui.sysVariables;

import java.awt.Frame;

import javax.swing.JDialog;

// Stand-in for the host framework's class energy.optionModel.gui.sysVariables.AbstractStaticModelDialog:
// a modal dialog that edits a static model.
public abstract class AbstractStaticModelDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	protected AbstractStaticModel staticModel;

	public AbstractStaticModelDialog(Frame owner, AbstractStaticModel staticModel) {
		super(owner, true);
		this.staticModel = staticModel;
	}
}
