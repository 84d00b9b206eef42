/*
 * Accepts only files whose names end with the configured suffix and for which
 * LogConfig.getFileIndex does not return -1.
 */
package com.tencent.log;

import java.io.File;
import java.io.FileFilter;

/**
 * The file filter for log files.  
 */
class LogFileFilter implements FileFilter
{
	private LogConfig config;
	
	LogFileFilter(LogConfig conf)
	{
		this.config = conf;
	}

	@Override
	public boolean accept(File file) 
	{
		return file.getName().endsWith(config.getFileSuffix()) && LogConfig.getFileIndex(file) != -1;
	}

}
