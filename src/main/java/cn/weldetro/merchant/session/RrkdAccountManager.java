/*
 * Keeps the signed-in merchant account in memory and mirrors it into the default SharedPreferences
 * as JSON, along with the last login name, a device id, the push client id and the last send
 * address. The constructor loads these cached values, so a restarted app sees the previous
 * account. setUser and its variants write through to preferences, copy the new data into the one
 * User instance that getUser hands out, and broadcast FILTER_ACCOUNT_INFO_CHANGE_RECEVIER so
 * listeners can refresh. setUserUploadGtId also posts the push client id with the user name and,
 * on success, binds the user name as a push alias.
 */
package cn.weldetro.merchant.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.weldetro.common.app.RrkdContext;
import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.http.task.CommonStringTask;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.utils.DataHelper;

import com.igexin.sdk.PushManager;

import java.util.Observable;

/**
 * 账号管理
 */
public class RrkdAccountManager extends Observable {

    public static final String FILTER_ACCOUNT_INFO_CHANGE_RECEVIER = "cn.weldetro.account.change";
    public static final String TAG = RrkdAccountManager.class.getSimpleName();

    private static final String KEY_ACCOUNT_CACHE = "AccountCache";
    private static final String KEY_USER_USERNAME = "user_username";
    private static final String KEY_USER_UDID = "udid";
    private static final String KEY_USER_GT_CLIENDID = "gt_cliendid";
    private static final String KEY_LAST_SEND_ADDRESS_CACHE = "lastAddress";

    private Context mContext;

    private SharedPreferences mSharedPreferences;
    private User mUser;
    private String mUdid;
    private String mGTCliendid;

    public RrkdAccountManager(Context context) {
        super();
        mContext = context;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Loaded first so isLogged and getShopAddress can answer from the cached JSON right after
        // construction.
        mUser = getLocalUser();
        mUdid = getValue(KEY_USER_UDID);
        mGTCliendid = getValue(KEY_USER_GT_CLIENDID);

        // The device id is created only when none is stored; after the first run it is read back
        // from preferences, so it stays the same across restarts.
        if (TextUtils.isEmpty(mUdid)) {
            mUdid = RrkdContext.getAppUniqueID();
            saveValue(KEY_USER_UDID, mUdid);
        }
    }


    /**
     * 发送广播
     */
    private void sendChangeBroadcastReceiver() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(FILTER_ACCOUNT_INFO_CHANGE_RECEVIER);
        mContext.sendBroadcast(sendIntent);
    }


    /**
     * 设置User，保存到本地
     */
    public void setUser(User user) {
        // The flag is written only when a shop location exists, as true exactly when
        // getShonInfoIsOk() returns 0 and false otherwise; with no shop location the previously
        // stored flag stays as it was.
        if (user.getShopLocation() != null)
            DataHelper.setBooleanSF(RrkdApplication.getInstance(), "sp_verified_boolean", user.getShopLocation().getShonInfoIsOk() == 0);
        setUser(user, true);
    }

    public void setUser(User user, boolean isSave) {
        if (isSave) {
            saveLocalUser(user);
        }
        // Copies into the existing object rather than replacing mUser, so callers already holding
        // the result of getUser see the new data; with isSave true and mUser null, getUser first
        // rebuilds it from the JSON just written.
        getUser().clone(user);

        /* 记录当前登录用户名 */
        saveLastLoginUsername(user.getUserName());
        //通知广播接收器
        sendChangeBroadcastReceiver();
    }

    /**
     * 设置User，上传Gt，并保存到本地
     */
    public void setUserUploadGtId(User user) {
        // The upload is asynchronous; its success callback reads the user name from the
        // application-wide manager when the reply arrives, not from this argument.
        httpUploadClientid(user);
        setUser(user, true);
    }

    public User getUser() {
        // Never returns null: it falls back first to the cached JSON, then to an empty User, and
        // keeps that instance so later setUser calls fill it in place.
        if (mUser == null) {
            mUser = getLocalUser();
        }
        if (mUser == null) {
            mUser = new User();
        }
        return mUser;
    }

    /**
     * 从本地获取
     */
    private User getLocalUser() {
        String str = mSharedPreferences.getString(KEY_ACCOUNT_CACHE, "");
        return cn.weldetro.merchant.utils.JsonParseUtil.parseObject(str, User.class);
    }

    /**
     * 保存到本地
     */
    public void saveUser(User user) {
        // Unlike setUser, this replaces the instance reference, sends no broadcast and leaves the
        // last login name unchanged.
        mUser = user;
        saveLocalUser(user);
    }

    private void saveLocalUser(User user) {
        SharedPreferences.Editor editor;

        editor = mSharedPreferences.edit();
        editor.putString(KEY_ACCOUNT_CACHE, cn.weldetro.merchant.utils.JsonParseUtil.toJSONString(user));
        editor.commit();
    }

    /**
     * 获取上次登录用户名
     */
    public String getLastLoginUsername() {
        return mSharedPreferences.getString(KEY_USER_USERNAME, "");
    }

    public void saveLastLoginUsername(String username) {
        SharedPreferences.Editor editor;
        editor = mSharedPreferences.edit();
        editor.putString(KEY_USER_USERNAME, username);
        editor.commit();
    }

    public String getUdid() {
        return mUdid;
    }

    public Address getShopAddress() {
        Address addr = new Address();
        // With no user or no shop location, an empty Address is returned rather than null.
        if (mUser != null && mUser.getShopLocation() != null) {
            addr.setProvince(mUser.getShopLocation().getProvince());
            addr.setCity(mUser.getShopLocation().getCity());
            addr.setAddress(mUser.getShopLocation().getAddress());
            addr.setLon(mUser.getShopLocation().getLon());
            addr.setLat(mUser.getShopLocation().getLat());
            addr.setMobilePhone(mUser.getMobilePhone());
        }
        return addr;
    }

    /**
     * 获取缓存的上次发件地址
     */
    public Address getLastSendAddress() {
        String str = mSharedPreferences.getString(KEY_LAST_SEND_ADDRESS_CACHE, "");
        return cn.weldetro.merchant.utils.JsonParseUtil.parseObject(str, Address.class);
    }

    public void saveLastSendAddress(Address address) {
        saveValue(KEY_LAST_SEND_ADDRESS_CACHE, cn.weldetro.merchant.utils.JsonParseUtil.toJSONString(address));
    }

    public String getGTCliendid() {
        return mGTCliendid;
    }

    public void setGTCliendid(String gTCliendid) {
        this.mGTCliendid = gTCliendid;
        // Kept in memory and in preferences so httpUploadClientid can still find it after a
        // restart.
        saveValue(KEY_USER_GT_CLIENDID, gTCliendid);
    }

    /**
     * 是否已登录
     *
     * @return true：已登录   false:未登录
     */
    public boolean isLogged() {
        // Reads mUser directly instead of getUser, so after logout or clearAccount it returns
        // false until a user is set again; both name and token must be non-empty.
        return mUser != null && !TextUtils.isEmpty(mUser.getUserName()) && !TextUtils.isEmpty(mUser.getToken());
    }

    /**
     * 是否通过验证
     */
    public boolean isVerified() {
        boolean isVerify = true;
        switch (mUser.getApproveStatus()) {
            case 3:
                isVerify = true;
                break;
            default:
                break;
        }
        return isVerify;
    }

    /**
     * 退出登录，清空账号
     */
    public void logout() {
        // Only the account JSON is removed; the last login name, device id, push client id and
        // last send address stay in preferences.
        mUser = null;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(KEY_ACCOUNT_CACHE);
        editor.commit();
    }

    /**
     * 清空账号
     */
    public void clearAccount() {
        mUser = null;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(KEY_ACCOUNT_CACHE);
        editor.commit();
    }

    private String getValue(String key) {
        return mSharedPreferences.getString(key, "");
    }

    private void saveValue(String key, String value) {
        mSharedPreferences.edit().putString(key, value).commit();
    }


    /**
     * GT绑定alias，上传clientid
     */
    private void httpUploadClientid(User user) {
        String clientid = getGTCliendid();
        String username = user.getUserName();

        // Nothing is sent unless both a push client id and a user name are known, so before
        // setGTCliendid has stored an id the call does nothing.
        if (TextUtils.isEmpty(clientid) || TextUtils.isEmpty(username))
            return;
        CommonStringTask task = new CommonStringTask();
        // Failures are ignored, and the alias is bound only after the server has accepted the
        // client id.
        task.setCallback(new RrkdHttpResponseHandler<String>() {

            @Override
            public void onSuccess(String info) {
                // 向个推服务器注册别名
                PushManager.getInstance().bindAlias(RrkdContext.getContext(),
                        RrkdApplication.getInstance().getRrkdAccountManager().getUser().getUserName());
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }

        });
        task.putParam("clientId", clientid);
        task.putParam("username", username);
        task.putParam("pushType", "1");
        task.setHttpUrl("https://push.delivery-platform.example/external/phone/setUserClient");
        task.sendPostForJava(mContext);
    }
}
