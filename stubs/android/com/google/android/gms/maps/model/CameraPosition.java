// Stand-in for the Play services CameraPosition: camera target, zoom, bearing and tilt.
package com.google.android.gms.maps.model;

public class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float bearing;
	public final float tilt;

	/**
	 * Unlike Play services, no null-target or 0-90 tilt check and no bearing normalisation.
	 */
	private CameraPosition(Builder builder) {
		target = builder.target;
		zoom = builder.zoom;
		bearing = builder.bearing;
		tilt = builder.tilt;
	}

	public static class Builder {
		private LatLng target;
		private float zoom;
		private float bearing;
		private float tilt;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder bearing(float bearing) {
			this.bearing = bearing;
			return this;
		}

		public Builder tilt(float tilt) {
			this.tilt = tilt;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(this);
		}
	}
}
