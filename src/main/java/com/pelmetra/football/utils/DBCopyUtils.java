package com.pelmetra.football.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
		if (target.exists()) {
			return;
		}
		target.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(name)) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
