/*
 * Carries one rating for an order, naming the order by id and the car and driver by their numbers.
 * All four fields can only be set, and evaluation is a plain int with no range check here.
 */
package net.dorlevik.etrip.http.bean.request;

/**
 * Rates the driver of an order.
 */
public class EvaluateOrderRequest extends HttpRequest {
	private int orderId;
	private String carNo;
	private String driverNo;
	private int evaluation;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public void setDriverNo(String driverNo) {
		this.driverNo = driverNo;
	}
	public void setEvaluation(int evaluation) {
		this.evaluation = evaluation;
	}
}
