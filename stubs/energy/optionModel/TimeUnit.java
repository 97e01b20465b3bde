package energy.optionModel;

// Stand-in for the host framework's option model class energy.optionModel.TimeUnit: time units with their length in ms.
public enum TimeUnit {
	HOUR_H(3600000L);

	private final long milliseconds;

	private TimeUnit(long milliseconds) {
		this.milliseconds = milliseconds;
	}
	public long getMilliseconds() {
		return milliseconds;
	}
}
