// Stand-in for the Baidu map SDK initializer: the stand-in SDK needs no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
		// nothing to load: maps, search and location work without a key or native library
	}
}
