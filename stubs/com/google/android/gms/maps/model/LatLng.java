/* Stand-in for the Google Maps Android API: a point in degrees; longitude kept in -180..180, latitude in -90..90. */
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = Math.max(-90, Math.min(90, latitude));
		this.longitude = (-180 <= longitude && longitude < 180) ? longitude : ((longitude - 180) % 360 + 360) % 360 - 180;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LatLng)) return false;
		LatLng p = (LatLng) o;
		return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(p.latitude)
				&& Double.doubleToLongBits(longitude) == Double.doubleToLongBits(p.longitude);
	}

	@Override
	public int hashCode() {
		long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
		return (int) (bits ^ (bits >>> 32));
	}
}
