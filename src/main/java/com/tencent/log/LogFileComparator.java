/*
 * Sorts log files in ascending order of the index that LogConfig.getFileIndex extracts from each
 * file.
 */
package com.tencent.log;

import java.io.File;
import java.util.Comparator;

/**
 * The comparator for log files.
 */
class LogFileComparator implements Comparator<File> {

	LogFileComparator(LogConfig conf)
    {
    }
	
	public int compareFiles(File f1, File f2)
    {
    	// Subtracting the indices orders them; for example, indices 2 and 5 give -3, so the first
    	// file sorts earlier.
    	return LogConfig.getFileIndex(f1) - LogConfig.getFileIndex(f2);
    }

    @Override
    public int compare(File object1, File object2)
    {
        return compareFiles(object1, object2);
    }

}
