/*
 * Creates temporary files of an exact size in KiB, filled by repeating a 4096-byte pattern, and
 * deletes them.
 */
package com.qiniu.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class TempFile {

	/**
	 * Every 4 KiB block starts with one marker byte, is filled with a repeated byte and ends with
	 * CR LF.
	 */
	private static byte[] createPattern() {
		byte[] n = new byte[1 << 12];
		n[0] = 0x41;
		for (int i = 1; i < n.length; i++) {
			n[i] = 0x62;
		}
		n[n.length - 2] = 0x0D;
		n[n.length - 1] = 0x0A;
		return n;
	}
	
	public static File createFile(int sizeInK) throws IOException {
		File f = null;
		FileOutputStream bos = null;
		try {
			// Size in bytes is sizeInK times 1024; for example, 5 gives 5120.
			long size = sizeInK * (1 << 10);
			f = File.createTempFile("qiniu_" + sizeInK + "k", "tmp");
			f.createNewFile();
			bos = new FileOutputStream(f);
			byte[] n = createPattern();
			long remains = size;
			while (remains > 0) {
				// The last chunk may be short: 5120 bytes is written as 4096 then 1024, so the
				// short tail lacks the CR LF ending.
				int w = (int) Math.min(n.length, remains);
				bos.write(n, 0, w); 
				remains -=w;
				
			}
			bos.flush();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return f;
	}
	
	public static void remove(File f) {		
		f.delete();
	}
	
}
