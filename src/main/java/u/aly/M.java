package u.aly;

import java.io.Serializable;

/** An analytics error record: timestamp, source and error text. */
public class M implements Serializable {
	public long a;
	public N b;
	public String c;

	public M a(long timestamp) {
		a = timestamp;
		return this;
	}

	public M a(N source) {
		b = source;
		return this;
	}

	public M a(String error) {
		c = error;
		return this;
	}
}
