// Stand-in for the Play services AutocompletePredictionBuffer: the stand-in has no place data, so the
// buffer is always empty.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.Iterator;

public class AutocompletePredictionBuffer implements Iterable<AutocompletePrediction> {

	private final Status status;

	AutocompletePredictionBuffer(Status status) {
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}

	public int getCount() {
		return 0;
	}

	@Override
	public Iterator<AutocompletePrediction> iterator() {
		return Collections.<AutocompletePrediction>emptyList().iterator();
	}

	public void release() {
		// holds nothing
	}
}
