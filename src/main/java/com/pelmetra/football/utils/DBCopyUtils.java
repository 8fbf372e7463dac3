package com.pelmetra.football.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a database shipped in the assets to where the app keeps its databases.
 */
public class DBCopyUtils {

	public static String getDBFilePath(Context context, String name) {
		return context.getDatabasePath(name).getPath();
	}

	/** Copies the asset once; a database already there is kept. */
	public static void copyDBToSystem(Context context, String name) throws IOException {
		File target = new File(getDBFilePath(context, name));
		// An existing file is kept even when the asset is newer. To ship a changed database, the
		// old file has to go first.
		if (target.exists()) {
			return;
		}
		// The databases folder may not exist before the first database is opened.
		target.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(name);
		OutputStream out = null;
		try {
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int count;
			// The copy runs in blocks of up to 8 KB until read returns -1 at the end.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
	}
}
