package energy;

import java.util.concurrent.ThreadLocalRandom;

// Stand-in for the host framework's class energy.GlobalInfo.
public class GlobalInfo {

	/**
	 * Returns a random integer between min and max, both inclusive.
	 */
	public static int getRandomInteger(int min, int max) {
		return ThreadLocalRandom.current().nextInt(min, max + 1);
	}
}
