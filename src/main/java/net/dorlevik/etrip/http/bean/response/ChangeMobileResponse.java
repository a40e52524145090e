package net.dorlevik.etrip.http.bean.response;

/**
 * Answer to ChangeMobile: the code sent to the new mobile.
 */
public class ChangeMobileResponse extends HttpResponse {
	/**
	 * Read-only here: a getter but no setter.
	 */
	private String verifyCode;

	public String getVerifyCode() {
		return verifyCode;
	}
}
