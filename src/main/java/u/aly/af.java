package u.aly;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A session: its entries, one per id. */
public class af implements Serializable {
	public List<V> a = new ArrayList<V>();

	public int s() {
		return a.size();
	}

	public List<V> u() {
		return a;
	}

	public af a(V entry) {
		a.add(entry);
		return this;
	}
}
