package com.pelmetra.football.utils;

import java.util.UUID;

/**
 * Names for files sent to the cloud storage.
 */
public class StringUtil {

	/** A name unique to this upload that keeps the local file's extension. */
	public static String getRemoteFileName(String path) {
		int dot = path.lastIndexOf('.');
		// The dot must come after the last slash. So "a/b.jpg" keeps ".jpg", while "dir.v2/photo"
		// gets no extension.
		String extension = dot > path.lastIndexOf('/') && dot >= 0 ? path.substring(dot) : "";
		// The UUID without hyphens is 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "") + extension;
	}
}
