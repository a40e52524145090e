package net.dorlevik.etrip.http.bean.request;

/**
 * Version check: type 1 = passenger, os 1 = Android, version = versionCode.
 */
public class CheckVersionRequest extends HttpRequest {
	private int type;
	private int os;
	/**
	 * The integer versionCode, not the versionName shown on screens.
	 */
	private int version;

	public void setType(int type) {
		this.type = type;
	}
	public void setOs(int os) {
		this.os = os;
	}
	public void setVersion(int version) {
		this.version = version;
	}
}
