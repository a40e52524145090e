package net.dorlevik.etrip.vo;

/**
 * The tracked order's status, an OrderStatus code.
 */
public class OrderStatusInfo {
	/**
	 * Integer, so it may be null; unboxing a null throws.
	 */
	private Integer orderStatus;

	public Integer getOrderStatus() {
		return orderStatus;
	}
}
