// Stand-in for the Baidu BDLocation: a fix with its accuracy, and the city and address of the nearest
// gazetteer place (null when none is near).
package com.baidu.location;

import com.baidu.mapapi.search.core.Gazetteer;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final Gazetteer.Place place;

	BDLocation(double latitude, double longitude, float radius, Gazetteer.Place place) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.place = place;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return place == null ? null : place.city;
	}

	public String getAddrStr() {
		return place == null ? null : place.address;
	}

	public String getStreet() {
		return place == null ? null : place.street;
	}

	public String getBuildingName() {
		return place == null ? null : place.name;
	}

	public String getLocationDescribe() {
		return place == null ? null : "Near " + place.name;
	}
}
