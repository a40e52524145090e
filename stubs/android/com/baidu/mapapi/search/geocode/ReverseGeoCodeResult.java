// Stand-in for the Baidu ReverseGeoCodeResult: address, street and nearby place of a point, or
// RESULT_NOT_FOUND when no gazetteer place is near.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

	private String address;
	private AddressComponent addressDetail;
	private List<PoiInfo> poiList;

	ReverseGeoCodeResult(Gazetteer.Place place) {
		if (place == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
			return;
		}
		address = place.address;
		addressDetail = new AddressComponent();
		addressDetail.street = place.street;
		addressDetail.streetNumber = place.streetNumber;
		poiList = Collections.singletonList(place.toPoiInfo());
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}

	/**
	 * Holds only street and number, unlike the Baidu class, which also names province, city and
	 * district.
	 */
	public static class AddressComponent {
		public String street;
		public String streetNumber;
	}
}
