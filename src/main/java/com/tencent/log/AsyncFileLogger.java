/*
 * Buffers formatted log lines in memory and writes them to a file on a background HandlerThread.
 * Callers format on their own thread and append to the active buffer while holding this object's
 * lock. A flush message swaps the buffers, then writes and clears the pending buffer on the worker
 * thread. A flush runs after the configured interval or at once when the active buffer reaches the
 * configured size, and each flush schedules the next one. shutdown stops the worker, writes what
 * remains from the caller's thread and closes the file.
 */
package com.tencent.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * AsyncFileLogger is an asynchronous logger, you can set a interval time to flush buffer
 * to file.
 */
public class AsyncFileLogger extends LogWriter implements Handler.Callback 
{
	/**
	 * The only message handleMessage acts on; it is sent both delayed and immediately.
	 */
	protected final static int FLUSH_LOG_MESSAGE = 0x0400;
	
	private LogConfig config;
	
	private volatile LogBuffer primaryBuffer;
	private volatile LogBuffer secondaryBuffer;
	private volatile LogBuffer activeBuffer;
	private volatile LogBuffer pendingBuffer;
	
	private HandlerThread workerThread;
	private Handler handler;
	
	private FileWriter writer;
	private File logFile;
	/**
	 * Scratch char array sized from the configured buffer size and passed to every flushTo call.
	 */
	private char[] buffer;
	
	/**
	 * Set only while the worker thread is writing the pending buffer, so a flush message handled
	 * during a write skips the swap.
	 */
	private volatile boolean writing = false;
	
	public AsyncFileLogger(LogConfig conf)
	{
		this(63, true, FormatPolicy.DEFAULT, conf);
	}
	
	public AsyncFileLogger(int level, boolean debugMode, FormatPolicy formatPolicy, LogConfig conf)
	{
		super(level, debugMode, formatPolicy);
		
		// Must come first, because openWriter and scheduleFlush read the configuration through
		// getConfig.
		setConfig(conf);
		
		// init the double buffers.
		primaryBuffer = new LogBuffer();
		// The two buffers alternate roles: active receives new lines while pending is written out.
		secondaryBuffer = new LogBuffer();
		activeBuffer = primaryBuffer;
		pendingBuffer = secondaryBuffer;
		
		int bufSize = conf.getBufferSize();
		buffer = new char[bufSize];
		
		// Called before the log file is opened.
		conf.prepare();
		
		openWriter();
				
		workerThread = new HandlerThread(conf.getThreadName(), conf.getThreadPriority());
		if (workerThread != null) workerThread.start ();
        
        // The handler exists only if the thread started and has a looper; otherwise scheduleFlush
        // does nothing and no timed flush ever runs.
        if (workerThread.isAlive () && workerThread.getLooper () != null)
        {
                handler = new Handler (workerThread.getLooper (), this);
        }
        
		scheduleFlush();
	}
	
	private void scheduleFlush()
	{
		if (handler != null)
			handler.sendEmptyMessageDelayed(FLUSH_LOG_MESSAGE, getConfig().getFlushInterval());
	}
	
	private Writer openWriter()
	{
		File file = getConfig().getLogFile();
		// The file is reopened only when the configured file differs from the one already open;
		// with the same file or a null file, the current writer is returned.
		if (file != null && !file.equals(logFile))
		{
			logFile = file;
			
			closeWriter();
			try 
			{
				// Opens in append mode, so existing log content is kept.
				writer = new FileWriter(logFile, true);
				return writer;
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				writer = null;
				// Clearing logFile makes the next openWriter call try to open the file again.
				logFile = null;
			}
			
			return null;
		}
		
		return writer;
	}
	
	private void closeWriter()
	{
		try
		{
			if (writer != null)
			{
				writer.flush();
				writer.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Swapping under the lock lets callers keep appending to the new active buffer while the old
	 * one is written without holding the lock.
	 */
	private void swapBuffers()
	{
		synchronized (this)
		{
			if (activeBuffer == primaryBuffer)
			{
				activeBuffer = secondaryBuffer;
				pendingBuffer = primaryBuffer;
			}
			else
			{
				activeBuffer = primaryBuffer;
				pendingBuffer = secondaryBuffer;
			}
		}
	}
	
	public void cancelFlush()
	{
		if (handler.hasMessages(FLUSH_LOG_MESSAGE))
		{
			handler.removeMessages(FLUSH_LOG_MESSAGE);
		}
	}
	
	@Override
	final protected void println(int type, Thread thread, long timestamp, String tag, String header, Throwable throwable)
	{
		String data = getFormatPolicy().format(type, thread, timestamp, tag, header, throwable);
		synchronized (this)
		{
			// Appending under the same lock as swapBuffers keeps a line from landing in a buffer
			// as it changes role.
			activeBuffer.append(data);
		}
		
		// Once the active buffer reaches the configured size, the pending flush message is
		// replaced by an immediate flush.
		if (activeBuffer.size() >= getConfig().getBufferSize())
		{
			// Removes the pending delayed flush so only the immediate one runs; handling it
			// schedules a new delayed flush.
			cancelFlush();
			handler.sendEmptyMessage(FLUSH_LOG_MESSAGE);
		}
	}
	
	public void setConfig(LogConfig config)
	{
		this.config = config;
	}
	
	/**
	 * Quit and join come first so the worker no longer touches the buffers when the final flush
	 * runs on the calling thread.
	 */
	public void shutdown() {
		workerThread.quit();
		try
		{
			workerThread.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		// Makes the current active buffer pending; the other one was already cleared after its
		// last flush.
		swapBuffers();
		try
		{
			pendingBuffer.flushTo(openWriter(), buffer);
		}
		catch (IOException e)
		{
		}
		finally
		{
			pendingBuffer.clear();
		}
		closeWriter();
	}
	
	public LogConfig getConfig()
	{
		return config;
	}

	@Override
	public boolean handleMessage(Message msg) 
	{
		switch (msg.what)
		{
		case FLUSH_LOG_MESSAGE:
			
			// Flushes only on the worker thread, so file writes never run on a logging caller's
			// thread.
			if (Thread.currentThread() == workerThread)
			{
				if (!writing)
				{
					writing = true;
					swapBuffers();
					
					try 
					{
						pendingBuffer.flushTo(openWriter(), buffer);
						
					} 
					catch (IOException e) 
					{
					}
					finally
					{
						pendingBuffer.clear();
					}
					
					writing = false;
				}
			}
			
			// Rescheduling after every flush message, including size-triggered ones, keeps the
			// timed flush chain alive.
			scheduleFlush();
			
			break;
		}
		
		return true;
	}

}
