/*
 * Holds the content URI through which MessageDbHelper inserts push messages.
 */
package cn.weldetro.merchant.db;

import android.net.Uri;

/**
 * 消息 ContentProvider 的地址
 */
public class MessageColumn {

    public static final Uri MESSAGE_URI = Uri.parse("content://cn.weldetro.merchant.provider.message/message");
}
