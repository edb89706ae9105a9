/*
 * Shows a full-width, centered dialog with an animated image and a status line of text. The
 * image's frame animation starts when the dialog is shown and stops before it is dismissed. The
 * caller can change the text while the dialog is open.
 */
package cn.weldetro.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldetro.merchant.R;

public class RecordVoiceDialog extends Dialog {

    private ImageView mRecordingImageView;
    private TextView mRecordingTextView;
    private AnimationDrawable mRecordingAnimation;

    public RecordVoiceDialog(Context context) {
        super(context, R.style.rrkddlg_custom);
        // The view is built in the constructor, so setText can be called right after construction
        // and before show.
        init();
        initView();
    }

    private void init() {

    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.voicedilog);
        mRecordingImageView = (ImageView) findViewById(R.id.dialog_img);
        mRecordingTextView = (TextView) findViewById(R.id.dialog_text);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 设置满屏宽
        setCanceledOnTouchOutside(false);
    }




    private void startRecordAnimation() {
        if (mRecordingAnimation == null) {
            // The image's background from the layout must be an AnimationDrawable; it is fetched
            // on the first show and cached for later shows.
            mRecordingAnimation = (AnimationDrawable) mRecordingImageView.getBackground();
        }
        mRecordingAnimation.start();
    }


    private void stopRecordAnimation() {
        // The null check covers a dismiss that arrives before the first show, when no animation
        // has been fetched yet.
        if (mRecordingAnimation != null) {
            mRecordingAnimation.stop();
        }
    }

    @Override
    public void show() {
        super.show();
        // The animation is started after super.show so that the window is already attached when it
        // begins.
        startRecordAnimation();
    }

    @Override
    public void dismiss() {
        stopRecordAnimation();
        super.dismiss();
    }

    public void setText(String string) {
        mRecordingTextView.setText(string);
    }
}
