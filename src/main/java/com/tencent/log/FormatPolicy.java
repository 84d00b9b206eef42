/*
 * Declares format as the one step that turns a log call into text, with a shared default that
 * writes time, level letter, thread, tag, message and any stack trace.
 */
package com.tencent.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns one log call into the text of a line.
 */
public abstract class FormatPolicy
{
	/** "yyyy-MM-dd HH:mm:ss.SSS V/thread tag: msg", then the throwable's stack trace, if any. */
	public static final FormatPolicy DEFAULT = new FormatPolicy()
	{
		private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

		@Override
		public String format(int type, Thread thread, long timestamp, String tag, String msg, Throwable throwable)
		{
			StringWriter out = new StringWriter();
			// SimpleDateFormat is not thread-safe and DEFAULT is shared, so concurrent callers
			// take turns on it.
			synchronized (dateFormat)
			{
				out.append(dateFormat.format(new Date(timestamp)));
			}
			// The letter comes from the lowest set bit of type: 4 gives I, 16 gives E, and type 0
			// or a lowest bit above 16 clamps to E.
			out.append(' ').append("VDIWE".charAt(Math.min(4, Integer.numberOfTrailingZeros(type)))).append('/')
					.append(thread.getName()).append(' ').append(tag).append(": ").append(msg).append('\n');
			if (throwable != null)
				throwable.printStackTrace(new PrintWriter(out, true));
			return out.toString();
		}
	};

	public abstract String format(int type, Thread thread, long timestamp, String tag, String msg, Throwable throwable);
}
