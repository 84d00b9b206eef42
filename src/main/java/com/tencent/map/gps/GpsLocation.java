/*
 * Carries one accepted fix together with the tracker that produced it, the satellite counts seen
 * and used, the status bits and the fix time; every field is final and set once through the
 * package-private constructor, so code outside the package can only read them.
 */
package com.tencent.map.gps;

import android.location.Location;

/**
 * One accepted GPS fix, with the satellite counts and status bits at the time of the fix.
 */
public final class GpsLocation {
	private final LocationTracker owner;
	private final Location location;
	private final int satelliteCount;
	private final int usedSatelliteCount;
	private final int status;
	private final long fixTime;

	GpsLocation(LocationTracker owner, Location location, int satelliteCount, int usedSatelliteCount, int status, long fixTime) {
		this.owner = owner;
		this.location = location;
		this.satelliteCount = satelliteCount;
		this.usedSatelliteCount = usedSatelliteCount;
		this.status = status;
		this.fixTime = fixTime;
	}

	public LocationTracker getTracker() {
		return owner;
	}

	public Location getLocation() {
		return location;
	}

	public int getSatelliteCount() {
		return satelliteCount;
	}

	public int getUsedSatelliteCount() {
		return usedSatelliteCount;
	}

	public int getStatus() {
		return status;
	}

	public long getFixTime() {
		return fixTime;
	}
}
