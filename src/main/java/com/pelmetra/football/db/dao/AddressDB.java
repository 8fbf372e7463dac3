/*
 * A single shared instance that reads city names from a bundled database file. The file is copied
 * to the device when the instance is created. The database is opened lazily and kept in a static
 * handle, so every caller shares one connection until close is called. getCities opens the
 * database if needed and returns its cities.
 */
package com.pelmetra.football.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmetra.football.bean.CityBean;
import com.pelmetra.football.db.MySqliteHelper;
import com.pelmetra.football.utils.DBCopyUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市县联动 中国城市数据库操作类
 * 
 */
public class AddressDB extends MySqliteHelper {

	/**
	 * Static, so the handle outlives any one call; close resets it to null so the next open
	 * reopens the file.
	 */
	private static SQLiteDatabase db;

	private static AddressDB dbAddress = null;

	private String DATABASE_NAME = "china_city.db";

	private String TABLE_NAME = "common_address_new";

	private String[] COLUMNS = { "id", "code", "p_code", "name", "level", "abbreviation" };

	/**
	 * A failed copy is only printed, so the instance is still created.
	 */
	private AddressDB(Context context) {
		super(context);
		try {
			DBCopyUtils.copyDBToSystem(mContext, DATABASE_NAME);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first caller's context is the one kept for as long as the instance lives.
	 */
	public static AddressDB getInstance(Context mContext) {
		if (dbAddress == null) {
			dbAddress = new AddressDB(mContext);
		}
		return dbAddress;
	}

	@Override
	public synchronized void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	@Override
	public synchronized void open() {
		if (db == null) {
			// CREATE_IF_NECESSARY makes a new file at that path when none exists there.
			db = SQLiteDatabase.openDatabase(DBCopyUtils.getDBFilePath(mContext, DATABASE_NAME), null, SQLiteDatabase.CREATE_IF_NECESSARY);
		}
	}

	/**
	 * The cities (level 2), sorted by abbreviation; each is listed under the upper-cased first
	 * letter of its abbreviation.
	 */
	public synchronized List<CityBean> getCities() {
		open();
		List<CityBean> cities = new ArrayList<CityBean>();
		// The sort letter comes from the query itself; an abbreviation such as "shanghai" gives
		// "S".
		Cursor cursor = db.rawQuery("SELECT name, upper(substr(abbreviation, 1, 1)) FROM " + TABLE_NAME
				+ " WHERE level = ? ORDER BY abbreviation", new String[] { "2" });
		try {
			while (cursor.moveToNext()) {
				CityBean cityBean = new CityBean();
				cityBean.setCityName(cursor.getString(0));
				cityBean.setSortLetters(cursor.getString(1));
				cities.add(cityBean);
			}
		} finally {
			// Closing in finally frees the cursor even when reading a row throws.
			cursor.close();
		}
		return cities;
	}

}
