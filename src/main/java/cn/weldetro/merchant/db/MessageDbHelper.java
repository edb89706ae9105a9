/*
 * Stores push messages through the message content provider and totals unread system and order
 * messages through MessageDao.
 */
package cn.weldetro.merchant.db;

import android.content.Context;
import android.net.Uri;

import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.model.PushMessage;
import cn.weldetro.merchant.ui.message.dao.MessageDao;

public class MessageDbHelper {

    /**
     * 保存推送消息，返回新行的 Uri；没有消息内容或保存失败时返回 null
     */
    public static Uri insertMessage(PushMessage pm) {
        // A push with no message body is skipped rather than stored as an empty row.
        if (pm.getMsg() == null) {
            return null;
        }
        return RrkdApplication.getInstance().getContentResolver()
                .insert(MessageColumn.MESSAGE_URI, pm.getMsg().toContentValues());
    }

    /**
     * 当前账号未读的系统消息与订单消息总数
     */
    public static int getCountMsg(Context context) {
        MessageDao dao = new MessageDao(context);
        // Two DAO queries, one per type, are added together, so unread messages of any other type
        // are not counted.
        return dao.getUnReadCountByType(MessageDao.TYPE_SYSTEM) + dao.getUnReadCountByType(MessageDao.TYPE_ORDER);
    }
}
