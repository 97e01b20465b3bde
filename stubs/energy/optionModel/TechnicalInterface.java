package energy.optionModel;

// Stand-in for the host framework's option model class energy.optionModel.TechnicalInterface.
public abstract class TechnicalInterface {

	private String interfaceID;

	public String getInterfaceID() {
		return interfaceID;
	}
	public void setInterfaceID(String interfaceID) {
		this.interfaceID = interfaceID;
	}
}
