/*
 * Pairs the passenger's mobile with the CustomerInfo to save. The reference is stored as given, so
 * changes made to that object before sending also reach the request.
 */
package net.dorlevik.etrip.http.bean.request;

import net.dorlevik.etrip.vo.CustomerInfo;

/**
 * Saves the passenger info (coordinates WGS-84).
 */
public class UpdateCustomerInfoRequest extends HttpRequest {
	private String mobile;
	private CustomerInfo customerInfo;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}
}
