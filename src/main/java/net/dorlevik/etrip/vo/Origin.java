/*
 * Serializable so that a picked place, with its coordinates, full address and short name, can be
 * passed in an Intent between screens.
 */
package net.dorlevik.etrip.vo;

import java.io.Serializable;

/**
 * A place (BD-09) with its address, passed between screens.
 */
public class Origin implements Serializable {
	/**
	 * Fixed explicitly, so the serialized form stays stable as long as the set of fields stays the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	private double pointLat;
	private double pointLon;
	private String address;
	private String addressName;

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
}
