package energy.optionModel;

// Stand-in for the host framework's option model class energy.optionModel.EnergyStorageInterface: capacity and current load.
public class EnergyStorageInterface extends TechnicalInterface {

	private EnergyAmount capacity;
	private EnergyAmount currentLoad;

	public EnergyAmount getCapacity() {
		return capacity;
	}
	public void setCapacity(EnergyAmount capacity) {
		this.capacity = capacity;
	}
	public EnergyAmount getCurrentLoad() {
		return currentLoad;
	}
	public void setCurrentLoad(EnergyAmount currentLoad) {
		this.currentLoad = currentLoad;
	}
}
