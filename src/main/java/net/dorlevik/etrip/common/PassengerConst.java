package net.dorlevik.etrip.common;

import net.dorlevik.etrip.vo.CustomerInfo;

/**
 * The passenger's login and position, shared by the whole app.
 */
public class PassengerConst {
	/**
	 * Static fields stay null, false or 0 until set. The drawer shows a placeholder for an empty
	 * mobile.
	 */
	public static String mobile;
	public static String verifyCode;
	/** New number waiting for its verification code. */
	public static String mobileTemporary;
	/** True while logging in again with the saved login. */
	public static boolean recovery = false;
	public static CustomerInfo customerInfo;
	/** Edited info waiting for the server's answer. */
	public static CustomerInfo customerInfoTemporary;
	/** Current position, BD-09. */
	public static double lat;
	public static double lon;
	/** Radius for nearby cars, in metres. */
	public static int radius = 3000;
	/**
	 * City used for place searches on the pickup and destination screen.
	 */
	public static String curCity;
}
