/*
 * Receives GPS status and location callbacks for one LocationTracker and writes the results
 * straight into its package-private fields. Bit 1 of status follows the started and stopped
 * events, and bit 2 is set by a first fix or an accepted location. Enabling the provider sets
 * status to 4 and disabling it sets 0. Satellite totals and in-fix counts are rebuilt from the
 * current GpsStatus on each status event and each accepted location. Accepted locations and
 * provider changes are forwarded to the tracker's callback if it has one.
 */
package com.tencent.map.gps;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Iterator;

final class GpsTrackerListener implements GpsStatus.Listener, LocationListener {

  private LocationTracker owner = null;

	GpsTrackerListener (LocationTracker locationTracker) {
	  this.owner = locationTracker;
  }

	@Override
	public final void onGpsStatusChanged(int event) {
		switch (event) {
		case GpsStatus.GPS_EVENT_STARTED:
			owner.status |= 1;
			break;

		case GpsStatus.GPS_EVENT_STOPPED:
			owner.status &= ~1;
			break;

		case GpsStatus.GPS_EVENT_FIRST_FIX:
			owner.status |= 2;
			break;
		}

		// Counts are reset on every event, including ones the switch does not match, and then
		// rebuilt from the current status.
		owner.usedSatelliteCount = 0;
		owner.satelliteCount = 0;
		// Uses the LocationManager that LocationTracker.start stored in its static field.
		GpsStatus gpsStatus = owner.locationManager.getGpsStatus(null);

		if (gpsStatus != null) {
			int maxSatellites = gpsStatus.getMaxSatellites();

			Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
					.iterator();
			if (iters != null) {
				// The count is checked before it is incremented, so counting stops once it goes
				// past the reported maximum.
				while (iters.hasNext() && owner.satelliteCount <= maxSatellites) {
					owner.satelliteCount++;

					GpsSatellite gpsSatellite = iters.next();

					// Only satellites that report usedInFix add to the used count.
					if (gpsSatellite.usedInFix())
						owner.usedSatelliteCount++;
				}
			}
		}
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (null != location) {
			double lat = location.getLatitude();
			double lon = location.getLongitude();

			// ignore one fixed coordinate, zero coordinates and out-of-range values
			if (lat != 29.999998211860657D && lon != 103.99999916553497D
					&& !(Math.abs(lat) < 1.0E-8D) && !(Math.abs(lon) < 1.0E-8D)) {
				// Latitude must lie in [-90, 90] and longitude in [-180, 180]; for example,
				// latitude 91 is dropped with no callback.
				if (!(lat < -90.0D) && !(lat > 90.0D)) {
					if (!(lon < -180.0D) && !(lon > 180.0D)) {
						// Fix time is taken when the location is accepted and is passed into the
						// GpsLocation snapshot.
						owner.lastFixTime = System.currentTimeMillis();

						owner.usedSatelliteCount = 0;
						owner.satelliteCount = 0;

						GpsStatus gpsStatus = owner.locationManager
								.getGpsStatus(null);

						if (gpsStatus != null) {
							int maxSatellites = gpsStatus.getMaxSatellites();

							Iterator<GpsSatellite> iters = gpsStatus
									.getSatellites().iterator();
							if (iters != null) {
								while (iters.hasNext()
										&& owner.satelliteCount <= maxSatellites) {
									owner.satelliteCount++;

									GpsSatellite gpsSatellite = iters.next();

									if (gpsSatellite.usedInFix())
										owner.usedSatelliteCount++;
								}
							}
						}

						// An accepted location marks a fix even if no first-fix status event has
						// arrived.
						owner.status |= 2;

						// Snapshot of the counts and status at this fix, kept as lastLocation and
						// handed to the callback.
						owner.lastLocation = new GpsLocation(owner, location,
								owner.satelliteCount, owner.usedSatelliteCount,
								owner.status, owner.lastFixTime);

						if (null != owner.callback) {
							owner.callback.onGpsLocation(owner.lastLocation);
						}
					}
				}
			}
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
		if (null != provider) {
			try {
				// Only the GPS provider affects this tracker; other providers return without any
				// change.
				if (!provider.equals(LocationManager.GPS_PROVIDER)) {
					return;
				}
			} catch (Exception ex) {
				return;
			}

			owner.usedSatelliteCount = 0;
			owner.satelliteCount = 0;
			// Disabling resets the whole status, so the started and fix bits are both cleared.
			owner.status = 0;

			if (null != owner.callback) {
				owner.callback.onGpsStatus(owner.status);
			}
		}
	}

	@Override
	public final void onProviderEnabled(String provider) {
		if (null != provider) {
			try {
				if (!provider.equals(LocationManager.GPS_PROVIDER)) {
					return;
				}
			} catch (Exception ex) {
				return;
			}

			// Enabling replaces the whole status with 4, dropping any started or fix bits.
			owner.status = 4;

			if (null != owner.callback)
			{
				owner.callback.onGpsStatus(owner.status);
			}
		}
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
