// Stand-in for the Play services PlaceBuffer: the stand-in has no place data, so the buffer is always
// empty.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

public class PlaceBuffer {

	private final Status status;

	PlaceBuffer(Status status) {
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}

	public Place get(int index) {
		throw new IndexOutOfBoundsException("no place at " + index);
	}

	public void release() {
		// holds nothing
	}
}
