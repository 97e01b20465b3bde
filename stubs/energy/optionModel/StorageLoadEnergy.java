package energy.optionModel;

// Stand-in for the host framework's option model class energy.optionModel.StorageLoadEnergy: the load of one storage interface.
public class StorageLoadEnergy {

	private String interfaceID;
	private EnergyAmount storageLoad;

	public StorageLoadEnergy(String interfaceID, EnergyAmount storageLoad) {
		this.interfaceID = interfaceID;
		this.storageLoad = storageLoad;
	}
	public String getInterfaceID() {
		return interfaceID;
	}
	public EnergyAmount getStorageLoad() {
		return storageLoad;
	}
}
