// Stand-in for the Play services LatLngBounds: a rectangle of points.
package com.google.android.gms.maps.model;

public class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		// No check that southwest lies south of northeast, unlike Play services.
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
