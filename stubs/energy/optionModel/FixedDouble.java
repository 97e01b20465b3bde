package energy.optionModel;

// Stand-in for the host framework's option model class energy.optionModel.FixedDouble.
public class FixedDouble extends FixedVariable {

	private static final long serialVersionUID = 1L;

	private double value;

	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}
}
