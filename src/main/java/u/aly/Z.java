package u.aly;

import java.io.Serializable;

/** A property value: a string or a whole number; l() tells whether one was set. */
public class Z implements Serializable {
	public String a;
	public Long b;

	public Z b(String value) {
		a = value;
		return this;
	}

	public Z b(long value) {
		b = value;
		return this;
	}

	public boolean l() {
		return a != null || b != null;
	}
}
