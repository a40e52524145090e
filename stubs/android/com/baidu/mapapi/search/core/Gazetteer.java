// Stand-in data for the Baidu search and location services (not an SDK class): a small gazetteer of
// places in one city, Lanzhou, with BD-09 coordinates. Geocoding, place search, driving routes and
// location addresses answer from it.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Gazetteer {

	public static final String CITY = "Lanzhou";
	public static final LatLng CENTRE = new LatLng(36.0640, 103.8410);
	// reverse geocoding and location addresses use the nearest place within this distance
	public static final double NEAR_METRES = 3000;
	private static final double EARTH_RADIUS = 6371000.0;

	private static final Place[] PLACES = {
			new Place("Dongfanghong Square", "1", "Qingyang Road", "Chengguan District", 36.0585, 103.8395),
			new Place("Lanzhou Railway Station", "393", "Huochezhan East Road", "Chengguan District", 36.0378, 103.8505),
			new Place("Lanzhou University", "222", "Tianshui South Road", "Chengguan District", 36.0530, 103.8660),
			new Place("Lanzhou University First Hospital", "1", "Donggang West Road", "Chengguan District", 36.0560, 103.8480),
			new Place("Gansu Provincial People's Hospital", "204", "Donggang West Road", "Chengguan District", 36.0575, 103.8610),
			new Place("Lanzhou East Bus Station", "112", "Pingliang Road", "Chengguan District", 36.0515, 103.8550),
			new Place("Zhongshan Bridge", "18", "Binhe Middle Road", "Chengguan District", 36.0690, 103.8290),
			new Place("White Pagoda Mountain Park", "9", "Beibinhe Middle Road", "Chengguan District", 36.0735, 103.8270),
			new Place("Five Springs Mountain Park", "103", "Wuquan South Road", "Chengguan District", 36.0465, 103.8300),
			new Place("Zhangye Road Pedestrian Street", "56", "Zhangye Road", "Chengguan District", 36.0625, 103.8335),
			new Place("Xiguan Cross", "88", "Zhongshan Road", "Chengguan District", 36.0640, 103.8230),
			new Place("Water Wheel Garden", "3", "Binhe East Road", "Chengguan District", 36.0680, 103.8560),
			new Place("Yellow River Mother Sculpture", "450", "Binhe Middle Road", "Qilihe District", 36.0700, 103.8080),
			new Place("Gansu Provincial Museum", "3", "Xijin West Road", "Qilihe District", 36.0700, 103.7780)
	};

	/**
	 * The place nearest to a BD-09 point, or null when none is within NEAR_METRES.
	 */
	public static Place nearest(LatLng point) {
		Place best = null;
		double bestMetres = NEAR_METRES;
		for (Place place : PLACES) {
			double metres = metres(point, place.location);
			if (metres <= bestMetres) {
				best = place;
				bestMetres = metres;
			}
		}
		return best;
	}

	/**
	 * Places of the city whose name or address holds the keyword (case and spaces ignored).
	 */
	public static List<Place> search(String city, String keyword) {
		List<Place> found = new ArrayList<>();
		String key = norm(keyword);
		for (Place place : PLACES) {
			if (place.city.equalsIgnoreCase(city) && !key.isEmpty()
					&& (norm(place.name).contains(key) || norm(place.address).contains(key))) {
				found.add(place);
			}
		}
		return found;
	}

	/**
	 * The place a route end names: the longest place name or address that the text holds (case and
	 * spaces ignored, so "Near Zhongshan Bridge" resolves too); null when none.
	 */
	public static Place resolve(String city, String text) {
		Place best = null;
		int bestLength = 0;
		String wanted = norm(text);
		for (Place place : PLACES) {
			if (!place.city.equalsIgnoreCase(city)) {
				continue;
			}
			for (String known : new String[] { norm(place.name), norm(place.address) }) {
				if (known.length() > bestLength && wanted.contains(known)) {
					best = place;
					bestLength = known.length();
				}
			}
		}
		return best;
	}

	/**
	 * Great-circle distance in metres.
	 */
	public static double metres(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLon = Math.toRadians(b.longitude - a.longitude);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}

	private static String norm(String text) {
		return text == null ? "" : text.replaceAll("\\s", "").toLowerCase(Locale.ROOT);
	}

	public static final class Place {
		public final String name;
		public final String address;
		public final String street;
		public final String streetNumber;
		public final String city;
		public final LatLng location;

		Place(String name, String streetNumber, String street, String district, double lat, double lon) {
			this.name = name;
			this.streetNumber = streetNumber;
			this.street = street;
			this.address = streetNumber + " " + street + ", " + district;
			this.city = CITY;
			this.location = new LatLng(lat, lon);
		}

		public PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.name = name;
			info.address = address;
			info.location = location;
			return info;
		}
	}
}
