// Stand-in for the Play services Place: a named place.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
	CharSequence getName();

	CharSequence getAddress();

	LatLng getLatLng();
}
