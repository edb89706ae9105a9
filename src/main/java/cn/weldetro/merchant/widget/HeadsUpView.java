/*
 * Shows a timed image banner near the top of the screen by building a custom Toast and driving its
 * internal TN object through reflection. The Builder collects the image URL, link, title,
 * animation and duration. The constructor inflates the banner view, wires the click handler and
 * starts the image load. show() adjusts TN's window parameters and view, shows it and schedules
 * hide() after the duration. hide() reverses it, and both fall back to the plain Toast calls when
 * the reflected call fails. isShow stops either from running twice in a row.
 */
package cn.weldetro.merchant.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.weldetro.common.modules.imageload.ImageFetcher;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.controller.AppController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HeadsUpView {

    private Toast mToast;

    /**
     * Always overwritten by the Builder's duration, which defaults to 2.
     */
    private int mDuration = 1;
    private int mAnimations = -1;
    private String mImgUrl;
    private String mAdLink;
    private String mTitle;


    private Method show;
    private Method hide;

    private Object mTN;
    private boolean isShow = false;
    private Handler mHandler;

    public static class Builder {

        /**
         * -1 means the toast's own window animation is kept.
         */
        private int mAnimations = -1;
        /**
         * Duration is in seconds; show() multiplies it by 1000.
         */
        private int mDuration = 2;
        private String mImgUrl = "";
        private String mAdLink = "";
        private String mTitle = "";

        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setAnimation(int animation) {
            this.mAnimations = animation;
            return this;
        }

        public Builder setDuration(int duration) {
            this.mDuration = duration;
            return this;
        }


        public Builder setImgUrl(String mImgUrl) {
            this.mImgUrl = mImgUrl;
            return this;
        }

        public Builder setAdLink(String mAdLink) {
            this.mAdLink = mAdLink;
            return this;
        }

        public Builder setTitle(String mTitle) {
            this.mTitle = mTitle;
            return this;
        }


        public HeadsUpView build() {
            return new HeadsUpView(this);
        }
    }

    public HeadsUpView(final Builder builder) {
        // The Toast and the click handler use the application context, not the context handed to
        // the Builder.
        final Context context = builder.mContext.getApplicationContext();

        this.mAnimations = builder.mAnimations;
        this.mDuration = builder.mDuration;
        this.mImgUrl = builder.mImgUrl;
        this.mAdLink = builder.mAdLink;
        this.mTitle = builder.mTitle;
        initHeadsUpView(context);

    }

    private void initHeadsUpView(final Context context) {
        if (mToast == null) {
            mToast = new Toast(context);
        }
        View mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_headsup_ad, null);
        ImageView iv_headsup_content = (ImageView) mView.findViewById(R.id.iv_headsup_content);
        iv_headsup_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty link a tap does nothing. Otherwise the banner hides first, then
                // the link opens in the web view screen.
                if (!TextUtils.isEmpty(mAdLink)) {
                    hide();
                    AppController.startWebViewActivity(context,R.string.app_name,mAdLink);
                }
            }
        });
        // With an empty URL the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(this.mImgUrl)) {
            ImageFetcher.getInstance().load(mImgUrl, iv_headsup_content);
        }
        mToast.setView(mView);
    }

    /**
     * 初始化所需成员 反射处理
     */
    private void initTN() {
        // Reads Toast's private mTN and its mParams. If any step throws, the exception is printed,
        // and a null show method then fails inside the caught invoke, where show() falls back to
        // the Toast's own show (TN has no no-argument show from Android 7.1 on).
        try {
            // getField throws when the field is absent, which jumps straight to the catch below.
            mTN = getField(mToast, "mTN");
            if (mTN != null) {
                show = mTN.getClass().getMethod("show");
                hide = mTN.getClass().getMethod("hide");
                Object paramsObject = getField(mTN, "mParams");

                // instanceof already excludes null, so the cast is only reached with real layout
                // params.
                if (paramsObject != null && paramsObject instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) paramsObject;
                    //此处可以修改WindowManager.LayoutParams的各种属性
                    params.flags = 40;
                    if (mAnimations != -1) {
                        params.windowAnimations = mAnimations;
                    }
                }
            }

            // TN shows the view stored in mNextView, so the toast's view is copied in here;
            // Toast.show() would normally set it.
            Field tnNextViewField = mTN.getClass().getDeclaredField("mNextView");
            tnNextViewField.setAccessible(true);
            tnNextViewField.set(mTN, mToast.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gravity is set even when the reflection failed, so the Toast fallback in show() still
        // appears near the top.
        mToast.setGravity(55, 0, 0);
    }

    /**
     * 显示HeadsUpView提醒
     */
    public void show() {
        if (!isShow) {
            // initTN runs on every show, so TN's fields are re-read and patched each time.
            initTN();
            try {
                show.invoke(mTN);
            } catch (Exception e) {
                e.printStackTrace();
                mToast.show();
            }
            isShow = true;
            // A zero or negative duration leaves the banner up until hide() is called.
            if (this.mDuration > 0) {
                // 倒计时结束，取消显示
                if (mHandler == null) {
                    // new Handler() binds to the calling thread's Looper, so show() must be called
                    // on a thread that has one, such as the main thread.
                    mHandler = new Handler();
                }
                // Clearing pending callbacks stops an earlier timer from hiding this showing
                // early.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                }, this.mDuration * 1000);
            }
        }
    }

    /**
     * 取消显示HeadsUpView提醒
     */
    public void hide() {
        // A call while hidden is ignored, so the timer firing after a manual hide does nothing.
        if (isShow) {
            try {
                hide.invoke(mTN);
            } catch (Exception e) {
                e.printStackTrace();
                mToast.cancel();
            }
            isShow = false;
        }
    }


    /**
     * 反射获取field对象的内部对象名为name的成员变量
     *
     * @param object field对象
     * @param name   成员变量名
     * @return 获得的值
     * @throws java.lang.NoSuchFieldException
     * @throws IllegalAccessException
     */
    private static Object getField(Object object, String name)
            throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField looks only at the object's exact runtime class, not its superclasses,
        // and throws NoSuchFieldException when the field is missing.
        Field field = object.getClass().getDeclaredField(name);
        Object out = null;

        if (field != null) {
            // setAccessible lets the private field be read.
            field.setAccessible(true);
            out = field.get(object);
        }

        return out;
    }
}
