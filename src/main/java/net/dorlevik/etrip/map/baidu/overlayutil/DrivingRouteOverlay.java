package net.dorlevik.etrip.map.baidu.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the start and terminal markers of a driving route on the map.
 */
public class DrivingRouteOverlay extends OverlayManager {
	/**
	 * Null until setData; getOverlayOptions must not run before that.
	 */
	private DrivingRouteLine routeLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * Takes the route and adds its markers to the map.
	 */
	public void setData(DrivingRouteLine routeLine) {
		// Set before addToMap, which reads the route through getOverlayOptions.
		this.routeLine = routeLine;
		// Each call adds a new pair of markers; markers from earlier calls stay on the map.
		addToMap();
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<>();
		// The route's starting and terminal nodes must be non-null here.
		options.add(new MarkerOptions().position(routeLine.getStarting().getLocation()).icon(getStartMarker()));
		options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()).icon(getTerminalMarker()));
		return options;
	}

	/**
	 * Icon of the start marker; null draws none.
	 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/**
	 * Icon of the terminal marker; null draws none.
	 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
