// Stand-in for the Play services Marker: a marker placed on the map, as its options describe it.
package com.google.android.gms.maps.model;

public class Marker {

	final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}
}
