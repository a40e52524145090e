// Stand-in for the Play services ResultCallback: receives the answer of a PendingResult.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
