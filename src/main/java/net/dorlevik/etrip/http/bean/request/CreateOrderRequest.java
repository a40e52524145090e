/*
 * Carries the fields of a new order: car and order type, time, two named places with their
 * coordinates, the passenger's mobile, remarks, tip and a sharing flag. Most fields have both a
 * getter and a setter, but tip and isShared can only be set. PassengerConst keeps the current
 * position in BD-09, so values taken from it need converting before they are set here.
 */
package net.dorlevik.etrip.http.bean.request;

/**
 * A new order; coordinates WGS-84 when sent.
 */
public class CreateOrderRequest extends HttpRequest {
	private int carType;
	private int orderType;
	private String orderTime;
	private String destAddrName;
	private double destLat;
	private double destLon;
	private String mobile;
	private String orderAddrName;
	private double orderLat;
	private double orderLon;
	private String remarks;
	/**
	 * tip has no getter, so other code can set it but cannot read it back.
	 */
	private int tip;
	/**
	 * isShared is an int, so callers pass a number rather than a boolean.
	 */
	private int isShared;

	public int getCarType() {
		return carType;
	}
	public void setCarType(int carType) {
		this.carType = carType;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getDestAddrName() {
		return destAddrName;
	}
	public void setDestAddrName(String destAddrName) {
		this.destAddrName = destAddrName;
	}
	public double getDestLat() {
		return destLat;
	}
	public void setDestLat(double destLat) {
		this.destLat = destLat;
	}
	public double getDestLon() {
		return destLon;
	}
	public void setDestLon(double destLon) {
		this.destLon = destLon;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getOrderAddrName() {
		return orderAddrName;
	}
	public void setOrderAddrName(String orderAddrName) {
		this.orderAddrName = orderAddrName;
	}
	public double getOrderLat() {
		return orderLat;
	}
	public void setOrderLat(double orderLat) {
		this.orderLat = orderLat;
	}
	public double getOrderLon() {
		return orderLon;
	}
	public void setOrderLon(double orderLon) {
		this.orderLon = orderLon;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public void setTip(int tip) {
		this.tip = tip;
	}
	public void setIsShared(int isShared) {
		this.isShared = isShared;
	}
}
