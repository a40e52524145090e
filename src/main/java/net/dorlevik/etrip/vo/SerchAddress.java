package net.dorlevik.etrip.vo;

/**
 * Result of reverse geocoding: the address and the place name.
 */
public class SerchAddress {
	/**
	 * The full address, beside the short place name, as in Origin.
	 */
	private String address;
	private String addressName;

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddressName() {
		return addressName;
	}
	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}
}
