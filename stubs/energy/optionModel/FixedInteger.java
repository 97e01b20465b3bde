package energy.optionModel;

// Stand-in for the host framework's option model class energy.optionModel.FixedInteger.
public class FixedInteger extends FixedVariable {

	private static final long serialVersionUID = 1L;

	private int value;

	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
}
