/*
 * Exposes the rrkd_message table through a ContentProvider, setting read and write permissions
 * when it is created. A UriMatcher sorts each request into the whole table or one row by numeric
 * id, and unknown URIs throw. Queries go through SQLiteQueryBuilder with a fixed column map,
 * inserts go through an InsertHelper bound in onCreate, and deletes and updates build their own
 * where clauses. Every write that touches at least one row notifies observers of
 * MessageColumn.MESSAGE_URI.
 */
package cn.weldetro.merchant.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.merchant.db.DbOpenHelper;
import cn.weldetro.merchant.db.MessageColumn;

import java.util.HashMap;
import java.util.Map;

public class MessageProvider extends ContentProvider {

    private static final String TAG = MessageProvider.class.getSimpleName();

    private DbOpenHelper mOpenHelper;
    /**
     * Bound in onCreate to the writable database and the rrkd_message table, so insert depends on
     * onCreate having run.
     */
    private DatabaseUtils.InsertHelper mMessageInserter;

    private static final int MESSAGES = 1;
    private static final int MESSAGE = 2;

    private static UriMatcher sUriMatcher = null;

    static {
        // MESSAGE needs message/ plus a segment of digits, since # matches only numbers; any other
        // path gets NO_MATCH and the callers throw.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI("cn.weldetro.merchant.provider.message", "message", MESSAGES);
        sUriMatcher.addURI("cn.weldetro.merchant.provider.message", "message/#", MESSAGE);
    }

    private static Map<String, String> projections;

    static {
        // Maps each exposed column to itself; with this map set, the builder rejects a requested
        // column that is not listed, and a null projection returns all listed columns.
        projections = new HashMap<String, String>();
        projections.put("_id", "_id");
        projections.put("msg_id", "msg_id");
        projections.put("type", "type");
        projections.put("title", "title");
        projections.put("content", "content");
        projections.put("isread", "isread");
        projections.put("receive_time", "receive_time");
        projections.put("code", "code");

        projections.put("gid", "gid");
        projections.put("gn", "gn");
        projections.put("mb", "mb");
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DbOpenHelper(getContext());
        setReadPermission("cn.weldetro.merchant.permission.READ_MESSAGE");
        setWritePermission("cn.weldetro.merchant.permission.WRITE_MESSAGE");
        // Opens the writable database now because InsertHelper needs a live database handle.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        mMessageInserter = new DatabaseUtils.InsertHelper(db, "rrkd_message");
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.d(TAG, "delete message :" + uri, selection, selectionArgs);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;
        switch (sUriMatcher.match(uri)) {
            case MESSAGE:
                long messageId = ContentUris.parseId(uri);
                String messageWhere = " _id = " + messageId;
                // The caller's clause is parenthesised before the id is ANDed on, so an OR inside
                // it cannot reach other rows: isread=1 OR type=2 for id 5 becomes ( isread=1 OR
                // type=2) AND  _id = 5.
                if (!TextUtils.isEmpty(selection)) {
                    messageWhere = " ( " + selection + ") AND " + messageWhere;
                }
                count = db.delete("rrkd_message", messageWhere, selectionArgs);
                break;
            case MESSAGES:
                // A null selection deletes every row.
                count = db.delete("rrkd_message", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Logger.d(TAG, count);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {

            case MESSAGES:
                return "cn.weldetro.merchant.message";
            case MESSAGE:
                return "cn.weldetro.merchant.message.item";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {

        // Only the table URI accepts inserts; an item URI such as message/3 throws.
        if (sUriMatcher.match(uri) != MESSAGES) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        Uri newUri = null;

        // InsertHelper returns -1 on failure, so newUri stays null and nothing is announced; row 7
        // yields the request URI with /7 appended.
        final long rowId = mMessageInserter.insert(initialValues);
        if (rowId > 0) {
            notifyChange();
            newUri = ContentUris.withAppendedId(uri, rowId);
        }

        return newUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        int matcherId = sUriMatcher.match(uri);
        switch (matcherId) {
            case MESSAGES:
                qb.setTables("rrkd_message");
                qb.setProjectionMap(projections);
                break;
            case MESSAGE:
                qb.setTables("rrkd_message");
                qb.setProjectionMap(projections);
                // For message/12 the path segments are message and 12, so get(1) is the id; the
                // builder ANDs this clause with any caller selection.
                qb.appendWhere("_id=");
                qb.appendWhere(uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // The cursor comes from the readable database and is returned open for the caller to
        // close.
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        int count = 0;

        String where = null;
        switch (sUriMatcher.match(uri)) {
            // With no selection, the whole-table case updates every row.
            case MESSAGES:
                where = selection;
                break;
            case MESSAGE:
                long messageId = ContentUris.parseId(uri);
                where = " _id = " + messageId;
                // Same parenthesised AND as in delete, so the caller's clause can only narrow the
                // match to that id.
                if (!TextUtils.isEmpty(selection)) {
                    where = " ( " + selection + " )  AND " + where;
                }
                break;

            default:
                // Unlike the other methods, an unknown URI here throws
                // UnsupportedOperationException, not IllegalArgumentException.
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }

        count = db.update("rrkd_message", values, where, selectionArgs);

        if (count > 0) {
            notifyChange();
        }

        return count;
    }

    protected void notifyChange() {
        // Always notifies MessageColumn.MESSAGE_URI, whichever URI the change came through, with
        // no observer to skip and a network sync requested.
        getContext().getContentResolver().notifyChange(MessageColumn.MESSAGE_URI, null, true);
    }
}
