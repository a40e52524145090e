package net.dorlevik.etrip.vo;

/**
 * A latitude/longitude pair, WGS-84 unless said otherwise.
 */
public class Gps {
	/**
	 * Set only in the constructor; there are no setters.
	 */
	private double lat;
	private double lon;

	public Gps(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}
	public double getLon() {
		return lon;
	}
}
