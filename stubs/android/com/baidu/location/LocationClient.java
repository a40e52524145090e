// Stand-in for the Baidu LocationClient: hands on to Android's LocationManager (GPS provider) and
// reports each WGS-84 fix as a BDLocation, converted to BD-09 when the option asks for "bd09ll".
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	// Krasovsky ellipsoid used by GCJ-02
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private final LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			report(location);
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * The last known fix, if any, comes first (posted to the main looper), then every GPS update.
	 */
	public void start() {
		try {
			final Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						report(last);
					}
				});
			}
			// A scan span of 0 here means updates as often as GPS gives them, whereas the Baidu
			// SDK locates only once for 0.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, gpsListener,
					Looper.getMainLooper());
		} catch (SecurityException e) {
			// without the location permission no fix ever comes
			Log.w("LocationClient", "no location permission", e);
		}
	}

	/** Ends the GPS updates and drops a last known fix not yet reported. */
	public void stop() {
		locationManager.removeUpdates(gpsListener);
		handler.removeCallbacksAndMessages(null);
	}

	private void report(Location fix) {
		LatLng bd09 = wgs84ToBd09(fix.getLatitude(), fix.getLongitude());
		boolean wantBd09 = "bd09ll".equals(option.coorType);
		BDLocation location = new BDLocation(wantBd09 ? bd09.latitude : fix.getLatitude(),
				wantBd09 ? bd09.longitude : fix.getLongitude(), fix.getAccuracy(), Gazetteer.nearest(bd09));
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	/**
	 * WGS-84 to GCJ-02 (inside China only), then GCJ-02 to BD-09.
	 */
	private static LatLng wgs84ToBd09(double lat, double lon) {
		double gcjLat = lat;
		double gcjLon = lon;
		if (lon >= 72.004 && lon <= 137.8347 && lat >= 0.8293 && lat <= 55.8271) {
			double x = lon - 105.0;
			double y = lat - 35.0;
			double common = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
			double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
					+ common + wave(y, 160.0, 320.0);
			double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
					+ common + wave(x, 150.0, 300.0);
			double radLat = Math.toRadians(lat);
			double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
			double sqrtMagic = Math.sqrt(magic);
			gcjLat += (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
			gcjLon += (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		}
		double z = Math.sqrt(gcjLon * gcjLon + gcjLat * gcjLat) + 0.00002 * Math.sin(gcjLat * X_PI);
		double theta = Math.atan2(gcjLat, gcjLon) + 0.000003 * Math.cos(gcjLon * X_PI);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}

	private static double wave(double t, double a, double b) {
		return (20.0 * Math.sin(t * Math.PI) + 40.0 * Math.sin(t / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (a * Math.sin(t / 12.0 * Math.PI) + b * Math.sin(t / 30.0 * Math.PI)) * 2.0 / 3.0;
	}
}
