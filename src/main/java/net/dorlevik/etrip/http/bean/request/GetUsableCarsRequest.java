package net.dorlevik.etrip.http.bean.request;

/**
 * Free cars around a WGS-84 point, radius in metres.
 */
public class GetUsableCarsRequest extends HttpRequest {
	/**
	 * WGS-84, so PassengerConst's BD-09 position must be converted first.
	 */
	private double lat;
	private double lon;
	/**
	 * Metres, as in PassengerConst.radius, which defaults to 3000.
	 */
	private int radius;

	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public void setRadius(int radius) {
		this.radius = radius;
	}
}
