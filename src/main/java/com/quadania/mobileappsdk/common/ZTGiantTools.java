/*
 * Writes and reads whole text files under the external storage root and does nothing unless that
 * storage is mounted. Failures are logged or printed and reach the caller only through the return
 * value.
 */
package com.quadania.mobileappsdk.common;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZTGiantTools {
	
	/**  
	 * 判断SDCard是否可用  
	 */
	public static boolean isSDCardAvailable() {
		// True only for the MEDIA_MOUNTED state, so storage mounted read-only counts as
		// unavailable.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);  
	}
	
	/**  
	 * 向SDCard中写数据  
	 */
	public static int writeTOSDCard(String filepath, String filename, String content) {
		int ret = -1;
		if (isSDCardAvailable()) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			// Paths are built by plain concatenation, so filepath needs leading and trailing
			// slashes, as in "/giant/config/" followed by "promoterid.txt".
			File upDir = new File(sdCardDir.getPath() + filepath);
			File upFile = new File(sdCardDir.getPath() + filepath + filename);
			
			if (!upDir.exists()) {
				upDir.mkdirs();
			}
			if (!upFile.exists()) {
				try {
					upFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// A FileOutputStream opened without append replaces any earlier content. A return of 0
			// means the content was written; -1 means the storage was unmounted or the write
			// failed.
			try (FileOutputStream fos = new FileOutputStream(upFile)) {
				fos.write(content.getBytes());
				ret = 0;
			} catch (IOException e) {
				Log.e("giant", "writeTOSDCard:" + e.toString());
			}			
		}
		return ret;
	}
	
	/**  
	 * 从sdcard中读取数据
	 */
	public static String readFromSDCard(String filepath) {
		String msg = null;
		if (isSDCardAvailable()) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			// Here filepath is the whole path after the storage root, starting with a slash. null
			// is returned if the storage is unmounted or the file cannot be read.
			String path = sdCardDir.getPath() + filepath;
			File file = new File(path);
			
			try (FileInputStream is = new FileInputStream(file)) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int read = 0;
				byte[] buffer = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1; toString then decodes the
				// bytes with the platform default charset.
				while ((read = is.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				
				out.close();
				msg = out.toString();
			} catch (FileNotFoundException e) {
				Log.e("giant", "readFromSDCard:" + e.toString());
			} catch (IOException e) {
				Log.e("giant", "readFromSDCard:" + e.toString());
			}		
		}
		return msg;
	}
}
