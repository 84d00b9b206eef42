package com.tencent.map.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/** Runs on a LocationManager that still has the GpsStatus calls of API 30 and before. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTrackerTest.GpsStatusLocationManager.class)
public class LocationTrackerTest {

    @Implements(LocationManager.class)
    public static class GpsStatusLocationManager extends ShadowLocationManager {
        /** As from API 31 on, where both GpsStatus calls throw. */
        static boolean gpsStatusGone;

        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            if (gpsStatusGone) throw new UnsupportedOperationException("GpsStatus APIs not supported");
            return true;
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
            if (gpsStatusGone) throw new UnsupportedOperationException("GpsStatus APIs not supported");
        }

        @Implementation
        protected GpsStatus getGpsStatus(GpsStatus status) {
            return null;
        }
    }

    private final List<GpsLocation> fixes = new ArrayList<GpsLocation>();
    private final List<Integer> statuses = new ArrayList<Integer>();
    private final GpsCallback callback = new GpsCallback() {
        @Override
        public void onGpsLocation(GpsLocation location) {
            fixes.add(location);
        }

        @Override
        public void onGpsStatus(int status) {
            statuses.add(status);
        }
    };

    @Test
    public void aSimulatedFixReachesTheCallback() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((Application) context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationTracker tracker = new LocationTracker();
        assertTrue(tracker.start(callback, context));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        assertEquals(121.4737, fixes.get(0).getLocation().getLongitude(), 1e-9);
        assertEquals(4 | 2, fixes.get(0).getStatus());

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, (int) statuses.get(statuses.size() - 1));
        tracker.stop();
        assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aStartThatFailsLeavesNoUpdateListener() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((Application) context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        GpsStatusLocationManager.gpsStatusGone = true;
        try {
            assertFalse(new LocationTracker().start(callback, context));
        } finally {
            GpsStatusLocationManager.gpsStatusGone = false;
        }
        assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void stoppingGpsClearsTheStartedBit() {
        LocationTracker tracker = new LocationTracker();
        LocationTracker.locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        GpsTrackerListener listener = new GpsTrackerListener(tracker);
        tracker.status = 4;
        listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
        assertEquals(5, tracker.status);
        listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
        assertEquals(4, tracker.status);
    }
}
