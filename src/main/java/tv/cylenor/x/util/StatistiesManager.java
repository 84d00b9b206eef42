package tv.cylenor.x.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Usage statistics: each event, with its properties, is written to the log under the tag "statistics".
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
