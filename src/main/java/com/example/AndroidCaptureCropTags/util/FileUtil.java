package com.example.AndroidCaptureCropTags.util;

import android.os.Environment;

import java.io.File;

/**
 * Where photos are kept, and removing them once they are sent.
 */
public class FileUtil {

	/** The device's shared storage folder, without a trailing slash. */
	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean deleteFile(String path) {
		// Returns false both for a null path and when the file could not be deleted.
		return path != null && new File(path).delete();
	}
}
