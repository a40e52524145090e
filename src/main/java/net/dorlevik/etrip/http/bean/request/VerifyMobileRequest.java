package net.dorlevik.etrip.http.bean.request;

/**
 * Confirms the mobile change with the code.
 */
public class VerifyMobileRequest extends HttpRequest {
	/**
	 * The new number, sent together with the code that reached it.
	 */
	private String mobile;
	private String verifyCode;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
