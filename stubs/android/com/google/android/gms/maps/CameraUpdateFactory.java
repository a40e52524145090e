// Stand-in for the Play services CameraUpdateFactory: camera moves to a position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdateFactory {

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		// Works before MapsInitializer runs; Play services throws until maps are initialized.
		return new CameraUpdate(position);
	}
}
