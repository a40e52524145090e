/*
 * Wraps the answer's list of nearby cars; with no setter, the list stays null unless the answer
 * supplies one.
 */
package net.dorlevik.etrip.http.bean.response;

import java.util.List;

import net.dorlevik.etrip.vo.CarInfo;

/**
 * Free cars near the passenger.
 */
public class GetUsableCarsResponse extends HttpResponse {
	private List<CarInfo> cars;

	public List<CarInfo> getCars() {
		return cars;
	}
}
