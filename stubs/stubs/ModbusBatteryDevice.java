package stubs;

import java.net.InetAddress;
import java.net.UnknownHostException;

import net.wimpi.modbus.ModbusCoupler;
import net.wimpi.modbus.net.ModbusTCPListener;
import net.wimpi.modbus.procimg.SimpleProcessImage;
import net.wimpi.modbus.procimg.SimpleRegister;

// Stand-in for the real battery: a jamod Modbus TCP slave at port 502 with four registers (battery
// state, operating mode, power, SOC). Each register is both a holding and an input register, so
// what an FC16 write puts there an FC4 read returns.
public class ModbusBatteryDevice {

	private SimpleRegister[] registers = new SimpleRegister[4];
	private ModbusTCPListener listener;

	public ModbusBatteryDevice(String address, int batteryState, int operatingMode, int power, int soc) throws UnknownHostException {
		int[] values = new int[] {batteryState, operatingMode, power, soc};
		SimpleProcessImage processImage = new SimpleProcessImage();
		for (int i = 0; i < registers.length; i++) {
			registers[i] = new SimpleRegister(values[i]);
			processImage.addRegister(registers[i]);
			processImage.addInputRegister(registers[i]);
		}
		ModbusCoupler.getReference().setProcessImage(processImage);
		ModbusCoupler.getReference().setMaster(false);
		this.listener = new ModbusTCPListener(2, InetAddress.getByName(address));
		this.listener.setPort(502);
	}

	public void start() {
		this.listener.start();
	}
	public void stop() {
		this.listener.stop();
	}
	public int getRegisterValue(int reference) {
		return registers[reference].getValue();
	}
}
