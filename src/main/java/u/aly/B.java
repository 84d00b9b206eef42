/*
 * Builds an event record from a name, the current time, converted properties, a count and an
 * optional duration. The record merges itself into an af under an id through a(af, String). The
 * merge reuses the first V whose c() equals the id, or creates and adds a new V, and then hands
 * this record to it.
 */
package u.aly;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class B extends O
		implements p {

	public B(String event, Map<String, Object> properties, long duration, int counts) {
		a(event);
		b(System.currentTimeMillis());
		// An empty map skips conversion entirely, so no property map is set.
		if (properties.size() > 0) {

			final Set<Entry<String, Object>> entries = properties.entrySet();
			Iterator<Entry<String, Object>> it = entries.iterator();
			int i = 0;
			Map<String, Z> properties2 = new HashMap<String, Z>();
			// at most 10 properties with a value are kept
			while (i < 10 && it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				Z val = new Z();
				Object obj = entry.getValue();
				if (obj instanceof String) {
					val.b((String) entry.getValue());
				} else if (obj instanceof Long) {
					val.b(((Long) entry.getValue()).longValue());
				} else if (obj instanceof Integer) {
					val.b(((Integer) entry.getValue()).longValue());
				} else if (obj instanceof Float) {
					// Float and Double values are truncated, so 2.9 is stored as 2, and values of
					// any other type leave val unset.
					val.b(((Float) entry.getValue()).longValue());
				} else if (obj instanceof Double) {
					val.b(((Double) entry.getValue()).longValue());
				}

				// Only values for which l() returns true are kept and counted, so skipped entries
				// do not use up the 10 slots. Which entries are kept follows the caller map's
				// iteration order.
				if (val.l() == true) {
					properties2.put(entry.getKey(), val);
					i++;
				}
			}
			a(properties2);
		}
		// A count of 0 or less becomes 1, so -3 is recorded as 1, and a duration is stored only
		// when it is positive.
		a(counts <= 0 ? 1 : counts);
		if (duration > 0) {
			a(duration);
		}
	}

	public static A a(String first,
			String second, Map<String,Object> third) {
		A val = new A();
		val.b = first;
		val.c = second;
		val.d=third;
		return val;
	}

	@SuppressWarnings("unchecked")
	public static String b(String myId, String eventId, Map<String, Object> properties) {

		// The result is the plain concatenation, e.g. "u1" and "click" give "u1click".
		return myId + eventId;
	}

	@Override
	public void a(af aMerge, String anId) {
		V aTarget = null;
		if (aMerge.s() > 0) {
			Iterator iterator = aMerge.u().iterator();
			// Linear search: the loop stops at the first V whose c() equals anId, or ends with
			// aTarget null when none matches.
			do {
				if (!iterator.hasNext()) {
					aTarget = null;
					break;
				}
				aTarget = (V) iterator.next();
			} while (!anId.equals(aTarget.c()));
		}
		if (aTarget == null) {
			aTarget = new V();
			aTarget.a(anId);
			aMerge.a(aTarget);
		}
		aTarget.a(this);
	}
}
