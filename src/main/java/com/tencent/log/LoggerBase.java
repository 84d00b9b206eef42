package com.tencent.log;

/**
 * Holds a logger's configuration and file logger, and hands each log call to the file logger
 * with the calling thread and the time.
 */
public abstract class LoggerBase
{
	protected LogConfig config = new LogConfig();
	protected AsyncFileLogger fileLogger;

	public void log(int type, String tag, String msg, Throwable throwable)
	{
		AsyncFileLogger logger = fileLogger;
		if (logger != null)
			logger.write(type, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
	}

	public abstract void shutdown();
}
