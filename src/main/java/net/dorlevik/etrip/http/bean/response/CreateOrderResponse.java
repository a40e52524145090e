package net.dorlevik.etrip.http.bean.response;

/**
 * Answer to CreateOrder: the new order id.
 */
public class CreateOrderResponse extends HttpResponse {
	/**
	 * Integer, not int, so a missing id stays null rather than 0.
	 */
	private Integer orderId;

	public Integer getOrderId() {
		return orderId;
	}
}
