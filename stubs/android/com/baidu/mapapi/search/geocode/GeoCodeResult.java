// Stand-in for the Baidu GeoCodeResult: forward geocoding is never asked for, so it carries nothing.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
