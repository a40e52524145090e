package net.dorlevik.etrip.vo;

/**
 * An order of the passenger with its car and driver, if any.
 */
public class FutureOrder {
	private CurrentOrder orderInfo;
	/**
	 * Car and driver may be null, matching the "if any"; check them before use.
	 */
	private CarInfo carInfo;
	private DriverInfo driverInfo;

	public CurrentOrder getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(CurrentOrder orderInfo) {
		this.orderInfo = orderInfo;
	}
	public CarInfo getCarInfo() {
		return carInfo;
	}
	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}
	public DriverInfo getDriverInfo() {
		return driverInfo;
	}
	public void setDriverInfo(DriverInfo driverInfo) {
		this.driverInfo = driverInfo;
	}
}
