/*
 * Rounds doubles half-up to a fixed number of decimal places for display.
 */
package net.dorlevik.etrip.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding of numbers for display.
 */
public class StringUtil {

	/** 1.234 gives 1.23. */
	public static double keepTwoDecimalPlaces(double value) {
		return round(value, 2);
	}

	/** 1.25 gives 1.3. */
	public static double keepOneDecimalPlaces(double value) {
		return round(value, 1);
	}

	private static double round(double value, int places) {
		// BigDecimal.valueOf works from the double's shortest decimal text, so 1.25 is rounded as
		// exactly 1.25 and not as its nearby binary value.
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}
}
