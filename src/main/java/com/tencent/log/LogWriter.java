package com.tencent.log;

import android.util.Log;

/**
 * Base of the log writers: drops the types that are not in its level mask, echoes to logcat in
 * debug mode, and hands the rest to println.
 */
public abstract class LogWriter
{
	private int level;
	private boolean debugMode;
	private FormatPolicy formatPolicy;

	public LogWriter(int level, boolean debugMode, FormatPolicy formatPolicy)
	{
		this.level = level;
		this.debugMode = debugMode;
		this.formatPolicy = formatPolicy;
	}

	public FormatPolicy getFormatPolicy()
	{
		return formatPolicy;
	}

	public void write(int type, Thread thread, long timestamp, String tag, String msg, Throwable throwable)
	{
		if ((level & type) == 0)
			return;
		if (debugMode)
			// Types 1, 2, 4, 8, 16 are logcat's VERBOSE to ERROR.
			Log.println(Integer.numberOfTrailingZeros(type) + Log.VERBOSE, tag, msg + (throwable == null ? "" : "\n" + Log.getStackTraceString(throwable)));
		println(type, thread, timestamp, tag, msg, throwable);
	}

	protected abstract void println(int type, Thread thread, long timestamp, String tag, String msg, Throwable throwable);
}
