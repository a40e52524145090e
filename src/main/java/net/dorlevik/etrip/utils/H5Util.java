package net.dorlevik.etrip.utils;

import android.net.Uri;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.dorlevik.etrip.common.PassengerConst;
import net.dorlevik.etrip.http.interaction.HttpService;
import net.dorlevik.etrip.vo.AddressDecoder;

/**
 * Addresses of the server's order-history pages.
 */
public class H5Util {

	/**
	 * The order-list page of the logged-in passenger.
	 */
	public static String getOrderListUrl() {
		// For example, mobile 13800000001 becomes jsonParam=%7B%22mobile%22%3A%2213800000001%22%7D
		// in the URL below.
		String json = new Gson().toJson(Collections.singletonMap("mobile", PassengerConst.mobile));
		return HttpService.getServerUrl() + "OrderList.do?jsonParam=" + Uri.encode(json);
	}

	/**
	 * Takes a page link dorlevik://Action?k=v&... apart into the action and its parameters.
	 */
	public static AddressDecoder getOrderDetailUrl(String url) {
		Uri uri = Uri.parse(url);
		// Keeps link order. A repeated name keeps only its first value, because getQueryParameter
		// returns the first.
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String name : uri.getQueryParameterNames()) {
			params.put(name, uri.getQueryParameter(name));
		}
		AddressDecoder decoder = new AddressDecoder();
		decoder.setDoPre(uri.getHost());
		decoder.setParams(params);
		return decoder;
	}
}
