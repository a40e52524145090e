// Stand-in for the Baidu UiSettings: remembers the gesture and compass switches.
package com.baidu.mapapi.map;

public class UiSettings {

	boolean compassEnabled = true;
	boolean overlookingGesturesEnabled = true;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
	}
}
