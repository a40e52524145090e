/*
 * Plain holder of one order: its id, status, type, car type, cost, contact details and time, and
 * the pickup and destination places with their coordinates. Most fields have both a getter and a
 * setter. customerName, orderTel, orderTime and simpleMsg can only be written here, and
 * serviceCost can only be read. So serviceCost gets a value only when the object is filled without
 * its setters.
 */
package net.dorlevik.etrip.vo;

/**
 * The passenger's order: from the server at login, or built locally when ordering.
 */
public class CurrentOrder {
	/**
	 * Boxed, so it is null until set; any caller that unboxes it needs an id to be present.
	 */
	private Integer orderId;
	/** An OrderStatus code. */
	private int orderStatus;
	/** 0 now, 1 appointment. */
	private int orderType;
	private int carType;
	private double serviceCost;
	private String customerName;
	private String orderTel;
	private String orderTime;
	private String simpleMsg;
	private String pickupPlace;
	/**
	 * orderLat and orderLon give the point of pickupPlace, just as destLat and destLon give the
	 * point of destPlace.
	 */
	private double orderLat;
	private double orderLon;
	private String destPlace;
	private double destLat;
	private double destLon;

	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public int getCarType() {
		return carType;
	}
	public void setCarType(int carType) {
		this.carType = carType;
	}
	public double getServiceCost() {
		return serviceCost;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public void setOrderTel(String orderTel) {
		this.orderTel = orderTel;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public void setSimpleMsg(String simpleMsg) {
		this.simpleMsg = simpleMsg;
	}
	public String getPickupPlace() {
		return pickupPlace;
	}
	public void setPickupPlace(String pickupPlace) {
		this.pickupPlace = pickupPlace;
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
	public String getDestPlace() {
		return destPlace;
	}
	public void setDestPlace(String destPlace) {
		this.destPlace = destPlace;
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
}
