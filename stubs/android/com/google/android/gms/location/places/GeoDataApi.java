// Stand-in for the Play services GeoDataApi: it holds no place data, so autocomplete finds nothing
// and a place id is never found.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

public class GeoDataApi {

	GeoDataApi() {
	}

	public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
			LatLngBounds bounds, AutocompleteFilter filter) {
		return new PendingResult<>(new AutocompletePredictionBuffer(new Status(true)));
	}

	public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
		return new PendingResult<>(new PlaceBuffer(new Status(false)));
	}
}
