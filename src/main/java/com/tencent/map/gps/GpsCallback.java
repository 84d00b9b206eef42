package com.tencent.map.gps;

/**
 * Receives what a {@link LocationTracker} learns: each accepted fix, and the GPS status bits
 * (1 started, 2 fixed, 4 provider enabled; 0 when the provider is disabled).
 */
public interface GpsCallback {
	void onGpsLocation(GpsLocation location);

	void onGpsStatus(int status);
}
