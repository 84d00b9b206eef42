/*
 * A process-wide logger created lazily by getInstance; the static helpers pass levels 1, 2, 4 and
 * 16 to the inherited log method. The constructor wraps the inherited config in an
 * AsyncFileLogger. shutdown stops that logger and clears the instance, so the next getInstance
 * call creates a new one.
 */
package com.tencent.log;

public class Logger extends LoggerBase 
{

	/**
	 * Volatile so the unlocked first check in getInstance sees a fully built instance.
	 */
	private static volatile Logger instance = null;
	
	public Logger()
	{
		fileLogger = new AsyncFileLogger(config);

	}
	
	public static final void logVerbose(String tag, String msg)
	{
		getInstance().log(1, tag, msg, null);
	}
	
	public static final void logDebug(String tag, String msg)
	{
		getInstance().log(2, tag, msg, null);
	}
	
	public static final void logInfo(String tag, String msg)
	{
		getInstance().log(4, tag, msg, null);
	}
	
	public static final void logError(String tag, String msg)
	{
		getInstance().log(16, tag, msg, null);
	}
	
	public static final void logError(String tag, String msg, Throwable throwable)
	{
		getInstance().log(16,  tag, msg, throwable);
	}

	public static  Logger getInstance()
	{
		if (instance == null)
		{
			synchronized (Logger.class)
			{
				if (instance == null)
				{
					instance = new Logger();
				}
			}
		}
		
		return instance;
	}

	/**
	 * shutdown logger.
	 */
	@Override
	public void shutdown() {
		// Locks the same class monitor as getInstance, so shutdown cannot interleave with creating
		// the instance.
		synchronized (Logger.class) {
			if (fileLogger != null) {
				fileLogger.cancelFlush();
				fileLogger.shutdown();
				fileLogger = null;
				instance = null;
			}
		}
	}
}
