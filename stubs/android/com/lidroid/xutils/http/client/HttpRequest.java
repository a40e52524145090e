// Stand-in for the xUtils 2 HttpRequest: holds the HTTP method enum used by HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only GET and POST; xUtils also has PUT, DELETE and others.
		 */
		GET, POST
	}
}
