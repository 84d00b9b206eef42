package u.aly;

import java.io.Serializable;
import java.util.Map;

/** An analytics event record: id, timestamp, properties, count and duration. */
public class O implements Serializable {
	public String a;
	public long b;
	public Map<String, Z> c;
	public int d;
	public long e;

	public O a(String event) {
		a = event;
		return this;
	}

	public O b(long timestamp) {
		b = timestamp;
		return this;
	}

	public O a(Map<String, Z> properties) {
		c = properties;
		return this;
	}

	public O a(int count) {
		d = count;
		return this;
	}

	public O a(long duration) {
		e = duration;
		return this;
	}
}
