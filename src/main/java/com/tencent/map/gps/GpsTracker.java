package com.tencent.map.gps;

/**
 * Something that refreshes its GPS state when a {@link GpsUpdateTask} runs.
 */
interface GpsTracker {
	void update();
}
