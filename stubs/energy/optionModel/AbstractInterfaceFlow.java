package energy.optionModel;

// Stand-in for the host framework's option model class energy.optionModel.AbstractInterfaceFlow: a flow over one interface.
public abstract class AbstractInterfaceFlow {

	private String interfaceID;

	public String getInterfaceID() {
		return interfaceID;
	}
	public void setInterfaceID(String interfaceID) {
		this.interfaceID = interfaceID;
	}
}
