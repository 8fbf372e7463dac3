package com.pelmetra.football.db;

import android.content.Context;

/**
 * Base of the database helpers: each subclass opens and closes its own database.
 */
public abstract class MySqliteHelper {

	protected Context mContext;

	public MySqliteHelper(Context context) {
		mContext = context;
	}

	/**
	 * The base class holds only the context. Each subclass opens and closes its own database.
	 */
	public abstract void open();

	public abstract void close();
}
