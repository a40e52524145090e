/*
 * Holds one saved place with its kind, its display text and its coordinates. TerminalActivity
 * fills it when a place is chosen and reads such places back from DbManager by kind. id and type
 * are boxed, so either one can be null until it is set.
 */
package net.dorlevik.etrip.dao.bean;

/**
 * A place the passenger chose before, stored by DbManager; type 1 = pickup, 2 = destination.
 */
public class HistoryAddress {
	private Integer id;
	private Integer type;
	private String address;
	private String addressName;
	/**
	 * TerminalActivity copies the coordinates unchanged from the chosen Origin.
	 */
	private double pointLat;
	private double pointLon;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddressName() {
		return addressName;
	}
	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}
	public double getPointLat() {
		return pointLat;
	}
	public void setPointLat(double pointLat) {
		this.pointLat = pointLat;
	}
	public double getPointLon() {
		return pointLon;
	}
	public void setPointLon(double pointLon) {
		this.pointLon = pointLon;
	}
}
