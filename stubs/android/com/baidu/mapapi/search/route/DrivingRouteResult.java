// Stand-in for the Baidu DrivingRouteResult: one straight route between two places at a fixed city
// speed (30 km/h), or RESULT_NOT_FOUND when an end is unknown.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {

	private static final double CITY_SPEED_METRES_PER_SECOND = 30000.0 / 3600;

	private final List<DrivingRouteLine> routeLines = new ArrayList<>();

	DrivingRouteResult(Gazetteer.Place from, Gazetteer.Place to) {
		if (from == null || to == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
			return;
		}
		// Straight-line metres, unlike Baidu's road distance; 3000 m gives 360 s.
		double metres = Gazetteer.metres(from.location, to.location);
		routeLines.add(new DrivingRouteLine(RouteNode.location(from.location), RouteNode.location(to.location),
				(int) Math.round(metres), (int) Math.round(metres / CITY_SPEED_METRES_PER_SECOND)));
	}

	/**
	 * The gazetteer never answers AMBIGUOUS_ROURE_ADDR, so there are no suggestions.
	 */
	public Object getSuggestAddrInfo() {
		return null;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
