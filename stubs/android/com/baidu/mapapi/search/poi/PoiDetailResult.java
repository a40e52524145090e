// Stand-in for the Baidu PoiDetailResult: detail searches are never asked for, so it carries nothing.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
