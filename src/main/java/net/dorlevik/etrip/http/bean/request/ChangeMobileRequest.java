package net.dorlevik.etrip.http.bean.request;

/**
 * Asks for a code to move the account to a new mobile.
 */
public class ChangeMobileRequest extends HttpRequest {
	private int debug;
	private String mobile;
	/**
	 * The number that will replace mobile on the account.
	 */
	private String newMobile;

	public void setDebug(int debug) {
		this.debug = debug;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNewMobile(String newMobile) {
		this.newMobile = newMobile;
	}
}
