package energy.optionModel;

// Stand-in for the host framework's option model class energy.optionModel.Duration (only named as a return type).
public class Duration {
}
