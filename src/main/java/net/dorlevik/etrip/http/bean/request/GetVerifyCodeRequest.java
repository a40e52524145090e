package net.dorlevik.etrip.http.bean.request;

/**
 * Asks for a login code sent to the mobile.
 */
public class GetVerifyCodeRequest extends HttpRequest {
	private int debug;
	/**
	 * The number the login code is sent to.
	 */
	private String mobile;
	private int type;

	public void setDebug(int debug) {
		this.debug = debug;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setType(int type) {
		this.type = type;
	}
}
