package valnelix.agent.battery;

import java.net.InetAddress;
import java.net.UnknownHostException;

import net.wimpi.modbus.io.ModbusTCPTransaction;
import net.wimpi.modbus.msg.ReadInputDiscretesRequest;
import net.wimpi.modbus.msg.ReadInputRegistersRequest;
import net.wimpi.modbus.msg.ReadInputRegistersResponse;
import net.wimpi.modbus.msg.WriteMultipleRegistersRequest;
import net.wimpi.modbus.msg.WriteMultipleRegistersResponse;
import net.wimpi.modbus.net.TCPMasterConnection;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleRegister;

/**
 * Modbus TCP client for one slave device. The connection is opened as soon as an instance is
 * created.
 */
public class ModbusMaster {
	private boolean debug = false;

	private static final String ReadInputRegistersRequest = null;

	// 1. define transaction parameters
	private int port = 502; //default Modbus TCP port
	private String ip; // address of the Modbus slave
	private int ref;
	private int count;
	private int repeat = 3;
	private InetAddress address;

	// Connection to the Modbus slave
	private TCPMasterConnection connection;

	// Write Multiple Register
	private static WriteMultipleRegistersRequest FC16_request = null;
	private WriteMultipleRegistersResponse FC16_response = null;
	
	// Reading Input Registers
	private static ReadInputDiscretesRequest FC4_request = null;
	private static ReadInputRegistersResponse FC4_response = null;

	private ModbusTCPTransaction transaction = null;

	/**
	 * Defaults are port 502, start register 0 and count 4. Resolve and connect failures are only
	 * printed. The address may then stay null and the connection stays unconnected, so
	 * transactions built from this object fail with a Modbus exception and closing does nothing.
	 */
	public ModbusMaster(String slaveIP) {
		// define transaction parameters
		int nPort = 502;
		int nRef = 0;
		int nCount = 4;
		int nRepeat = 3;

		setIp(slaveIP);
		setPort(nPort);
		setCount(nCount);
		setRef(nRef);
		setRepeat(nRepeat);

		try {
			// Must run before the connection is opened, because the connect step reads the address
			// field.
			setAddress(InetAddress.getByName(ip));
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		try {
			setConnection(openModBusConnection(address, port));
		} catch (Exception e) {
			e.printStackTrace();
			setConnection(new TCPMasterConnection(address));
			getConnection().setPort(port);
		}

		// output transaction information

		if (debug) {
			System.out.println("Slave IP: " + ip);
			System.out.println("Port: " + port);
			System.out.println("Register to start reading/Writing from: " + ref);
			System.out.println("Count: " + count);
			System.out.println("Repeat: " + repeat);
			System.out.println();
		}
	}
	
	
	/**
	 * @return the reading Register Transaction
	 */
	public ModbusTCPTransaction readRegister(){
		// Covers count registers starting at ref. With the defaults 0 and 4, that is registers 0
		// to 3. The transaction is only built, not executed, so the caller has to run it.
		ReadInputRegistersRequest FC4_request = new ReadInputRegistersRequest(ref,count);
		ModbusTCPTransaction transaction = new ModbusTCPTransaction(connection);
		transaction.setRequest(FC4_request);
		return transaction;
	}


	/**
	 * @param connection the connection to write over
	 * @param batteryState the value to write to register 0
	 * @return the write transaction
	 */
	static ModbusTCPTransaction getWriteRegisterTransaction(TCPMasterConnection connection, int batteryState) {

		// A single register carries batteryState and is written at address 0.
		Register[] register = new Register[1];
		register[0] = new SimpleRegister(batteryState);
		
		WriteMultipleRegistersRequest FC16_request = new WriteMultipleRegistersRequest(0, register); //here 0 is the address to write to and register is the actual element to be written
		ModbusTCPTransaction transaction = new ModbusTCPTransaction(connection);
		transaction.setRequest(FC16_request);
		return transaction;
		}
	
	/**
	 * Writes batteryState to register 0 and operationMode to register 1 in one FC16 request. The
	 * order of the array fixes which register each value lands in.
	 */
	static ModbusTCPTransaction getWriteRegisterTransaction(TCPMasterConnection connection, int batteryState, int operationMode) {

		Register[] register = new Register[2];
		register[0] = new SimpleRegister(batteryState);
		register[1] = new SimpleRegister(operationMode);
		
		WriteMultipleRegistersRequest FC16_request = new WriteMultipleRegistersRequest(0, register); //here 0 is the address to write to and register is the actual element to be written
		ModbusTCPTransaction transaction = new ModbusTCPTransaction(connection);
		transaction.setRequest(FC16_request);
		return transaction;		
	}

	/**
	 * connect() throws if the slave cannot be reached. The port is set before connecting so the
	 * connection uses it.
	 */
	public TCPMasterConnection openModBusConnection(InetAddress addr, int port) throws Exception{
		TCPMasterConnection con = new TCPMasterConnection(addr);
		con.setPort(port);
		con.connect();
		return con;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getRef() {
		return ref;
	}

	public void setRef(int ref) {
		this.ref = ref;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public InetAddress getAddress() {
		return address;
	}

	public void setAddress(InetAddress address) {
		this.address = address;
	}

	public static String getReadinputregistersrequest() {
		return ReadInputRegistersRequest;
	}

	public TCPMasterConnection getConnection() {
		return connection;
	}

	public void setConnection(TCPMasterConnection connection) {
		this.connection = connection;
	}

	public WriteMultipleRegistersRequest getFC16_request() {
		return FC16_request;
	}

	public void setFC16_request(WriteMultipleRegistersRequest fC16_request) {
		FC16_request = fC16_request;
	}

	public WriteMultipleRegistersResponse getFC16_response() {
		return FC16_response;
	}

	public void setFC16_response(WriteMultipleRegistersResponse fC16_response) {
		FC16_response = fC16_response;
	}

	public ReadInputDiscretesRequest getFC4_request() {
		return FC4_request;
	}

	public void setFC4_request(ReadInputDiscretesRequest fC4_request) {
		FC4_request = fC4_request;
	}

	public ReadInputRegistersResponse getFC4_response() {
		return FC4_response;
	}

	public void setFC4_response(ReadInputRegistersResponse fC4_response) {
		FC4_response = fC4_response;
	}


	public ModbusTCPTransaction getTransaction() {
		return transaction;
	}

	public void setTransaction(ModbusTCPTransaction transaction) {
		this.transaction = transaction;
	}
	
}
