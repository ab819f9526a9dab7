package com.galbevel.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers of the library; paths are plain strings, URLs count as paths for the name helpers.
 */
public class GFileUtils {

	public static boolean isFolderExist(String dir) {
		// A null dir gives false instead of throwing.
		return dir != null && new File(dir).isDirectory();
	}

	public static boolean makeDirs(String dir) {
		File folder = new File(dir);
		// Also true when the folder already exists. dir must not be null.
		return folder.isDirectory() || folder.mkdirs();
	}

	/** The last component of a path or URL: ".../Voice/1.amr" gives "1.amr". */
	public static String getFileName(String path) {
		// Takes the later of '/' and the platform separator, so URLs and local paths both work.
		// With neither, slash is -1 and the whole path is returned.
		int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
		return path.substring(slash + 1);
	}

	public static String getFileNameWithoutExtension(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		// Only the last component is searched, so a dot in a folder name is ignored: "a.b/c" gives
		// "c".
		return dot < 0 ? name : name.substring(0, dot);
	}

	/** The extension without its dot ("amr"), or "" when the name has none. */
	public static String getFileExtension(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).isFile();
	}

	/** Deletes a file; false when there was none to delete (or path is null). */
	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	public static boolean renameFile(String from, String to) {
		return new File(from).renameTo(new File(to));
	}

	public static boolean copyFile(String from, String to) {
		try {
			// Overwrites an existing target. Any I/O error, including a missing source, gives
			// false.
			Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static long getFileSize(String path) {
		// 0 when the file does not exist.
		return new File(path).length();
	}

	/** A size for people: 512 gives "512B", 1536 gives "1.50KB". */
	public static String FormetFileSize(long size) {
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return String.format("%.2fKB", size / 1024.0);
		// 1024 * 1024 * 1024 still fits in an int. Sizes of 1 GB and up fall through to GB.
		if (size < 1024 * 1024 * 1024)
			return String.format("%.2fMB", size / (1024.0 * 1024));
		return String.format("%.2fGB", size / (1024.0 * 1024 * 1024));
	}

	/** Writes the whole stream to the file, replacing it; false on an I/O error. */
	public static boolean writeFile(String path, InputStream in) {
		try (OutputStream out = new FileOutputStream(path)) {
			byte[] buf = new byte[8192];
			// in is read to the end but not closed; the caller still owns it.
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
