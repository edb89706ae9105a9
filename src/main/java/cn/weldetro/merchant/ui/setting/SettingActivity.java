/*
 * Shows and edits the merchant's settings: voice prompts, phone calls, SMS push, sign-off
 * confirmation code and a low-balance reminder threshold, plus links to the agreement, blacklist,
 * update check and logout. initcbView copies the stored SettingBean into the checkboxes and text
 * field, then attaches listeners. Each later change writes 1 or 0 (or the number) into that bean
 * and calls configChange, which posts the whole bean as JSON to the server. The update check
 * compares the stored server version code with the local one and may open DownloadActivity. Logout
 * asks for confirmation first, then clears the local session only when the server reports success.
 */
package cn.weldetro.merchant.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.weldetro.common.app.RrkdContext;
import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.util.AppUtil;
import cn.weldetro.common.util.DateUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.http.reqBean.SettingBean;
import cn.weldetro.merchant.http.task.UserLogoutTask;
import cn.weldetro.merchant.model.SettingConfig;
import cn.weldetro.merchant.retrofit.Apiservice;
import cn.weldetro.merchant.retrofit.RequestUtils;
import cn.weldetro.merchant.retrofit.bean.resbean.ResSettingBean;
import cn.weldetro.merchant.rxlife.RxLifecycleUtils;
import cn.weldetro.merchant.session.RrkdSettingConfigManager;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.blacklist.BlacklistActivity;
import cn.weldetro.merchant.ui.download.DownloadActivity;
import cn.weldetro.merchant.utils.CacheMapUtils;
import cn.weldetro.merchant.utils.DataHelper;
import cn.weldetro.merchant.utils.DialogUtil;

import com.alibaba.fastjson.JSON;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class SettingActivity extends SimpleActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.cb_yuyin)
    CheckBox cbYuyin;
    @BindView(R.id.cb_agreen)
    CheckBox cbAgreen;
    @BindView(R.id.cb_message_push)
    CheckBox cbMessagePush;
    @BindView(R.id.cb_confirmcode)
    CheckBox cbConfirmcode;
    @BindView(R.id.cb_connectphone)
    CheckBox cbConnectphone;
    @BindView(R.id.et_restnum)
    EditText etRestnum;
    @BindView(R.id.tv_version)
    TextView tvversion;
    /**
     * Assigned in initData; initcbView, onCheckedChanged and the threshold editor all read the
     * shared SettingBean through it.
     */
    private RrkdSettingConfigManager mSettingConfigManager;

    @Override
    protected void initData() {
        mSettingConfigManager = RrkdApplication.getInstance().getRrkdSettingConfigManager();

    }

    @Override
    protected View initActionBar() {
        return buildActionBarLayout("设置");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initLoad() {
        initCheckChangeListener();
        tvversion.setText("当前版本" + AppUtil.getVersionName(this));
    }

    private void initCheckChangeListener() {
        initcbView();
    }

    /**
     * Routes the agreement text, blacklist, version row and logout row; ids outside these four
     * cases do nothing.
     */
    @OnClick({R.id.tv_agreenment, R.id.rl_blacklist, R.id.rl_appversion, R.id.tv_loginout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_agreenment:
                DialogUtil.createSimpleOkDialog(this, R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingActivity.this.dismissProgressDialog();
                    }
                }, getString(R.string.agreement), R.string.res).show();
                break;
            case R.id.rl_blacklist:
                final Intent intent = new Intent(this, BlacklistActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_appversion:
                //检查更新
                showCheckUpdate();
                break;
            case R.id.tv_loginout:
                showConfirmDialog();
                break;
        }
    }

    /**
     * Fills every control from the SettingBean before any listener exists, so the initial
     * setChecked calls cannot trigger onCheckedChanged or send a server update.
     */
    private void initcbView() {
        final SettingBean settingBean = mSettingConfigManager.getSettingBean();
        if (settingBean.getIs_voice() == 1) {//是否开启语音提示，1开启 0关闭
            cbYuyin.setChecked(true);
        } else {
            cbYuyin.setChecked(false);
        }
        if (settingBean.getMake_phone_call() == 1) {//是否接收拔打电话 1 开启 0关闭
            cbConnectphone.setChecked(true);
        } else {
            cbConnectphone.setChecked(false);
        }
        // The agreement checkbox always shows the opposite of the confirm-code flag: is_sign_code
        // 1 gives confirm checked and agree unchecked, and any other value gives the reverse.
        if (settingBean.getIs_sign_code() == 1) {//是否签收确认码，1开启 0关闭
            cbAgreen.setChecked(false);
            cbConfirmcode.setChecked(true);
        } else {
            cbAgreen.setChecked(true);
            cbConfirmcode.setChecked(false);
        }
        if (settingBean.getIs_send_sms() == 1) {//消息推送提醒，1 开启 0关闭
            cbMessagePush.setChecked(true);
        } else {
            cbMessagePush.setChecked(false);
        }
        // Concatenating with an empty string turns the int into text, so a threshold of 50 shows
        // as "50".
        etRestnum.setText("" + settingBean.getBalance_remind());
        cbYuyin.setOnCheckedChangeListener(this);
        // cbAgreen is registered, but onCheckedChanged has no case for its id, so toggling it
        // sends nothing; it only gates turning the confirm code off.
        cbAgreen.setOnCheckedChangeListener(this);
        cbConfirmcode.setOnCheckedChangeListener(this);
        cbMessagePush.setOnCheckedChangeListener(this);
        cbConnectphone.setOnCheckedChangeListener(this);
        etRestnum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions leave the value untouched.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        // Empty text, non-digits and numbers outside the int range all throw
                        // NumberFormatException, which the catch below turns into an "invalid
                        // number" toast.
                        int num = Integer.parseInt(v.getText().toString());
                        // Zero is accepted; only negatives are rejected. For example, "-3" shows a
                        // toast, while "20" stores 20 and uploads the bean.
                        if (num < 0) {
                            showToast("输入的数字不能小于0");
                        } else {
                            settingBean.setBalance_remind(num);
                            configChange(settingBean);
                        }
                    } catch (Exception e) {
                        showToast("你输入的数字不合法");
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs.
                return false;
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_yuyin:
                if (isChecked) {
                    mSettingConfigManager.getSettingBean().setIs_voice(1);
                } else {
                    mSettingConfigManager.getSettingBean().setIs_voice(0);
                }
                configChange(mSettingConfigManager.getSettingBean());
                break;
            case R.id.cb_connectphone:
                if (isChecked) {
                    mSettingConfigManager.getSettingBean().setMake_phone_call(1);
                } else {
                    mSettingConfigManager.getSettingBean().setMake_phone_call(0);
                }
                configChange(mSettingConfigManager.getSettingBean());
                break;
            case R.id.cb_message_push:
                if (isChecked) {
                    mSettingConfigManager.getSettingBean().setIs_send_sms(1);
                } else {
                    mSettingConfigManager.getSettingBean().setIs_send_sms(0);
                }
                configChange(mSettingConfigManager.getSettingBean());
                break;
            case R.id.cb_confirmcode:
                if (isChecked) {
                    // Unchecking the agreement box re-enters this listener for cb_agreen, and
                    // since no case matches that id, nothing else happens.
                    cbAgreen.setChecked(false);
                    mSettingConfigManager.getSettingBean().setIs_sign_code(1);
                    configChange(mSettingConfigManager.getSettingBean());
                } else {
                    // 关闭确认码前须已勾选免责协议
                    if (!cbAgreen.isChecked()) {
                        showToast("请先同意免责协议");
                        // Re-checking the box fires this listener again with isChecked true. That
                        // runs the branch above, which sets is_sign_code to 1 and calls
                        // configChange.
                        buttonView.setChecked(true);
                    } else {
                        mSettingConfigManager.getSettingBean().setIs_sign_code(0);
                        configChange(mSettingConfigManager.getSettingBean());
                    }
                }
                break;

        }
    }

    //检查更新
    private void showCheckUpdate() {
        SettingConfig settingConfig = RrkdApplication.getInstance().getRrkdSettingConfigManager().getSettingConfig();
        // With no stored config, the method does nothing and shows no toast.
        if (settingConfig != null) {
            int serverversion = settingConfig.getAndroidSystemVersion();
            String downloadpath = settingConfig.getApkDownload();
            int forceUpdate = settingConfig.getUpgrade();
            // A server code of 0 or below becomes 0, so no update is offered to a local code of 0
            // or more. For example, local 12 and server 15 opens the download screen with version
            // 15, while local 15 and server 15 shows "already latest".
            int newcode = serverversion > 0 ? serverversion : 0;
            Logger.d(TAG, "检测版本更新 lastcode:" + RrkdContext.getVersionCode() + " newcode:" + newcode);
            if (RrkdContext.getVersionCode() < newcode) {
                String updateDate = (String) CacheMapUtils.get("update_date", "");
                String currentDate = DateUtil.getCurrentStrDate("yyyyMMdd");
                // Writes today's date, formatted as yyyyMMdd, under the update_date cache key
                // whenever a newer version is found.
                CacheMapUtils.put("update_date", currentDate);

                Bundle databundle = new Bundle();
                databundle.putInt("version", serverversion);
                databundle.putString("downloadpath", downloadpath);
                databundle.putInt("forceUpdate", forceUpdate);
                Intent intent = new Intent(this,
                        DownloadActivity.class);
                // FLAG_ACTIVITY_NEW_TASK starts DownloadActivity as the root of a new task, not
                // inside this activity's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(databundle);
                startActivity(intent);

            } else {
                showToast("已是最新版本");
            }
        }
    }

    private void showConfirmDialog() {
        final Dialog dlg = DialogUtil.createSimpleOkCacelDialog(this,
                R.string.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userLogout();
                    }
                }, R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, "确定要退出吗？", R.string.mmp43);
        // The dialog is non-cancelable, so only its two buttons close it. The cancel button's
        // listener is empty, so it just dismisses.
        dlg.setCancelable(false);
        dlg.show();
    }

    private void userLogout() {
        UserLogoutTask logoutTask = new UserLogoutTask();
        logoutTask.setCallback(new RrkdHttpResponseHandler<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // Only a result of exactly 1 ends the local session and resets sp_verified_boolean
                // to false. Any other value, or an HTTP failure, keeps the user logged in and
                // shows a retry toast.
                if (result == 1) {
                    RrkdApplication.getInstance().logout();
                    DataHelper.setBooleanSF(SettingActivity.this, "sp_verified_boolean", false);
                } else {
                    showToast("退出失败，请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                showToast("退出失败，请重试");
            }
        });
        logoutTask.sendPost(this);
    }

    /**
     * Sends the full bean, not just the changed field, so the server always receives every setting
     * together with the one just edited.
     */
    private void configChange(SettingBean settingBean) {
        final Apiservice apiservice = RrkdApplication.getInstance().getApiservice();
        RxErrorHandler errorHandler = RrkdApplication.getInstance().getmRxErrorHandler();
        apiservice
                .setUsersetting(RequestUtils.json2Body(JSON.toJSONString(settingBean)))
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgressDialog();
                    }
                })
                .compose(RxLifecycleUtils.bindToLifecycle(SettingActivity.this))
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissProgressDialog();
                    }
                })
                .subscribe(new ErrorHandleSubscriber<ResSettingBean>(errorHandler) {
                    @Override
                    public void onNext(ResSettingBean resSettingBean) {
                        showToast("设置成功");
                    }
                });

    }
}
