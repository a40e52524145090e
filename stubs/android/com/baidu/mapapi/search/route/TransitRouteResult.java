// Stand-in for the Baidu TransitRouteResult: transit routes are never asked for, so it carries nothing.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
