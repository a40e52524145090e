// Stand-in for the Baidu MapView: a plain container that owns one BaiduMap; it draws no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// a land colour so the map area shows on screenshots
		setBackgroundColor(0xFFEAE6DA);
	}

	public BaiduMap getMap() {
		return map;
	}

	// No controls, tiles or rendering thread exist here, so these have nothing to show or manage.
	public void showZoomControls(boolean show) {
	}

	public void showScaleControl(boolean show) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
