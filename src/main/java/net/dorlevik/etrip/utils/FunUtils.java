package net.dorlevik.etrip.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.model.LatLng;

import net.dorlevik.etrip.vo.Gps;

/**
 * Phone check, distances, coordinate systems (WGS-84, GCJ-02, BD-09), version and keyboard.
 */
public class FunUtils {

	/**
	 * Mean Earth radius in metres.
	 */
	private static final double EARTH_RADIUS = 6371000.0;
	// Krasovsky ellipsoid used by GCJ-02
	private static final double A = 6378245.0;
	/**
	 * First eccentricity squared of that ellipsoid.
	 */
	private static final double EE = 0.00669342162296594323;
	/**
	 * BD-09's angular factor: π·3000/180, about 52.36.
	 */
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * Mainland mobile number: 11 digits starting with 13-19.
	 */
	public static boolean isPhone(String phone) {
		// matches needs the whole string to fit, so spaces or a +86 prefix fail. A null phone
		// throws NullPointerException.
		return phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * Great-circle distance in metres, or -1 when either point is missing (no fix yet).
	 */
	public static double getDistance(LatLng from, LatLng to) {
		if (from == null || to == null) {
			return -1;
		}
		double lat1 = Math.toRadians(from.latitude);
		double lat2 = Math.toRadians(to.latitude);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(to.longitude - from.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// Haversine formula. min(1.0, …) stops rounding from pushing asin past 1 for nearly
		// opposite points. Example: 0.001° of latitude gives about 111 m.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}

	/**
	 * BD-09 to WGS-84.
	 */
	public static Gps bd09_To_wgs84(double lat, double lon) {
		// Undoes BD-09's 0.0065/0.006 shift, then its scale and rotation, which yields GCJ-02.
		double x = lon - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		double gcjLat = z * Math.sin(theta);
		double gcjLon = z * Math.cos(theta);
		// GCJ-02 to WGS-84: step back by the offset found at the GCJ-02 point
		Gps shifted = wgs84_To_gcj02(gcjLat, gcjLon);
		// wgs = 2·gcj − shift(gcj). This is one step, so it approximates the inverse rather than
		// matching it exactly.
		return new Gps(gcjLat * 2 - shifted.getLat(), gcjLon * 2 - shifted.getLon());
	}

	/**
	 * WGS-84 to BD-09.
	 */
	public static LatLng getBaiduLatLng(double lat, double lon) {
		// Outside the box in wgs84_To_gcj02, the GCJ-02 step is skipped but the BD-09 shift still
		// applies.
		Gps gcj = wgs84_To_gcj02(lat, lon);
		double x = gcj.getLon();
		double y = gcj.getLat();
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}

	private static Gps wgs84_To_gcj02(double lat, double lon) {
		// GCJ-02 only shifts points in China
		if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
			// The test is a rectangle, not China's border, so some neighbouring land inside the
			// box is still shifted.
			return new Gps(lat, lon);
		}
		// Offsets are in metres, as functions of the distance from 105°E, 35°N. They are turned
		// into degrees below.
		double x = lon - 105.0;
		double y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ wave(x, y, 160.0, 320.0);
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ wave(x, x, 150.0, 300.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		// Divides by the meridian radius a(1−e²)/(1−e²sin²φ)^1.5 and converts to degrees.
		// Longitude below uses the parallel radius a/√(1−e²sin²φ)·cosφ instead.
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new Gps(lat + dLat, lon + dLon);
	}

	// The sine terms of the GCJ-02 offset; v is y for latitude and x for longitude.
	private static double wave(double x, double v, double c12, double c30) {
		return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(v * Math.PI) + 40.0 * Math.sin(v / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (c12 * Math.sin(v / 12.0 * Math.PI) + c30 * Math.sin(v * Math.PI / 30.0)) * 2.0 / 3.0;
	}

	/**
	 * The app's versionCode, 0 if it cannot be read.
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		try {
			// versionCode is deprecated in newer Android APIs, hence the SuppressWarnings.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Hides the soft keyboard of the focused view.
	 */
	public static void hideInputs(Activity activity) {
		View view = activity.getCurrentFocus();
		// With nothing focused there is no window token, so it returns quietly.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
