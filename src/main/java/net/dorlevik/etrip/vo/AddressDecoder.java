package net.dorlevik.etrip.vo;

import java.util.Map;

/**
 * A link from the history pages, dorlevik://<doPre>?k=v&..., taken apart.
 */
public class AddressDecoder {
	private String doPre;
	private Map<String, String> params;

	public String getDoPre() {
		return doPre;
	}
	public void setDoPre(String doPre) {
		this.doPre = doPre;
	}
	public Map<String, String> getParams() {
		return params;
	}
	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
