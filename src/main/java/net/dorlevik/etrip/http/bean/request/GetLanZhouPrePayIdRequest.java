package net.dorlevik.etrip.http.bean.request;

/**
 * Lanzhou bank pre-pay id for an order; amount in fen.
 */
public class GetLanZhouPrePayIdRequest extends HttpRequest {
	private int orderId;
	/**
	 * Whole fen, so 12.50 yuan is 1250.
	 */
	private int amount;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
}
