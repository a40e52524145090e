package net.dorlevik.etrip.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Order times, as text in the form yyyy-MM-dd HH:mm:ss.
 */
public class DateUtil {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The current time.
	 */
	public static String getTimeLong() {
		return format().format(new Date());
	}

	/**
	 * The given time in the standard form (e.g. 2030-1-5 8:07:00 gives 2030-01-05 08:07:00);
	 * text that is not a time comes back as it is.
	 */
	public static String getTime(String time) {
		Date date = parse(time);
		return date == null ? time : format().format(date);
	}

	/**
	 * True if the time is later than now.
	 */
	public static boolean compareToCurTime(String time) {
		Date date = parse(time);
		// Text that does not parse counts as not later.
		return date != null && date.after(new Date());
	}

	private static SimpleDateFormat format() {
		// A new formatter on each call, because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(PATTERN, Locale.US);
	}

	private static Date parse(String time) {
		try {
			// Parsing is lenient, so 2030-1-5 8:07:00 is accepted and month 13 rolls into the next
			// year. A null time throws NullPointerException.
			return format().parse(time);
		} catch (ParseException e) {
			return null;
		}
	}
}
