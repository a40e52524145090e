// Stand-in for the Baidu PoiIndoorResult: indoor searches are never asked for, so it carries nothing.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
