package com.example.AndroidCaptureCropTags.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads pictures from files.
 */
public class BitmapUtil {

	/** The picture in the file, or null when there is none. */
	public static Bitmap loadBitmap(String path) {
		// A null path returns null without calling the decoder. decodeFile also returns null for a
		// file it cannot decode.
		return path == null ? null : BitmapFactory.decodeFile(path);
	}
}
