package com.tencent.log;

import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Where and how the file log is written: one file a day, named by its date (the file index),
 * in tencent/log on external storage; the oldest files past the kept count are deleted.
 */
public class LogConfig
{
	private static final String SUFFIX = ".log";
	private static final int KEEP_FILES = 7;

	private final File directory = new File(Environment.getExternalStorageDirectory(), "tencent/log");

	public int getBufferSize()
	{
		return 8 * 1024;
	}

	public String getThreadName()
	{
		return "TencentLogWriter";
	}

	public int getThreadPriority()
	{
		return Process.THREAD_PRIORITY_BACKGROUND;
	}

	public long getFlushInterval()
	{
		return 10 * 1000;
	}

	public String getFileSuffix()
	{
		return SUFFIX;
	}

	/** Today's file: yyyyMMdd.log. */
	public File getLogFile()
	{
		return new File(directory, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + SUFFIX);
	}

	/** Creates the directory and deletes the oldest log files beyond the kept count. */
	public void prepare()
	{
		directory.mkdirs();
		File[] files = directory.listFiles(new LogFileFilter(this));
		if (files == null || files.length <= KEEP_FILES)
			return;
		Arrays.sort(files, new LogFileComparator(this));
		for (int i = 0; i < files.length - KEEP_FILES; i++)
			files[i].delete();
	}

	/** The number a log file's name holds before its suffix, or -1 if it is not a log file's name. */
	public static int getFileIndex(File file)
	{
		String name = file.getName();
		if (!name.endsWith(SUFFIX))
			return -1;
		try
		{
			return Integer.parseInt(name.substring(0, name.length() - SUFFIX.length()));
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}
}
