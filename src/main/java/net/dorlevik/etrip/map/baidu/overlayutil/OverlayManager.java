package net.dorlevik.etrip.map.baidu.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a group of overlays to a map and keeps them; subclasses say which overlays.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap baiduMap;
	/**
	 * Every overlay this manager added, in the order added.
	 */
	protected final List<Overlay> overlayList = new ArrayList<>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	protected void addToMap() {
		// Adds every option again on each call; nothing is removed first.
		for (OverlayOptions options : getOverlayOptions()) {
			overlayList.add(baiduMap.addOverlay(options));
		}
	}
}
