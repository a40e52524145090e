package net.dorlevik.etrip.vo;

/**
 * A car as the server sends it; coordinates are WGS-84.
 */
public class CarInfo {
	/**
	 * An Integer, so it stays null when the answer leaves it out.
	 */
	private Integer carType;
	private double lat;
	private double lon;
	private String carNo;

	public Integer getCarType() {
		return carType;
	}
	public double getLat() {
		return lat;
	}
	public double getLon() {
		return lon;
	}
	public String getCarNo() {
		return carNo;
	}
}
