package net.dorlevik.etrip.http.bean.response;

/**
 * Base of every server answer: errCode 0 means success, else errMsg tells why.
 */
public class HttpResponse {
	/**
	 * A missing errCode stays 0, which reads as success.
	 */
	private int errCode;
	private String errMsg;

	public int getErrCode() {
		return errCode;
	}
	public String getErrMsg() {
		return errMsg;
	}
}
