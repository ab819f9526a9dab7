package com.galbevel.sdk.utils;

import java.io.File;

public class GSortUtils {

	/** Sorts the files in place by last modification, oldest first. */
	public static void bubbleSort(File[] files) {
		for (int end = files.length - 1; end > 0; end--) {
			for (int i = 0; i < end; i++) {
				// Strict greater-than keeps files with equal times in their original order.
				if (files[i].lastModified() > files[i + 1].lastModified()) {
					File t = files[i];
					files[i] = files[i + 1];
					files[i + 1] = t;
				}
			}
		}
	}
}
