package net.dorlevik.etrip.http.bean.response;

/**
 * Answer to GetVerifyCode: the code (debug mode).
 */
public class GetVerifyCodeResponse extends HttpResponse {
	/**
	 * Stays null when the answer carries no code field.
	 */
	private String verifyCode;

	public String getVerifyCode() {
		return verifyCode;
	}
}
