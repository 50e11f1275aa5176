/*
 * Shares one SQLiteDatabase from a single DatabaseHandler across all callers, counting open users
 * so the connection opens on the first acquire and closes when the count returns to zero.
 */
package com.velnevel.android2.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
	
	private static DatabaseHandler helper;
	private SQLiteDatabase database;
	private static DatabaseManager instance;
	private final AtomicInteger openCount = new AtomicInteger();
	
	/**
	 * Only the first call sets helper; later calls change nothing, whatever helper they pass.
	 */
	public static synchronized void init(DatabaseHandler helper) {
		if (instance == null) {
			instance = new DatabaseManager();
			DatabaseManager.helper = helper;
		}
	}
	
	public static synchronized DatabaseManager getInstance(final Context context) {
		if (instance == null) {
			init(new DatabaseHandler(context));
		}
		return instance;
	}
	
	// The database is opened by the first acquire and closed by the last matching release.
	public synchronized SQLiteDatabase acquire() {
		if(openCount.incrementAndGet() == 1) {
			database = helper.getWritableDatabase();
		}
		return database;
	}

	public synchronized void release() {
		if(openCount.decrementAndGet() == 0) {
			database.close();
		}
	}

}
