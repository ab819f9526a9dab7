/*
 * Writes text to a file path as UTF-8, or deletes a file, and reports the outcome as a boolean
 * instead of throwing.
 */
package com.quadania.mobileappsdk.sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtils {

	/** Writes content as UTF-8, appended or replacing the file; false when the write fails. */
	public static boolean writeFile(String path, String content, boolean append) {
		Writer out = null;
		try {
			// With append false the FileOutputStream truncates an existing file; with true the
			// text goes after its current end.
			out = new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8");
			out.write(content);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The close runs on every path, and an exception it throws is swallowed.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static boolean deleteFile(String path) {
		// File.delete gives false when nothing is at the path or it cannot be removed.
		return new File(path).delete();
	}
}
