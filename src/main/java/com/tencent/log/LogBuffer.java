package com.tencent.log;

import java.io.IOException;
import java.io.Writer;

/**
 * Text waiting to be written to the log file. Loggers append while the worker flushes, so every
 * call locks the buffer.
 */
public class LogBuffer
{
	private final StringBuilder text = new StringBuilder();

	public synchronized void append(String data)
	{
		text.append(data);
	}

	public synchronized int size()
	{
		return text.length();
	}

	/** Writes the text through buf to the writer; with no writer the text is not written. */
	public synchronized void flushTo(Writer writer, char[] buf) throws IOException
	{
		if (writer == null)
			return;
		for (int start = 0; start < text.length(); start += buf.length)
		{
			int end = Math.min(text.length(), start + buf.length);
			text.getChars(start, end, buf, 0);
			writer.write(buf, 0, end - start);
		}
		writer.flush();
	}

	public synchronized void clear()
	{
		text.setLength(0);
	}
}
