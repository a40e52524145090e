// Stand-in for the Baidu Overlay: something added to the map (only markers here).
package com.baidu.mapapi.map;

public abstract class Overlay {

	Overlay() {
	}
}
