package tv.cylenor.x.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Usage statistics. The analytics SDK is not in the app, so the events go to the log.
 */
public class StatistiesManager {

	private static final StatistiesManager manager = new StatistiesManager();

	public static StatistiesManager getStatistiesManager() {
		return manager;
	}

	public void statisticsEvent(Context context, String eventId) {
		Log.d("statistics", eventId);
	}

	public void statisticsEventMap(Context context, String eventId, Map<String, String> map) {
		Log.d("statistics", eventId + " " + map);
	}
}
