/*
 * Shows a form of six labelled text fields for a Battery_DataModel and writes the edited values
 * back to it when OK is pressed. The constructor takes the model from the given static model,
 * builds the layout and then copies the model's values into the fields, replacing the defaults the
 * getters set. Each component is created lazily by its getter and cached in a field, so
 * initialize, loadDataModelToDialog and actionPerformed all work on the same instances. On OK the
 * text goes through getTextFieldContent and getNumericValue into that same model object and the
 * dialog is disposed; Cancel disposes without writing anything.
 */
package valnelix.agent.battery;

import de.enflexit.common.swing.KeyAdapter4Numbers;

import energy.optionModel.gui.sysVariables.AbstractStaticModel;
import energy.optionModel.gui.sysVariables.AbstractStaticModelDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BatteryStaticModelDialog extends AbstractStaticModelDialog implements ActionListener {

	private static final long serialVersionUID = 8027574099572403096L;
	
	private BatteryStaticDataModel batteryStaticDataModel;
	/**
	 * The model being edited: taken from the static model in the constructor, or created by
	 * getBatteryDataModell when that was null.
	 */
	private Battery_DataModel batteryDataModel;
	
	private JLabel lblStringIP;
	private JTextField txtStringIP;

	private JButton btnOk;
	private JButton btnCancel;
	
	private JLabel lblRatedVoltageUniPhase;
	private JTextField txtRatedVoltageUniPhase;
	
	private JPanel panel;
	
	private JLabel lblRatedPower;
	private JTextField jTextFieldRatedPower;
	
	private JLabel jLabelCapacity;
	private JTextField jTextFieldCapacity;
	
	private JLabel lblRatedCurrent;
	private JTextField textFieldRatedCurrent;
	private JLabel lblVoltageDrop;
	private JTextField textField_VoltageDrop;
	
	/**
	 * Instantiates the dialog.
	 * @param owner
	 * @param staticModel
	 */
	public BatteryStaticModelDialog(Frame owner, AbstractStaticModel staticModel) {
		super(owner, staticModel);
		// The cast needs the static model's data to be a Battery_DataModel or null; a null is
		// replaced later by getBatteryDataModell with a fresh model.
		this.setBatteryDataModel((Battery_DataModel) staticModel.getStaticDataModel());
		this.initialize();
		this.loadDataModelToDialog();
	}
	
	/**
	 * Initializes the dialog.
	 */
	private void initialize() {
		this.setTitle("Battery DataModel");
		this.setSize(600, 346);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Two columns: labels in column 0 keep their preferred width, while column 1 has weight
		// 1.0 and takes all extra width, so the text fields stretch with the dialog.
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0,0,0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		GridBagConstraints gbc_lblStringIP = new GridBagConstraints();
		// Row 0 gets a top inset of 20 and row 5 a bottom inset of 20, which frame the six
		// label/field rows; every row in between uses only 5 below.
		gbc_lblStringIP.insets = new Insets(20, 20, 5, 5);
		gbc_lblStringIP.anchor = GridBagConstraints.WEST;
		gbc_lblStringIP.gridx = 0;
		gbc_lblStringIP.gridy = 0;
		getContentPane().add(this.getLblStringIP(), gbc_lblStringIP);
		GridBagConstraints gbc_txtStringIP = new GridBagConstraints();
		gbc_txtStringIP.insets = new Insets(20, 0, 5, 20);
		gbc_txtStringIP.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtStringIP.gridx = 1;
		gbc_txtStringIP.gridy = 0;
		getContentPane().add(this.getTxtStringIP(), gbc_txtStringIP);
		GridBagConstraints gbc_lblRatedVoltageUniPhase = new GridBagConstraints();
		gbc_lblRatedVoltageUniPhase.insets = new Insets(0, 20, 5, 5);
		gbc_lblRatedVoltageUniPhase.anchor = GridBagConstraints.WEST;
		gbc_lblRatedVoltageUniPhase.gridx = 0;
		gbc_lblRatedVoltageUniPhase.gridy = 1;
		getContentPane().add(this.getLblRatedVoltageUniPhase(), gbc_lblRatedVoltageUniPhase);
		GridBagConstraints gbc_txtRatedVoltageUniPhase = new GridBagConstraints();
		gbc_txtRatedVoltageUniPhase.insets = new Insets(0, 0, 5, 20);
		gbc_txtRatedVoltageUniPhase.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtRatedVoltageUniPhase.gridx = 1;
		gbc_txtRatedVoltageUniPhase.gridy = 1;
		getContentPane().add(this.getTxtRatedVoltageUniPhase(), gbc_txtRatedVoltageUniPhase);
		// Rated Current row: its field is loaded from and stored into the model's discharge
		// current, not a property named after the label.
		GridBagConstraints gbc_lblRatedCurrent = new GridBagConstraints();
		gbc_lblRatedCurrent.anchor = GridBagConstraints.WEST;
		gbc_lblRatedCurrent.insets = new Insets(0, 20, 5, 5);
		gbc_lblRatedCurrent.gridx = 0;
		gbc_lblRatedCurrent.gridy = 2;
		getContentPane().add(this.getLblRatedCurrent(), gbc_lblRatedCurrent);
		GridBagConstraints gbc_textFieldRatedCurrent = new GridBagConstraints();
		gbc_textFieldRatedCurrent.insets = new Insets(0, 0, 5, 20);
		gbc_textFieldRatedCurrent.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldRatedCurrent.gridx = 1;
		gbc_textFieldRatedCurrent.gridy = 2;
		getContentPane().add(this.getTextFieldRatedCurrent(), gbc_textFieldRatedCurrent);
		GridBagConstraints gbc_lblVoltageDrop = new GridBagConstraints();
		gbc_lblVoltageDrop.anchor = GridBagConstraints.WEST;
		gbc_lblVoltageDrop.insets = new Insets(0, 20, 5, 5);
		gbc_lblVoltageDrop.gridx = 0;
		gbc_lblVoltageDrop.gridy = 3;
		getContentPane().add(this.getLblVoltageDrop(), gbc_lblVoltageDrop);
		GridBagConstraints gbc_textField_VoltageDrop = new GridBagConstraints();
		gbc_textField_VoltageDrop.insets = new Insets(0, 0, 5, 20);
		gbc_textField_VoltageDrop.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_VoltageDrop.gridx = 1;
		gbc_textField_VoltageDrop.gridy = 3;
		getContentPane().add(this.getTextField_VoltageDrop(), gbc_textField_VoltageDrop);
		GridBagConstraints gbc_lblRatedPower = new GridBagConstraints();
		gbc_lblRatedPower.insets = new Insets(0, 20, 5, 5);
		gbc_lblRatedPower.anchor = GridBagConstraints.WEST;
		gbc_lblRatedPower.gridx = 0;
		gbc_lblRatedPower.gridy = 4;
		getContentPane().add(this.getLblRatedPower(), gbc_lblRatedPower);
		GridBagConstraints gbc_jTextFieldRatedPower = new GridBagConstraints();
		gbc_jTextFieldRatedPower.insets = new Insets(0, 0, 5, 20);
		gbc_jTextFieldRatedPower.fill = GridBagConstraints.HORIZONTAL;
		gbc_jTextFieldRatedPower.gridx = 1;
		gbc_jTextFieldRatedPower.gridy = 4;
		getContentPane().add(this.getJTextFieldRatedPower(), gbc_jTextFieldRatedPower);
		GridBagConstraints gbc_jLabelCapacity = new GridBagConstraints();
		gbc_jLabelCapacity.anchor = GridBagConstraints.WEST;
		gbc_jLabelCapacity.insets = new Insets(0, 20, 20, 5);
		gbc_jLabelCapacity.gridx = 0;
		gbc_jLabelCapacity.gridy = 5;
		getContentPane().add(this.getJLabelCapacity(), gbc_jLabelCapacity);
		GridBagConstraints gbc_jTextFieldCapacity = new GridBagConstraints();
		gbc_jTextFieldCapacity.insets = new Insets(0, 0, 20, 20);
		gbc_jTextFieldCapacity.fill = GridBagConstraints.HORIZONTAL;
		gbc_jTextFieldCapacity.gridx = 1;
		gbc_jTextFieldCapacity.gridy = 5;
		getContentPane().add(this.getJTextFieldCapacity(), gbc_jTextFieldCapacity);
		GridBagConstraints gbc_panel = new GridBagConstraints();
		// The button panel spans both columns in row 6; with VERTICAL fill and the default CENTER
		// anchor it keeps its preferred width and sits centred.
		gbc_panel.gridwidth = 2;
		gbc_panel.fill = GridBagConstraints.VERTICAL;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 6;
		getContentPane().add(getPanel4Buttons(), gbc_panel);

	}
	
	/**
	 * Gets the JLabel for the String IP
	 * @return
	 */
	public JLabel getLblStringIP() {
		if (lblStringIP == null) {
			lblStringIP = new JLabel("Slave IP");
		}
		return lblStringIP;
	}
	/**
	 * Gets the String IP
	 * @return
	 */
	public JTextField getTxtStringIP() {
		if (txtStringIP == null) {
			txtStringIP = new JTextField();
			// Placeholder text only, replaced by loadDataModelToDialog. Unlike the numeric fields
			// this one gets no KeyAdapter4Numbers, and its text is stored without parsing.
			txtStringIP.setText("0.0.0.0");
		}
		return txtStringIP;
	}

	private JLabel getLblRatedPower() {
		if(lblRatedPower==null) {
			lblRatedPower = new JLabel("Rated Power (Tri Phase)");
		}
		return lblRatedPower;
	}
	private JTextField getJTextFieldRatedPower(){
		if (jTextFieldRatedPower==null) {
			jTextFieldRatedPower = new JTextField();
			jTextFieldRatedPower.setText("0.0");
			// Every numeric field is set up this way, each with its own KeyAdapter4Numbers(true)
			// listener and "0.0" start text: voltage, current, voltage drop, power and capacity.
			jTextFieldRatedPower.addKeyListener(new KeyAdapter4Numbers(true));
		}
		return jTextFieldRatedPower;
	}
	private JLabel getLblRatedVoltageUniPhase() {
		if(lblRatedVoltageUniPhase==null) {
			lblRatedVoltageUniPhase = new JLabel("Rated Voltage (Uni Phase)");
		}
		return lblRatedVoltageUniPhase;
	}
	private JTextField getTxtRatedVoltageUniPhase() {
		if(txtRatedVoltageUniPhase == null) {
			txtRatedVoltageUniPhase = new JTextField();
			txtRatedVoltageUniPhase.setText("0.0");
			txtRatedVoltageUniPhase.addKeyListener(new KeyAdapter4Numbers(true));
		}
		return txtRatedVoltageUniPhase;
	}
	private JLabel getLblRatedCurrent() {
		if (lblRatedCurrent == null) {
			lblRatedCurrent = new JLabel("Rated Current");
		}
		return lblRatedCurrent;
	}
	private JTextField getTextFieldRatedCurrent() {
		if (textFieldRatedCurrent == null) {
			textFieldRatedCurrent = new JTextField();
			textFieldRatedCurrent.setText("0.0");
			textFieldRatedCurrent.addKeyListener(new KeyAdapter4Numbers(true));
		}
		return textFieldRatedCurrent;
	}
	private JLabel getLblVoltageDrop() {
		if(lblVoltageDrop == null) {
			lblVoltageDrop = new JLabel("Voltage Drop");
		}
		return lblVoltageDrop;
	}
	private JTextField getTextField_VoltageDrop() {
		if (textField_VoltageDrop == null) {
			textField_VoltageDrop = new JTextField();
			textField_VoltageDrop.setText("0.0");
			textField_VoltageDrop.addKeyListener(new KeyAdapter4Numbers(true));
		}
		return textField_VoltageDrop;
	}
	private JLabel getJLabelCapacity() {
		if(jLabelCapacity == null) {
			jLabelCapacity = new JLabel("Capacity (Ah)");
		}
		return jLabelCapacity;
	}
	private JTextField getJTextFieldCapacity() {
		if (jTextFieldCapacity == null) {
			jTextFieldCapacity = new JTextField();
			jTextFieldCapacity.setText("0.0");
			jTextFieldCapacity.addKeyListener(new KeyAdapter4Numbers(true));
		}
		return jTextFieldCapacity;
	}
	
	private JPanel getPanel4Buttons() {
		if (panel == null) {
			panel = new JPanel();
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[]{0, 0, 0};
			gbl_panel.rowHeights = new int[]{0, 0};
			gbl_panel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
			gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			panel.setLayout(gbl_panel);
			GridBagConstraints gbc_btnOk = new GridBagConstraints();
			// The 60 px right inset on OK is the only gap between the two buttons.
			gbc_btnOk.insets = new Insets(0, 0, 0, 60);
			gbc_btnOk.gridx = 0;
			gbc_btnOk.gridy = 0;
			panel.add(this.getBtnOk(), gbc_btnOk);
			GridBagConstraints gbc_btnCancel = new GridBagConstraints();
			gbc_btnCancel.gridx = 1;
			gbc_btnCancel.gridy = 0;
			panel.add(this.getBtnCancel(), gbc_btnCancel);
		}
		return panel;
	}
	
	/**
	 * Returns the ok button
	 * @return
	 */
	private JButton getBtnOk(){
		if (btnOk==null) {
			btnOk = new JButton("OK");
			// OK and Cancel share font and an 85x26 size and differ only in colour; both report to
			// this dialog's actionPerformed, which tells them apart by source.
			btnOk.setFont(new Font("Dialog", Font.BOLD, 12));
			btnOk.setForeground(new Color(0, 153, 0));
			btnOk.setPreferredSize(new Dimension(85, 26));
			btnOk.addActionListener(this);
		}
		return btnOk;
	}
	/**
	 * Returns the cancel button
	 * @return
	 */
	private JButton getBtnCancel(){
		if (btnCancel==null) {
			btnCancel = new JButton("Cancel");
			btnCancel.setFont(new Font("Dialog", Font.BOLD, 12));
			btnCancel.setForeground(new Color(153, 0, 0));
			btnCancel.setPreferredSize(new Dimension(85, 26));
			btnCancel.addActionListener(this);
		}
		return btnCancel;
	}

	/**
	 * Returns the BatteryDataModel
	 * @return
	 */
	public Battery_DataModel getBatteryDataModell(){
		// Null only when the static model held no data model; the new empty model is also set on
		// staticModel so that values written on OK end up in the object the static model holds.
		if (batteryDataModel==null){
			batteryDataModel = new Battery_DataModel();
			this.staticModel.setStaticDataModel(batteryDataModel);
		} 
		return batteryDataModel;
	}
	/**
	 * Only replaces the reference here; unlike getBatteryDataModell it does not hand the model to
	 * staticModel.
	 */
	public void setBatteryDataModel(Battery_DataModel batteryDataModel) {
		this.batteryDataModel = batteryDataModel;
	}
		
	public BatteryStaticDataModel getBatteryStaticDataModel() {
		return batteryStaticDataModel;
	}
	public void setBatteryStaticDataModel(BatteryStaticDataModel batteryStaticDataModel) {
		this.batteryStaticDataModel = batteryStaticDataModel;
	}

	/**
	 * Empty or blank input maps to 0.0, so clearing a field and pressing OK stores zero. Any
	 * other text goes to Double.parseDouble, which throws NumberFormatException when it cannot
	 * parse the text.
	 */
	private double getNumericValue(JTextField textField){
		double num = 0;
		String content = getTextFieldContent(textField);
		if (content!=null) {
			num = Double.parseDouble(content);	
		}
		return num;
	}
	/**
	 * Returns null for an empty or blank field so that getNumericValue can apply its 0.0 default;
	 * otherwise returns the text with surrounding whitespace trimmed.
	 */
	private String getTextFieldContent(JTextField textField){
		String content=null;
		// Example: "  12.5 " yields "12.5" and then 12.5 in getNumericValue; "   " yields null and
		// then 0.0.
		if (textField.getText()!=null && !textField.getText().trim().equals("")) {
			content = textField.getText().trim();
		}
		return content;
	}
	
	
	/**
	 * This method loads the {@link Battery_DataModel} into the GUI
	 */
	private void loadDataModelToDialog(){
		
		// Concatenating with an empty string turns each double into text such as 230.0, and a null
		// IP into the text null.
		this.getTxtStringIP().setText(this.getBatteryDataModell().getStringIP() + "");
		this.getTxtRatedVoltageUniPhase().setText(this.getBatteryDataModell().getRatedVoltageUniPhase() + "");
		this.getTextFieldRatedCurrent().setText(this.getBatteryDataModell().getDisChargeCurrent() + "");
		this.getTextField_VoltageDrop().setText(this.getBatteryDataModell().getVoltageDrop() + "");
		this.getJTextFieldRatedPower().setText(this.getBatteryDataModell().getRatedPowerTriPhase() + "");
		this.getJTextFieldCapacity().setText(this.getBatteryDataModell().getCapacity() + "");
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		
		// Every setter call goes through getBatteryDataModell, so all six values land in the same
		// model instance, written in the order shown; the dialog closes only after the last one.
		if (ae.getSource()==this.getBtnOk()){
			// The IP text is copied as typed, without the trimming the numeric fields get.
			this.getBatteryDataModell().setStringIP(this.getTxtStringIP().getText());
			this.getBatteryDataModell().setRatedVoltageUniPhase(this.getNumericValue(this.getTxtRatedVoltageUniPhase()));
			this.getBatteryDataModell().setDisChargeCurrent(this.getNumericValue(this.getTextFieldRatedCurrent()));
			this.getBatteryDataModell().setVoltageDrop(this.getNumericValue(this.getTextField_VoltageDrop()));
			this.getBatteryDataModell().setRatedPowerTriPhase(this.getNumericValue(this.getJTextFieldRatedPower()));
			this.getBatteryDataModell().setCapacity(this.getNumericValue(this.getJTextFieldCapacity()));
			this.dispose();
		} else if (ae.getSource()==this.getBtnCancel()){
			// Cancel leaves the model as it was; any typed text is discarded with the dialog.
			this.dispose();
		} 

	}

}
