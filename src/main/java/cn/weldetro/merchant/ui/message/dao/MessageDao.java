package cn.weldetro.merchant.ui.message.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.db.DbOpenHelper;
import cn.weldetro.merchant.db.MessageColumn;
import cn.weldetro.merchant.model.MessageEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All queries are limited to the current user's name in column mb. Reads open SQLite directly;
 * writes go through the ContentResolver on MESSAGE_URI.
 */
public class MessageDao{
	public static final int TYPE_SYSTEM = 1;
	public static final int TYPE_ORDER = 2;

	private Context mContext;
	public MessageDao(Context context){
		mContext = context;
	}

	/**
	 * Returns null for an empty query (unknown type), otherwise a list that may be empty. Each
	 * call opens and closes its own database.
	 */
	private List<MessageEntry> getCaseList(String sql, String[] selectionArgs) {
		if(TextUtils.isEmpty(sql)) return null;
		List<MessageEntry> messageData = new ArrayList<MessageEntry>();
		DbOpenHelper mOpenHelper = new DbOpenHelper(RrkdApplication
				.getInstance());
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		Calendar today = Calendar.getInstance();
		// start of the current day in UTC+8
		long tempMilliseconds = today.getTimeInMillis()
				- today.getTimeInMillis() % (24 * 60 * 60 * 1000) - (8 * 60 * 60 * 1000);
		// Rows arrive newest first, so at most one row is flagged: the first one older than the
		// cutoff. It marks where earlier messages begin; every other row is set false.
		boolean isshowText = false;
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		if (cursor != null && cursor.getCount()>0) {
			while(cursor.moveToNext()) {
					MessageEntry message = MessageEntry.parseFromCursor(cursor);
					if (message.getReceiverTime() < tempMilliseconds
							&& !isshowText)
					{
						isshowText = true;
						message.setFirstvisiable(true);
					}
					else
					{
						message.setFirstvisiable(false);
					}
				messageData.add(message);
			}
		}
		cursor.close();
		db.close();
		return messageData;
	}

	public List<MessageEntry> getMsgByType(int type) {
		String sql = null;
		// String.valueOf turns a null name into the text "null", which is then bound as the mb
		// value.
		String mb = RrkdApplication
				.getInstance().getRrkdAccountManager().getUser().getUserName();
		switch (type) {
		case TYPE_SYSTEM:
			sql = "select * from rrkd_message where mb = ?"
					+ " and type in (1) order by receive_time desc";
			break;
		case TYPE_ORDER:
			sql = "select * from rrkd_message where mb = ?"
					+ " and type in (2) order by receive_time desc";
			break;
		}
		return getCaseList(sql, new String[] { String.valueOf(mb) });
	}

	public int getUnReadCountByType(int type) {
		int unreadCount = 0;
		String sql = null;
		String mb = RrkdApplication
				.getInstance().getRrkdAccountManager().getUser().getUserName();
		switch (type) {
		case TYPE_SYSTEM:
			sql = "select count(*) from rrkd_message where mb = ?"
					+ " and type in (1)  and isread = '0'";
			break;
		case TYPE_ORDER:
			sql = "select count(*) from rrkd_message where mb = ?"
					+ " and type in (2)  and isread = '0'";
			break;
		}
		// For a type other than 1 or 2 this returns 0 without opening the database.
		if(TextUtils.isEmpty(sql)) return unreadCount;
		DbOpenHelper mOpenHelper = new DbOpenHelper(RrkdApplication
				.getInstance());
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(mb) });
		// count(*) always yields one row, so this reads the total. The total is 0 when nothing
		// matches.
		if (cursor.moveToFirst()) {
			unreadCount = cursor.getInt(0);
			cursor.close();
		}
		return unreadCount;
	}

	public List<MessageEntry> getAllMsg() {
		String mb = RrkdApplication
				.getInstance().getRrkdAccountManager().getUser().getUserName();
		String sql = "select * from rrkd_message where mb = ?"
				+ " and type in (1,2,3) order by receive_time desc";
		return getCaseList(sql, new String[] { String.valueOf(mb) });
	}

	public void deleteMsg(MessageEntry message) {
		String mb = RrkdApplication
				.getInstance().getRrkdAccountManager().getUser().getUserName();

		String where = "gid = ? and mb = ?";
		String[] selectionArgs = { message.getGid()+"", mb };
		RrkdApplication.getInstance().getContentResolver()
				.delete(MessageColumn.MESSAGE_URI, where, selectionArgs);
	}

	/**
	 * Matches on _id alone, with no mb filter, unlike updateMessageToReadById.
	 */
	public void updateMsg(long id) {
        ContentValues values = new ContentValues();
        values.put("isread","1");
        String where = "_id=?";
        String[] selectionArgs = {"" + id};
        RrkdApplication.getInstance().getContentResolver()
                .update(MessageColumn.MESSAGE_URI, values, where, selectionArgs);
    }

	public List<MessageEntry> getMessages(String username,String gid,int type){
		ArrayList<MessageEntry> messageData = new ArrayList<MessageEntry>();

		// type is an int placed into the SQL text, while username and gid are bound as arguments.
		String sql = "select * from rrkd_message where mb = ?"
				+ " and gid = ?"
				+ " and type = " + type
				+ " order by receive_time desc";
		String[] selectionArgs = { String.valueOf(username), String.valueOf(gid) };
		DbOpenHelper mOpenHelper = new DbOpenHelper(mContext);
		SQLiteDatabase db = null;
		try {
			db = mOpenHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql,selectionArgs);
			if (cursor != null && cursor.getCount()>0) {
				while(cursor.moveToNext()) {
					MessageEntry entry =  MessageEntry.parseFromCursor(cursor);
					messageData.add(entry);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db!=null&&db.isOpen()) {
				db.close();
			}
		}

		return messageData;
	}

	public void updateMessageToReadByType(int type) {
		String mb = RrkdApplication
				.getInstance().getRrkdAccountManager().getUser().getUserName();

		ContentValues values = new ContentValues();
		values.put("isread", "1");
		String where = "mb = ? and type = ?";
		String[] whereArgs = { mb, type + "" };
		mContext.getContentResolver().update(MessageColumn.MESSAGE_URI,
				values, where, whereArgs);
	}

	/**
	 * Both the current user and the row _id must match, so another user's row with the same id
	 * stays unread.
	 */
	public void updateMessageToReadById(long id) {
		String mb = RrkdApplication
				.getInstance().getRrkdAccountManager().getUser().getUserName();

		ContentValues values = new ContentValues();
		values.put("isread", "1");
		String where = "mb = ? and _id = ?";
		String[] whereArgs = { mb, id + "" };
		mContext.getContentResolver().update(MessageColumn.MESSAGE_URI,
				values, where, whereArgs);
	}

	/**
	 * The caller supplies mb, and no account lookup is made here.
	 */
	public void updateMessageToRead(String mb,String gid ,int type) {
		ContentValues values = new ContentValues();
		values.put("isread", "1");
		String where = "mb = ? and gid = ? and type = ?";
		String[] whereArgs = { mb, gid + "", type + "" };
		mContext.getContentResolver().update(MessageColumn.MESSAGE_URI,
				values, where, whereArgs);
	}

	public void updateAllMessageToRead() {
		String mb = RrkdApplication
				.getInstance().getRrkdAccountManager().getUser().getUserName();

		ContentValues values = new ContentValues();
		values.put("isread", "1");
		String where = "mb = ?";
		String[] whereArgs = { mb };
		mContext.getContentResolver().update(MessageColumn.MESSAGE_URI,
				values, where, whereArgs);
	}

	public void deleteAllMsg() {
		String mb = RrkdApplication
				.getInstance().getRrkdAccountManager().getUser().getUserName();
		String where = "mb = ?";
		String[] selectionArgs = { mb };
		RrkdApplication.getInstance().getContentResolver()
				.delete(MessageColumn.MESSAGE_URI, where, selectionArgs);
	}

	/**
	 * Used by the clear button in MessageListActivity. Only the current user's rows of that type
	 * are removed.
	 */
	public void deleteAllMsgByType(int type) {
		String mb = RrkdApplication
				.getInstance().getRrkdAccountManager().getUser().getUserName();
		String where = "mb = ? and type = ?";
		String[] selectionArgs = { mb, type + "" };
		RrkdApplication.getInstance().getContentResolver()
				.delete(MessageColumn.MESSAGE_URI, where, selectionArgs);
	}
}
