/*
 * Shows an advertising image in a bottom-anchored activity window and, when a link is supplied,
 * opens that link in a web view on tap. onCreate reads the image URL from the extral_web_url extra
 * and the link from extral_data. update, run on every onResume, loads the image with Universal
 * Image Loader while a progress bar shows. finish is overridden so every exit, by the close icon
 * or the image tap, fades out.
 */
package cn.weldetro.merchant.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.controller.AppController;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PopupAdDialogActivity extends Activity {

    private String mImgUrl;

    private String mAdLink;

    private ImageView iv_homead_img, iv_homead_close;
    private ProgressBar pb_homead_progress;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_homead_img);
        getWindow().setGravity(Gravity.BOTTOM);
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it
        // instead of being consumed here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        Intent intent = getIntent();
        if (intent != null) {
            mImgUrl = intent.getStringExtra("extral_web_url");
            mAdLink = intent.getStringExtra("extral_data");
        }
        iv_homead_img = (ImageView) findViewById(R.id.iv_homead_img);
        iv_homead_close = (ImageView) findViewById(R.id.iv_homead_close);
        pb_homead_progress = (ProgressBar) findViewById(R.id.pb_homead_progress);

        iv_homead_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the image is loaded again each time the activity returns to the
        // front.
        update();
    }

    private void update() {
        if (!TextUtils.isEmpty(mImgUrl)) {
            // Clears the old bitmap so a reload does not show the previous image while loading.
            iv_homead_img.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(mImgUrl, iv_homead_img, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    pb_homead_progress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    pb_homead_progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    pb_homead_progress.setVisibility(View.GONE);
                    // The image and close icon become visible only after a successful load;
                    // failure or cancel just hides the progress bar.
                    PopupAdDialogActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_homead_img.setVisibility(View.VISIBLE);
                            iv_homead_close.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    pb_homead_progress.setVisibility(View.GONE);
                }
            });
        }

        // Without a link the image gets no click listener, so only the close icon leaves the
        // screen.
        if (!TextUtils.isEmpty(mAdLink)) {
            iv_homead_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppController.startWebViewActivity(PopupAdDialogActivity.this,
                            R.string.app_name,
                            mAdLink);
                    finish();
                }
            });
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade animations apply to this exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
