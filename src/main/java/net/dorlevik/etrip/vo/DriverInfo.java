package net.dorlevik.etrip.vo;

/**
 * The driver of the car that took the order.
 */
public class DriverInfo {
	private String driverName;
	private String driverNo;
	private String compName;
	private String mdtMobile;
	/** Rating, e.g. 4.5. */
	private Float driverLevel;

	public String getDriverName() {
		return driverName;
	}
	public String getDriverNo() {
		return driverNo;
	}
	public String getCompName() {
		return compName;
	}
	public String getMdtMobile() {
		return mdtMobile;
	}
	public Float getDriverLevel() {
		return driverLevel;
	}
}
