/*
 * Represents one message and converts it between three forms: a database row (toContentValues and
 * parseFromCursor), a pushed JSON payload (parseFromJSONObject) and this in-memory object.
 * toContentValues and parseFromJSONObject both read the current user's name from the application's
 * account manager, so both rely on it returning a user. compareTo sorts messages newest first by
 * receiverTime. The nested interfaces name the integer codes held in msgt, jt and ut, which are
 * filled from the expand payload.
 */
package cn.weldetro.merchant.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.weldetro.merchant.RrkdApplication;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息实体类
 */
public class MessageEntry implements Serializable,Comparable {

    /**
     * A fixed serialVersionUID keeps serialized messages readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -6132842455571533615L;
    /**
     * Codes stored in msgt; parseFromJSONObject falls back to SYSTEM_MESSAGE when expand has no
     * msgt key.
     */
    public interface MessageType{
        /**
         * 系统消息
         */
        public static final int SYSTEM_MESSAGE = 1;

        /**
         * 订单消息
         */
        public static final int ORDER_MESSAGE = 2;
    }

    /**
     * 跳转页面
     */
    public interface JumpType{
        /**
         * Values for jt. When the expand payload has no jt key, parseFromJSONObject sets jt to 0.
         */
        public static final int NOT_JUMP = 1;//不跳转

        public static final int JUMP_WEB = 2;//跳转网页

        public static final int NEAR_FAST_ORDER_DETAIL_PAGE = 3; //快捷快递订单详情

        public static final int NEAR_AGENT_ORDER_DETAIL_PAGE = 4; //代办快递订单详情

        public static final int COURIER_STATUS_PAGE = 5;//快递员状态页

        public static final int MYACCOUNT_PAGE = 6;//我的账户页面

        public static final int CANSONG_PAGE = 7;//跳转到我要送的页面、代办快递

        public static final int JUMP_PAGE_8 = 8;//待定

        public static final int JUMP_PAGE_9 = 9;

        public static final int JUMP_PAGE_10 = 10;

    }

    /**
     * 用户角色类型
     */
    public interface UserRoleType{


        /**
         * 普通用户1
         */
        public static final int COMMON_USER =1 ;

        /**
         * 配送员2
         */
        public static final int COURIER = 2;
        /**
         * 不限
         */
        public static final int NO_LIMIT =3 ;

        /**
         * 发货人 4
         */
        public static final int SENDER = 4 ;

        /**
         * 收货人 5
         */
        public static final int RECEIVER = 5;

    }

    /**
     * Local row id, read from the _id column by parseFromCursor. toContentValues never writes it.
     */
    private long id ;
    /**
     * 跳转页面类型
     */
    private int dt;
    /**
     *id 跳转ID，
     */
    private String gid;
    /**
     * 跳转类型
     */
    private int gtype;
    /**
     * 跳转页面
     */
    private int jt;
    /**
     * 消息id
     */
    private int msgid;
    /**
     * 消息类型 1系统消息 2订单消息
     */
    private int msgt;
    /**
     * 消息标题
     */
    private String title;
    /**
     * 角色类型
     */
    private int ut;
    /**
     * 跳转页面描述 （web跳转的链接地址）
     * 快捷快递跳转时接货时间(pickuptime)
     */
    private String gn;

    /**
     * 跳转网页地址
     */
    private String url;
    /**
     * 消息扩展字段
     */
    private String expand ;

    /**
     * 消息内容
     */
    private String content;
    /**
     * 消息接收的 手机用户的username
     */
    private String username ;
    /**
     * parseFromJSONObject sets this to 0 for every pushed message; only a cursor read can restore
     * a stored value.
     */
    private int isRead;// 0: not read   1: read

    /**
     * 消息接收时间
     */
    private long receiverTime;

    /**
     * 消息插入时间
     */
    private String insertDate;
    
    /**
     * Neither stored nor parsed; it is set only through setFirstvisiable.
     */
    private boolean firstvisiable; //是否是当天的第一条消息，控制显示消息时间

    /**
     * 提示音
     */
    private String sound;

    /**
     * 绑定username对应的未读消息数
     */
    private int unReadNum;

    /**
     * Filled only from expand in parseFromJSONObject. toContentValues does not store it, so a
     * message read from the database has a null sound.
     */
    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * Builds the database row. msgt goes into the type column, username into mb and receiverTime
     * into receive_time, and code is always an empty string. dt, jt, ut, url, gtype and sound are
     * not written, so after a save and reload they survive only inside the stored expand text.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put("msg_id",msgid);
        values.put("type",msgt);
        values.put("content",content);
        values.put("isread", isRead);
        values.put("code","");
        values.put("receive_time", receiverTime);
        values.put("title", title);

        // Takes the name of the account logged in at save time, not this entry's username field.
        // Concatenating with "" turns a null name into the text "null".
        String username = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getUserName();
        values.put("mb",username+"");
        values.put("gid",gid);
        values.put("gn",gn);
        values.put("expand",expand);
        return values;
    }

    /**
     * Columns are looked up by name, so their order in the cursor does not matter, but every named
     * column must be in the query's projection. Only the columns toContentValues writes are read
     * back, so jt, dt, ut, url, gtype, sound and insertDate keep their defaults.
     */
    public static MessageEntry parseFromCursor(Cursor cursor){
        MessageEntry entry = new MessageEntry();
        entry.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        entry.setMsgid(cursor.getInt(cursor.getColumnIndex("msg_id")));
        entry.setMsgt(cursor.getInt(cursor.getColumnIndex("type")));
        entry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        entry.setContent(cursor.getString(cursor.getColumnIndex("content")));
        entry.setIsRead(cursor.getInt(cursor.getColumnIndex("isread")));
        entry.setReceiverTime(cursor.getLong(cursor.getColumnIndex("receive_time")));
        entry.setGid(cursor.getString(cursor.getColumnIndex("gid")));
        entry.setGn(cursor.getString(cursor.getColumnIndex("gn")));
        entry.setUsername(cursor.getString(cursor.getColumnIndex("mb")));
        entry.setExpand(cursor.getString(cursor.getColumnIndex("expand")));
        return entry;
    }

    /**
     * Takes content, msg_id and expand from the top level of the payload. If expand is a non-empty
     * string, it is parsed as a nested JSON object that supplies the jump, role, title and sound
     * fields. Example: expand {"jt":2} gives jt 2, dt 1, ut COMMON_USER, gid "0", gn "0", gtype 1
     * and msgt SYSTEM_MESSAGE.
     */
    public static MessageEntry parseFromJSONObject(JSONObject jsonObject){
        MessageEntry entry = new MessageEntry();
        entry.setContent(jsonObject.optString("content",""));
        entry.setMsgid(jsonObject.optInt("msg_id",0));
        entry.setExpand(jsonObject.optString("expand",""));

        String username = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getUserName();
        entry.setUsername(username);

        // If expand is not valid JSON, the JSONObject constructor throws before any nested field
        // is set. The exception is only printed, so the entry keeps its top-level values and
        // title, gid, gn and the codes stay null or 0.
        try {
            // optString returns "" when the key is missing, so a payload without expand skips the
            // nested parse entirely.
            if(!TextUtils.isEmpty(jsonObject.optString("expand", ""))) {
                JSONObject ep = new JSONObject(jsonObject.optString("expand", ""));
                entry.setJt(ep.optInt("jt", 0));
                entry.setDt(ep.optInt("dt", 1));
                entry.setUt(ep.optInt("ut", UserRoleType.COMMON_USER));//默认普通用户
                entry.setUrl(ep.optString("url", ""));
                // When missing, gid and gn default to the string "0", not null, so callers that
                // check for null will not see them as absent.
                entry.setGid(ep.optString("gid", "0"));
                entry.setGn(ep.optString("gn", "0"));
                entry.setGtype(ep.optInt("gtype", 1));
                entry.setMsgt(ep.optInt("msgt", MessageType.SYSTEM_MESSAGE));
                entry.setTitle(ep.optString("title",""));
                // The msgid inside expand replaces the top-level msg_id when present.
                entry.setMsgid(ep.optInt("msgid",entry.getMsgid()));
                entry.setSound(ep.optString("sound",""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        entry.setIsRead(0);
        return entry;
    }

    /**
     * Orders newest first: a later receiverTime returns -1, so sorting puts recent messages at the
     * front, and equal times return 0. It compares instead of subtracting the longs, which avoids
     * narrowing a long difference into an int. Passing anything other than a MessageEntry throws
     * ClassCastException from the cast.
     */
    @Override
    public int compareTo(Object another) {
        MessageEntry p = (MessageEntry)another;
        if(this.receiverTime>p.receiverTime)
            return -1;
        else if(this.receiverTime<p.receiverTime)
            return 1;
        else
            return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDt() {
        return dt;
    }

    public void setDt(int dt) {
        this.dt = dt;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getGtype() {
        return gtype;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public int getJt() {
        return jt;
    }

    public void setJt(int jt) {
        this.jt = jt;
    }

    public int getMsgid() {
        return msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public int getMsgt() {
        return msgt;
    }

    public void setMsgt(int msgt) {
        this.msgt = msgt;
    }

    public int getUt() {
        return ut;
    }

    public void setUt(int ut) {
        this.ut = ut;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getReceiverTime() {
        return receiverTime;
    }

    public void setReceiverTime(long receiverTime) {
        this.receiverTime = receiverTime;
    }

    /**
     * Neither parse method fills this, so it stays null unless a caller sets it.
     */
    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Not stored or parsed here; callers set it after counting unread rows for a username.
     */
    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    /**
     * Debug text; sound, firstvisiable and unReadNum are left out.
     */
    @Override
    public String toString() {
        return "MessageEntry{" +
                "id=" + id +
                ", dt=" + dt +
                ", gid='" + gid + '\'' +
                ", gtype=" + gtype +
                ", jt=" + jt +
                ", msgid=" + msgid +
                ", msgt=" + msgt +
                ", title=" + title +
                ", ut=" + ut +
                ", gn='" + gn + '\'' +
                ", url='" + url + '\'' +
                ", expand='" + expand + '\'' +
                ", content='" + content + '\'' +
                ", username='" + username + '\'' +
                ", isRead=" + isRead +
                ", receiverTime=" + receiverTime +
                ", insertDate='" + insertDate + '\'' +
                '}';
    }

    public boolean isFirstVisiable() {
        return firstvisiable;
    }

    public void setFirstvisiable(boolean firstvisiable) {
        this.firstvisiable = firstvisiable;
    }
}
