package net.dorlevik.etrip.http.bean.response;

/**
 * Newest and lowest accepted versionCode, and where to get the app.
 */
public class CheckVersionResponse extends HttpResponse {
	/**
	 * Plain ints, so a field missing from the answer stays 0.
	 */
	private int curVersion;
	private int minVersion;
	private String url;

	public int getCurVersion() {
		return curVersion;
	}
	public int getMinVersion() {
		return minVersion;
	}
	public String getUrl() {
		return url;
	}
}
