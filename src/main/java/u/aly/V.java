package u.aly;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A session entry for one id: its events, errors and key-value events. */
public class V implements Serializable {
	public String a;
	public List<O> b = new ArrayList<O>();
	public List<M> c = new ArrayList<M>();
	public List<O> d = new ArrayList<O>();

	public V a(String id) {
		a = id;
		return this;
	}

	public String c() {
		return a;
	}

	public V a(O event) {
		b.add(event);
		return this;
	}

	public V a(M error) {
		c.add(error);
		return this;
	}

	public V b(O event) {
		d.add(event);
		return this;
	}
}
