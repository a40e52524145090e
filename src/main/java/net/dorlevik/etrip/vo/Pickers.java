package net.dorlevik.etrip.vo;

/**
 * One row of the scroll picker.
 */
public class Pickers {
	private String showContent;
	/**
	 * Kept alongside the text; the picker draws only showContent.
	 */
	private String showId;

	public Pickers(String showContent, String showId) {
		this.showContent = showContent;
		this.showId = showId;
	}

	public String getShowConetnt() {
		return showContent;
	}
}
