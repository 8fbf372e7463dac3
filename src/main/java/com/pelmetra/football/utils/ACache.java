package com.pelmetra.football.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file-backed cache: each key is one file in the app's cache folder, holding either text or
 * a serialised object. What is put stays until it is removed.
 */
public class ACache {

	private final File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		// The folder is created on first use. If it already exists, nothing changes.
		mCacheDir.mkdirs();
	}

	public static ACache get(Context context) {
		// Each call builds a new instance over the same folder, so all instances see the same
		// files.
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	private File file(String key) {
		// Files are named by the key's hash. Two keys with the same hash, such as "Aa" and "BB",
		// share one file and overwrite each other.
		return new File(mCacheDir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		FileOutputStream out = null;
		try {
			// Writing replaces whatever the key held before, text or object.
			out = new FileOutputStream(file(key));
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			// Failures are only logged, so the caller cannot tell that nothing was stored.
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	public void put(String key, Serializable value) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file(key)));
			out.writeObject(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/** The text put under key, or "" when there is none. */
	public String getAsString(String key) {
		File file = file(key);
		if (!file.exists()) {
			return "";
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			// The whole file is read into one buffer the size of the file.
			byte[] buffer = new byte[(int) file.length()];
			in.readFully(buffer);
			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			close(in);
		}
	}

	/** The object put under key, or null when there is none or it can't be read. */
	public Object getAsObject(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
		}
	}

	public boolean remove(String key) {
		// This is true only when a file was there and was deleted.
		return file(key).delete();
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
