package net.dorlevik.etrip.http.bean.request;

/**
 * Polls the state of an order.
 */
public class GetOrderTrackingRequest extends HttpRequest {
	/**
	 * Queried again after every Constants.ORDER_TRACKING_INTERVAL, which is 3000 ms.
	 */
	private int orderId;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
