/*
 * Opens the push message database at version 1 and creates its single message table on first open.
 */
package cn.weldetro.merchant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送消息库，表 rrkd_message
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    public DbOpenHelper(Context context) {
        super(context, "rrkd_message.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement _id gives each stored message its own row id, separate from the msg_id
        // column. The read flag and receive time are stored as integers.
        db.execSQL("create table rrkd_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, type INTEGER,"
                + " title TEXT, content TEXT, isread INTEGER, receive_time INTEGER, code TEXT, gid TEXT, gn TEXT,"
                + " mb TEXT, expand TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
