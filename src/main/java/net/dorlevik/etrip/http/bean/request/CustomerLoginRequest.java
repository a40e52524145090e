/*
 * Carries the mobile and the verification code for a login; both fields can only be set and stay
 * null until then.
 */
package net.dorlevik.etrip.http.bean.request;

/**
 * Login with mobile and code.
 */
public class CustomerLoginRequest extends HttpRequest {
	private String mobile;
	private String verifyCode;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
