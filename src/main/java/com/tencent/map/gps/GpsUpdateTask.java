/*
 * Runnable that calls update on a GpsTracker, for posting the update onto another thread or
 * handler.
 */
package com.tencent.map.gps;

final class GpsUpdateTask implements Runnable {
  private GpsTracker tracker = null;

	GpsUpdateTask (GpsTracker gpsTracker) {
	  this.tracker = gpsTracker;
  }

	@Override
	public final void run() {
		this.tracker.update();
	}

}
