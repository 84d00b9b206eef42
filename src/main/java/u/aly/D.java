/*
 * Builds an event record like B but takes no count or duration parameter. It stores the name, the
 * current time and up to 10 converted properties, then sets the count from the inherited field d.
 * Merging finds or creates the V whose c() matches the id and adds the record through V.b, rather
 * than the V.a used by B and C.
 */
package u.aly;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class D extends O
		implements p {

	public D(String event, Map<String, Object> properties) {
		a(event);
		b(System.currentTimeMillis());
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
					// Float and Double are truncated toward zero by longValue, so -1.7 becomes -1.
					val.b(((Float) entry.getValue()).longValue());
				} else if (obj instanceof Double) {
					val.b(((Double) entry.getValue()).longValue());
				}
				// Entries that fail l() are dropped without using one of the 10 slots.
				if (val.l() == true) {
					properties2.put(entry.getKey(), val);
					i++;
				}
			}
			a(properties2);
		}
		// A d of 0 or less is replaced by 1.
		a(d > 0 ? d : 1);
	}

	@Override
	public void a(af aMerge, String anId) {
		V aTarget = null;
		if (aMerge.s() > 0) {
			Iterator iterator = aMerge.u().iterator();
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
		aTarget.b(this);

	}

}
