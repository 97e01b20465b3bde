/*
 * Connects a BatteryAgent to the physical battery over Modbus: each run of action reads input
 * registers, turns them into measurement variables and hands them to the agent's internal data
 * model. The device address comes from the Battery_DataModel registered as the StaticParameters
 * static model in the agent's option model, fetched once and cached. Every read or write builds
 * its own ModbusMaster and closes its connection afterwards. Setpoints flow the other way through
 * setSetPointsToSystem, which writes the BatteryState value back to the device.
 */
package valnelix.agent.battery;

import de.enflexit.ea.core.AbstractIOReal;
import de.enflexit.ea.core.EnergyAgentIO;

import energy.FixedVariableList;
import energy.OptionModelController;
import energy.optionModel.FixedDouble;
import energy.optionModel.FixedInteger;
import energy.optionModel.FixedVariable;
import energy.optionModel.SystemVariableDefinitionStaticModel;

import net.wimpi.modbus.ModbusException;
import net.wimpi.modbus.ModbusIOException;
import net.wimpi.modbus.ModbusSlaveException;
import net.wimpi.modbus.msg.ReadInputRegistersResponse;
import net.wimpi.modbus.procimg.InputRegister;

public class IOReal extends AbstractIOReal implements EnergyAgentIO {
	
	private static final long serialVersionUID = -8020613469563083340L;
	
	/**
	 * ID of the variable copied from each measurement into the setpoint list in action;
	 * setSetPointsToSystem looks up the same ID.
	 */
	private static final String SETPOINT_ID =	"BatteryState";
	
	private boolean debug = false;
	private BatteryAgent batteryAgent;
	/**
	 * Passed to block at the end of every action run, whether or not a reading succeeded.
	 */
	private long cycleTime = 1000;
	/**
	 * Last stored measurement list, returned by getMeasurementsFromSystem.
	 */
	private FixedVariableList varList;
	
	private Battery_DataModel batteryDataModel;
	/**
	 * Filled on the first getStringIP call and kept for this object's lifetime, so later edits to
	 * the model's IP are not seen here.
	 */
	private String stringIP;
	

	public IOReal(BatteryAgent myAgent) {
		super(myAgent);
		this.batteryAgent = myAgent;
		
	}

	private FixedVariableList getCurrentMeasurement() {	
		ModbusMaster modbusMasterReading = new ModbusMaster(this.getStringIP());	
		modbusMasterReading.setTransaction(modbusMasterReading.readRegister());
		// Exceptions from execute are printed and swallowed; whether there is a reading is then
		// decided only by the response type checked below.
		try {
			modbusMasterReading.getTransaction().execute();
		}
		catch (ModbusIOException e) {
			e.printStackTrace();
		}
		catch (ModbusSlaveException e) {
			
			e.printStackTrace();
		}
		catch (ModbusException e) {
			
			e.printStackTrace();

		}
		// --- Closed before the response is read, so that no failure leaves it open ---
		modbusMasterReading.getConnection().close();
		if ((modbusMasterReading.getTransaction().getResponse() instanceof ReadInputRegistersResponse)==false) {
			// --- The read failed: no measurement in this cycle ---
			return null;
		}
		ReadInputRegistersResponse res = (ReadInputRegistersResponse) modbusMasterReading.getTransaction().getResponse();
		InputRegister[] readRegister = res.getRegisters();	
		if (this.debug) {
			for (int i = 0; i < readRegister.length; i++)
				System.out.println(readRegister[i].getValue());	
		}
		
		// Register layout: 0 battery state, 1 operating mode, 2 power, 3 state of charge, so the
		// response must hold at least four registers. Power is the register's int value widened to
		// double.
		int batteryState = readRegister[0].getValue();
		int operatingMode = readRegister[1].getValue();
		double dPower = readRegister[2].getValue();
		int stateOfCharge = readRegister[3].getValue();
		
		FixedVariableList newMeasurements = new FixedVariableList();
		
		FixedDouble m1 = new FixedDouble();
		m1.setVariableID("Power-Abs");
		m1.setValue(dPower);
		
		FixedInteger m4 = new FixedInteger();
		m4.setVariableID("SOC");
		m4.setValue(stateOfCharge);
		
		FixedInteger m2 = new FixedInteger();
		m2.setVariableID("BatteryState");
		m2.setValue(batteryState);
		
		FixedInteger m3 = new FixedInteger();
		m3.setVariableID("OperatingMode");
		m3.setValue(operatingMode);
		
		
		// The list holds four variables, with IDs Power-Abs, BatteryState, OperatingMode and SOC.
		newMeasurements.add(m1);
		newMeasurements.add(m2);
		newMeasurements.add(m3);
		newMeasurements.add(m4);
		return newMeasurements;
	}
	
	public void setBatteryState(int batteryState) {
		ModbusMaster modbusMasterWriting = new ModbusMaster(this.getStringIP());
		
		if (this.debug) {
			System.out.println("Slave IP: "
					+ modbusMasterWriting.getIp());
			System.out.println("Port: " + modbusMasterWriting.getPort());
			System.out.println("Register to start Writing from: "
					+ modbusMasterWriting.getRef());
			System.out.println("Count: " + modbusMasterWriting.getCount());
			System.out.println("Repeat: " + modbusMasterWriting.getRepeat());
			System.out.println();
		}
		
		// Writes only batteryState, through the write-transaction helper on the master's own
		// connection.
		modbusMasterWriting.setTransaction(ModbusMaster.getWriteRegisterTransaction(
					modbusMasterWriting.getConnection(), batteryState));	
		try {
			modbusMasterWriting.getTransaction().execute();
		} catch (ModbusIOException e) {
			e.printStackTrace();
		} catch (ModbusSlaveException e) {
			e.printStackTrace();
		} catch (ModbusException e) {
			e.printStackTrace();
		}
		modbusMasterWriting.getConnection().close();
	}
	
	
	public void setBatteryStateManually(int operatingMode, int batteryState) {
		ModbusMaster modbusMasterWriting = new ModbusMaster(this.getStringIP());		
		// batteryState is passed before operatingMode, the reverse of this method's parameter
		// order.
		modbusMasterWriting.setTransaction(ModbusMaster.getWriteRegisterTransaction(
					modbusMasterWriting.getConnection(), batteryState, operatingMode));	
		try {
			modbusMasterWriting.getTransaction().execute();
		} catch (ModbusIOException e) {
			e.printStackTrace();
		} catch (ModbusSlaveException e) {
			e.printStackTrace();
		} catch (ModbusException e) {
			e.printStackTrace();
		}
		modbusMasterWriting.getConnection().close();
	}
	
	@Override
	public void action() {
		// Both paths below end in block(cycleTime), so a failed read simply waits for the next
		// cycle.
		FixedVariableList measurements = this.getCurrentMeasurement();
		if (measurements==null) {
			// --- Nothing read from the device: try again in the next cycle ---
			this.block(cycleTime);
			return;
		}
		this.setMeasurementsFromSystem(measurements);

		// The measured BatteryState becomes the setpoint stored in the internal data model, so the
		// stored setpoint equals the last state the device reported.
		FixedVariable setpoint = measurements.getVariable(SETPOINT_ID);
		FixedVariableList setpoints = new FixedVariableList();
		setpoints.add(setpoint);
		this.batteryAgent.getInternalDataModel().setSetpointsToSystem(setpoints);
		
		this.block(cycleTime);
	}
		

	@Override
	public FixedVariableList getMeasurementsFromSystem() {
		// Reads the device until a read succeeds (null before). After that the list is the one last
		// stored by setMeasurementsFromSystem.
		if (varList==null){
			varList = getCurrentMeasurement();
		}
		return varList;
	}

	@Override
	public void setMeasurementsFromSystem(FixedVariableList newMeasurements) {
		varList = newMeasurements;
		batteryAgent.getInternalDataModel().setMeasurementsFromSystem(newMeasurements);
	}

	@Override
	public void setSetPointsToSystem(FixedVariableList setpointsToSystem) {
		// The cast needs the BatteryState variable to be a FixedInteger, which is how
		// getCurrentMeasurement creates it.
		FixedInteger newBatteryState = (FixedInteger) setpointsToSystem.getVariable("BatteryState");
		setBatteryState(newBatteryState.getValue());
	}

	@Override
	public FixedVariableList getSetPointsToSystem() {
		return this.batteryAgent.getInternalDataModel().getSetpointsToSystem();
	}
	
	/**
	 * Gets the string ip
	 * @return
	 */
	private String getStringIP(){
		if (stringIP==null){
			stringIP = this.getBatteryDataModel().getStringIP();
		}		
		return stringIP;
	}

	/**
	 * Gives back the static battery data model
	 * @return
	 */
	private Battery_DataModel getBatteryDataModel(){
		if (batteryDataModel==null) {
			// --- Get the OptionModelController and generate instance -------- 
			OptionModelController omc = this.batteryAgent.getInternalDataModel().getOptionModelController();
			// Looks up the system variable definition named StaticParameters and asks the
			// controller for its static model instance, which the cast below requires to be a
			// Battery_DataModel.
			SystemVariableDefinitionStaticModel sysVarDefStaticModel = (SystemVariableDefinitionStaticModel) omc.getSystemVariableDefinition( omc.getTechnicalSystem().getSystemVariables(), "StaticParameters");
			batteryDataModel = (Battery_DataModel) omc.getStaticModelInstance(sysVarDefStaticModel);
		}
		return batteryDataModel;
	}
}
