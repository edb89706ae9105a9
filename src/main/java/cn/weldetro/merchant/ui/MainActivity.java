/*
 * Hosts the home screen: an action bar with buttons for the personal center and the message box,
 * and a ViewPager holding a single SendOrderFragment with its tab strip hidden. initView builds
 * the pager, and initLoad fetches the user setting into the shared settings manager when logged
 * in. Each onResume refreshes the unread-message badge and checks the profile state. An unverified
 * account, or a stored flag, shows a non-cancelable dialog that leads to
 * AdditionalProfileActivity. Otherwise, once per activity instance, it fetches order-info text,
 * shows a guide overlay chosen by whether directed orders exist, and then fetches ads.
 */
package cn.weldetro.merchant.ui;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.controller.AppController;
import cn.weldetro.merchant.db.MessageDbHelper;
import cn.weldetro.merchant.http.task.AdListTask;
import cn.weldetro.merchant.http.task.OrderInfoTextTask;
import cn.weldetro.merchant.model.AdInfoResponse;
import cn.weldetro.merchant.model.OrderInfoTextResponse;
import cn.weldetro.merchant.retrofit.bean.resbean.ResSettingBean;
import cn.weldetro.merchant.rxlife.RxLifecycleUtils;
import cn.weldetro.merchant.session.RrkdAccountManager;
import cn.weldetro.merchant.ui.adapter.FragmentStatePagerAdapter;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.dialog.PopupAdDialogActivity;
import cn.weldetro.merchant.ui.message.MessageBoxActivity;
import cn.weldetro.merchant.ui.register.AdditionalProfileActivity;
import cn.weldetro.merchant.ui.sendorder.SendOrderFragment;
import cn.weldetro.merchant.ui.userprofile.PersonalCenterActivity;
import cn.weldetro.merchant.utils.DataHelper;
import cn.weldetro.merchant.utils.DialogUtil;
import cn.weldetro.merchant.utils.GuidePageUtil;
import cn.weldetro.merchant.widget.ActionBarLayout;
import cn.weldetro.merchant.widget.HeadsUpView;
import cn.weldetro.merchant.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 首页面
 */
public class MainActivity extends SimpleActivity  {

    /**
     * Titles passed to the adapter together with the fragment list; the list built in initView has
     * one fragment, matching this one title.
     */
    private static final String[] SUB_FRAGMENT = {"立即发货"};

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mIndicator;
    private FragmentStatePagerAdapter mAdapter;
    private ActionBarLayout actionBarLayout;
    /**
     * Time of the last back press in milliseconds; it stays 0 until the first press.
     */
    private long mPressBackTime;


    /**
     * Cleared on the first onResume that passes the profile check, so the guide and ad requests
     * run at most once per activity instance. A resume that shows the profile dialog leaves it
     * set.
     */
    private boolean mShowGuide = true; // 只显示一次引导页


    @Override
    protected View initActionBar() {


        actionBarLayout = buildActionBarLayout("人人快递");


        //左侧进入个人中心
        actionBarLayout.setLeftImageButton(R.drawable.icon_guanli, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ATHIS, PersonalCenterActivity.class));
            }
        });
        actionBarLayout.hideActionbarLine();
        //右侧进入消息
        actionBarLayout.setRightImageButton(R.drawable.icon_xiaoxi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消息有关
                if (RrkdApplication.getInstance().isLogin()) {
                    startActivity(new Intent(ATHIS, MessageBoxActivity.class));
                } else {
                    AppController.startLoginActivity(ATHIS);
                }
            }
        });



        return actionBarLayout;
    }

    @Override
    protected void initData() {
    }

    //获取用户设置
    private void httpRequestotherConfig() {
        // Skipped when logged out, which leaves the settings manager's bean as it was. Errors go
        // to the application's RxErrorHandler, and the request is composed with RxLifecycleUtils
        // for this activity.
        if (RrkdApplication.getInstance().isLogin()) {
            RxErrorHandler merrorHandler = RrkdApplication.getInstance().getmRxErrorHandler();
            RrkdApplication.getInstance().getApiservice().getUsersetting()
                    .compose(RxLifecycleUtils.applySchedulersWithoutLoading(this))
                    .subscribe(new ErrorHandleSubscriber<ResSettingBean>(merrorHandler) {
                        @Override
                        public void onNext(ResSettingBean resSettingBean) {
                            // Replaces the shared SettingBean that other screens read through
                            // getSettingBean.
                            RrkdApplication.getInstance().getRrkdSettingConfigManager().setSettingBean(resSettingBean.getData());
                        }
                    });
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SendOrderFragment());


        mAdapter = new FragmentStatePagerAdapter(getFragmentManager(), fragments, SUB_FRAGMENT);
        mAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int position) {

            }
        });

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);

        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);
        // Bound to the pager but hidden; with a single page there is no tab to switch to.
        mIndicator.setVisibility(View.GONE);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The listener set on the indicator receives the pager's page changes, and this
                // forwards each selection to the adapter's onPageSelected.
                mAdapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    protected void initLoad() {
        //获取用户设置
        httpRequestotherConfig();
    }


    //获取广告信息
    private void httpRequestAdList() {
        AdListTask adListTask = new AdListTask();
        adListTask.setCallback(new RrkdHttpResponseHandler<List<AdInfoResponse>>() {
            @Override
            public void onSuccess(List<AdInfoResponse> adInfoResponses) {
                if (adInfoResponses != null && adInfoResponses.size() > 0) {
                    for (AdInfoResponse adInfoResponse : adInfoResponses) {

                        // Only positions 12 and 13 do anything; other positions are skipped. Every
                        // matching entry is acted on, so a list with two position-12 ads starts
                        // the popup activity twice.
                        int position = Integer.parseInt(adInfoResponse.getPosition());
                        if (position == 12) {
                            //弹窗广告
                            Intent intent = new Intent(MainActivity.this, PopupAdDialogActivity.class);
                            // The image URL goes under "extral_web_url" and the ad link under
                            // "extral_data"; these key strings are how PopupAdDialogActivity
                            // receives the two values.
                            intent.putExtra("extral_web_url", adInfoResponse.getImageUrl());
                            intent.putExtra("extral_data", adInfoResponse.getAdvertisingUrl());
                            startActivity(intent);
                        } else if (position == 13) {
                            // Builds a heads-up banner with duration 4 in HeadsUpView's own unit,
                            // showing the ad's title and image and linking to its ad URL.
                            HeadsUpView headsUpView = new HeadsUpView.Builder(MainActivity.this)
                                    .setAnimation(R.style.HeadsUpWindow)
                                    .setDuration(4)
                                    .setTitle(adInfoResponse.getTitle())
                                    .setImgUrl(adInfoResponse.getImageUrl())
                                    .setAdLink(adInfoResponse.getAdvertisingUrl())
                                    .build();
                            headsUpView.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
            }
        });
        adListTask.sendPost(this);
    }



    //获取展示有关信息
    private void httpRequestOrderInfoText() {
        RrkdAccountManager accountManager = RrkdApplication.getInstance().getRrkdAccountManager();
        // Expects a current user in the account manager; this runs only from onResume after the
        // profile check has passed.
        String senderId = accountManager.getUser().getSenderId();

        OrderInfoTextTask textTask = new OrderInfoTextTask(senderId);
        textTask.setCallback(new RrkdHttpResponseHandler<OrderInfoTextResponse>() {
            @Override
            public void onSuccess(OrderInfoTextResponse orderInfoTextResponse) {
                // The guide is anchored to child 0 of android.R.id.content, which is the root view
                // of activity_main. Both branches differ only in which guide is shown.
                if (orderInfoTextResponse.getIsCanDirectedOrder() == 0) { //0 无指定单
                    //引导动画
                    GuidePageUtil.showGuideSend2(MainActivity.this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)
                            , new GuidePageUtil.GuideListener() {
                        @Override
                        public void onGuideFinished() {
                            // Ads are requested only when the guide finishes, so ad popups come
                            // after the guide.
                            httpRequestAdList();
                        }
                    });
                } else {//有指定单
                    //引导动画
                    GuidePageUtil.showGuideSend3(MainActivity.this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)
                            , new GuidePageUtil.GuideListener() {
                        @Override
                        public void onGuideFinished() {
                            httpRequestAdList();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // If the order-info request fails, the guide is skipped and ads load right away.
                httpRequestAdList();
            }
        });
        textTask.sendPost(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The badge is recomputed from the local message database on every resume, so it updates
        // after returning from the message box.
        int countMsg = MessageDbHelper.getCountMsg(this);
        if (countMsg > 0) {
            actionBarLayout.showRightTipsNumTextView();
        } else {
            actionBarLayout.hideRightTipsNumTextView();
        }

        //检查用户是否完善资料, 未完善就跳到AdditionalProfileActivity完善资料
        RrkdAccountManager accountManager = RrkdApplication.getInstance().getRrkdAccountManager();
        boolean isDialog = false;
        // The dialog appears if the account is not verified or if the "sp_verified_boolean"
        // preference is true; either condition alone is enough.
        if (!accountManager.isVerified()) {
            isDialog = true;
        }
        if (DataHelper.getBooleanSF(this, "sp_verified_boolean")) {
            isDialog = true;
        }

        if (isDialog) {
            Dialog dlg = DialogUtil.createSimpleOkDialog(this, R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, AdditionalProfileActivity.class);
                    startActivity(intent);
                }
            }, "账号注册成功！\n开通帮送业务, 需完善资料", R.string.mmp43);
            // Back cannot dismiss the dialog; only its OK button, which opens
            // AdditionalProfileActivity, closes the flow. Because the check runs on every resume,
            // the dialog comes back while either condition still holds.
            dlg.setCancelable(false);

            dlg.show();
        } else { //已完善资料
            //首页引导
            if (mShowGuide) {
                mShowGuide = false;
                httpRequestOrderInfoText();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Two back presses within 3000 ms exit the app. A zero mPressBackTime is mapped to
     * Long.MAX_VALUE, so the first press always falls outside the window. For example, presses at
     * t and t+2000 exit, while t+4000 restarts the window. Only back is consumed; other keys keep
     * their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Math.abs((mPressBackTime == 0 ? Long.MAX_VALUE : mPressBackTime) -
                    System.currentTimeMillis()) < 3000) {
                RrkdApplication.getInstance().exitApp();
            } else {
                mPressBackTime = System.currentTimeMillis();
                Toast.makeText(this, "亲，再按一次退出系统!", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
