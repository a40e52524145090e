package net.dorlevik.etrip.http.bean.request;

/**
 * Cancels an order with a reason code.
 */
public class CancelOrderRequest extends HttpRequest {
	private int orderId;
	/**
	 * The cancel screen offers 1 to 3 and starts at 0.
	 */
	private int reason;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public void setReason(int reason) {
		this.reason = reason;
	}
}
