/*
 * Builds an error record stamped with the current time and marked N.LEGIT by default. The record
 * holds either a message or the text of a Throwable's stack trace. a(boolean) switches the mark
 * between LEGIT and ALIEN and returns this for chaining. a(af, String) merges the record into the
 * V with a matching id, creating that V if none exists.
 */
package u.aly;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;

@SuppressWarnings("serial")
public class C extends M
		implements p {
	public C() {
		a(System.currentTimeMillis());
		a(N.LEGIT);

	}

	public C(Throwable exception) {
		this();
		a(a(exception));
	}

	public C(String message) {
		this();
		a(message);
	}

	/**
	 * Returns null for a null exception or when writing fails. Otherwise it returns the
	 * exception's trace followed by the trace of each cause in turn.
	 */
	private static String a(Throwable exception) {
		String aReturn = null;
		if (exception == null) {
			return aReturn;
		}
		try {
			Writer writer = new StringWriter();
			PrintWriter printer = new PrintWriter(writer);

			exception.printStackTrace(printer);
			Throwable cause = exception.getCause();
			while (cause != null) {
				cause.printStackTrace(printer);
				cause = cause.getCause();
			}

			aReturn = writer.toString();
			printer.close();
			writer.close();
		} catch (Exception aError) {
			aError.printStackTrace();
		}
		return aReturn;
	}

	public C a(boolean isLegit) {
		if (isLegit) {
			this.a(N.LEGIT);
		} else {
			this.a(N.ALIEN);
		}
		return this;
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
		// Merges through V.a, the same call B uses for its records.
		aTarget.a(this);
	}
}
