/*
 * Holds the server's answer to an order-tracking request: one status object plus dispatch, car,
 * driver and fee parts, each read through a getter. There are no setters, so the fields are set
 * only when the object is built from the answer, and any part the answer leaves out stays null.
 */
package net.dorlevik.etrip.http.bean.response;

import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.DispatchInfo;
import net.dorlevik.etrip.vo.DriverInfo;
import net.dorlevik.etrip.vo.FeeInfo;
import net.dorlevik.etrip.vo.OrderStatusInfo;

/**
 * State of a tracked order with what is known so far.
 */
public class GetOrderTrackingResponse extends HttpResponse {
	private OrderStatusInfo orderStatus;
	private DispatchInfo dispatchInfo;
	private CarInfo carInfo;
	private DriverInfo driverInfo;
	private FeeInfo feeInfo;

	public OrderStatusInfo getOrderStatus() {
		return orderStatus;
	}
	public DispatchInfo getDispatchInfo() {
		return dispatchInfo;
	}
	public CarInfo getCarInfo() {
		return carInfo;
	}
	public DriverInfo getDriverInfo() {
		return driverInfo;
	}
	public FeeInfo getFeeInfo() {
		return feeInfo;
	}
}
