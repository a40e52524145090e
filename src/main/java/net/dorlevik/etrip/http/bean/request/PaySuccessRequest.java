/*
 * Carries the order id, the amount paid and the payment type of a finished payment. payment is a
 * double, unlike the int amounts of the pre-pay requests.
 */
package net.dorlevik.etrip.http.bean.request;

/**
 * Reports a finished payment.
 */
public class PaySuccessRequest extends HttpRequest {
	private int orderId;
	private double payment;
	private int payType;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public void setPayment(double payment) {
		this.payment = payment;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
}
