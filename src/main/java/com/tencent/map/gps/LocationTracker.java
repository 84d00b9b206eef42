/*
 * Starts and stops GPS listening for one callback. start gets the system LocationManager and
 * registers a GpsTrackerListener for GPS location updates (at least 1000 ms apart, any distance)
 * and for status events. It then sets status to 4 or 0 depending on whether the GPS provider is
 * enabled. The listener then fills status, the satellite counts, lastFixTime and lastLocation.
 * start and stop share one lock and a started flag, so calling start again returns true without
 * registering a second time.
 */
package com.tencent.map.gps;

import android.content.Context;
import android.location.LocationManager;

/**
 * The GPS tracker class.
 */
public final class LocationTracker {
	/**
	 * Static, so it is shared by all trackers; the listener reads it through its owner reference.
	 */
	static LocationManager locationManager = null;
	private Context context = null;
	private GpsTrackerListener listener = null;
	GpsCallback callback = null;
	GpsLocation lastLocation = null;

	private boolean started = false;
	/**
	 * A zero-length array used only as the monitor for start and stop.
	 */
	private byte[] lock = new byte[0];

	/**
	 * Holds this value until start sets 4 or 0.
	 */
	int status = 1024;
	long lastFixTime = 0;
	int satelliteCount = 0;
	int usedSatelliteCount = 0;

	public LocationTracker() {
	}

	/**
	 * 停止监听GPS事件
	 */
	public final void stop() {
		synchronized (lock) {
			if (started) {
				if (null != locationManager && null != listener) {
					locationManager.removeGpsStatusListener(listener);
					// Removes both registrations made by start: the status listener and the
					// location updates.
					locationManager.removeUpdates(listener);
				}

				started = false;
			}
			return;
		}
	}

	/**
	 * 开始监听GPS事件
	 */
	public final boolean start(GpsCallback callback, Context context) {
		synchronized (lock) {
			if (started) {
				// When already started, returns true and keeps the callback from the first start.
				return started;
			}

			if (null == context || null == callback) {
				return false;
			}

			this.context = context;
			this.callback = callback;

			try {
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				listener = new GpsTrackerListener(this);

				if (null == locationManager) {
					return false;
				}

				if (null == listener) {
					return false;
				}

				// void
				// requestLocationUpdates(String provider, long minTime, float
				// minDistance, LocationListener listener)
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
				// Status events feed onGpsStatusChanged, which updates the started and first-fix
				// bits and the satellite counts.
				locationManager.addGpsStatusListener(listener);

				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					status = 4;
				} else {
					status = 0;
				}

			} catch (Exception ex) {
				// Undoes the location registration when setup fails; started stays false, so start
				// can be called again.
				if (null != locationManager && null != listener) {
					locationManager.removeUpdates(listener);
				}
				return false;
			}

			started = true;
			return started;
		}
	}
}
