package net.dorlevik.etrip.common;

/**
 * Fixed settings and values sent by the server at login.
 */
public class Constants {
	/** Pause between two nearby-car queries, in ms. */
	public static final int USABLECARS_INTERVAL = 5000;
	/** Pause between two order-tracking queries, in ms. */
	public static final Integer ORDER_TRACKING_INTERVAL = 3000;
	/** Alipay notify URL, given by the server at login. */
	public static String alpNotifyUrl;
}
