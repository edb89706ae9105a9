/*
 * Keeps one writable and one read-only SQLite handle in static fields shared by every subclass;
 * the first constructor call opens both, and later calls change nothing.
 */
package cn.weldetro.merchant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class Database {

	static SQLiteDatabase database;

	static SQLiteDatabase databaseRO;

	public Database(Context context, boolean isCreate, String databaseUri, int version) {
		// Later constructions with another name or version are ignored once the handles exist.
		if (database == null) {
			final DatabaseOpenHelper databaseOpenHelper =
				new DatabaseOpenHelper(context,
									   context.getFilesDir() + File.separator,
									   databaseUri, version);
			//创建本地数据库
			if (isCreate)
				databaseOpenHelper.createLocalDataBase();
			// Both handles come from the same helper, so they point at the same database file.
			database = databaseOpenHelper.getWritableDatabase();
			databaseRO = databaseOpenHelper.getReadableDatabase();
		}
	}

}
