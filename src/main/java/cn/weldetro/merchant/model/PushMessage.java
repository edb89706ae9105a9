/*
 * Parses a JSON-RPC style push payload into a message object. parser reads method, id and jsonrpc
 * from the top level. When a params object exists, it builds a MessageEntry from it, marks the
 * entry unread, stamps the receive time and lets the entry's type replace method. Malformed input
 * yields null instead of an exception.
 */
package cn.weldetro.merchant.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息
 *
 */
public class PushMessage {
    private static final String TAG = "PushMessage";
    private int id;
    private String jsonrpc;
    private int method;
    private MessageEntry msg;
    /**
     * parser never sets this, so it stays 0 unless setCount is called.
     */
    private int count;

    /**
     * 解析
     *
     * @param src
     * @return 解析结果
     */
    public static PushMessage parser(String src) {
        PushMessage msg = null;
        try {
            msg = new PushMessage();
            JSONObject json = new JSONObject(src);
            // Defaults to method 1 and id 0 when those keys are absent, and jsonrpc becomes an
            // empty string.
            msg.setMsgType(json.optInt("method", 1));
            msg.setId(json.optInt("id", 0));
            msg.setJsonrpc(json.optString("jsonrpc"));
            JSONObject jsonParams = json.optJSONObject("params");
            // Without params, msg stays null and the type stays the top-level method, so
            // {"method":3} gives type 3 and no entry.
            if (jsonParams != null) {
                MessageEntry entry = MessageEntry.parseFromJSONObject(jsonParams);
                // Receive time is the current epoch time in milliseconds at parse time.
                entry.setIsRead(0);
                entry.setReceiverTime(new Date().getTime());
                // Overrides the value taken from method, so the entry's msgt decides the type
                // whenever params is present.
                msg.setMsgType(entry.getMsgt());
                msg.setMsg(entry);
            }
        } catch (JSONException e) {
            msg = null;
            e.printStackTrace();
        }
        return msg;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJsonrpc() {
        return jsonrpc;
    }

    public void setJsonrpc(String jsonrpc) {
        this.jsonrpc = jsonrpc;
    }

    public int getMsgType() {
        return method;
    }

    public void setMsgType(int msgType) {
        this.method = msgType;
    }

    public MessageEntry getMsg() {
        return msg;
    }

    public void setMsg(MessageEntry msg) {
        this.msg = msg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
