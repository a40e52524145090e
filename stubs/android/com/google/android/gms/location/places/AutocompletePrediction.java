// Stand-in for the Play services AutocompletePrediction: a suggested place.
package com.google.android.gms.location.places;

public interface AutocompletePrediction {
	String getPlaceId();
}
