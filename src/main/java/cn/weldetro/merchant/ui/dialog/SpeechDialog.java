/*
 * Press-and-hold voice input dialog built on the iFlytek SpeechRecognizer. Pressing btn_start
 * clears earlier pieces, applies the recognizer parameters and starts listening; releasing the
 * button stops listening. Each partial result is parsed and stored in mIatResults under its sn
 * value, and the joined text is shown as it grows. After the last result, the dialog waits 1500ms,
 * hands the joined text to the InputResultListener and dismisses itself. dismiss cancels and
 * destroys the recognizer and onStart recreates it, so the dialog can be shown again after
 * closing.
 */
package cn.weldetro.merchant.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.utils.SpeechJsonParser;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechDialog extends SimpleDialog implements View.OnClickListener {
    public LinearLayout ll_tips;
    public LinearLayout ll_fail;
    public LinearLayout ll_success;
    public Button btn_start;
    public Button btn_cancel;
    public TextView tv_speech_result;
    public TextView tv_down_tips;
    public ProgressBar pb_loading,pb_loading2;

    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private InputResultListener mInputResultListener;
    /**
     * Created in the constructor and again in onStart whenever it is null. It is null between
     * dismiss and the next onStart.
     */
    private SpeechRecognizer mIat;

    public SpeechDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The dialog sits at the bottom at full width, and neither outside touches nor the back
        // key close it. Closing therefore goes through dismiss, called from btn_cancel or after a
        // final result.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // mInitListener has a field initializer, which Java runs before this constructor body, so
        // it is already set when passed here.
        mIat = SpeechRecognizer.createRecognizer(getContext(), mInitListener);
    }

    public SpeechDialog(Context context) {
        this(context, R.style.ActionSheetDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_speech;
    }

    @Override
    public void initView() {
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
        ll_fail = (LinearLayout) findViewById(R.id.ll_fail);
        ll_success = (LinearLayout) findViewById(R.id.ll_success);
        btn_start = (Button) findViewById(R.id.btn_start);
        // A touch listener is used rather than a click listener because a session runs from press
        // to release.
        btn_start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pb_loading.setVisibility(View.VISIBLE);
                        tv_down_tips.setVisibility(View.GONE);
                        tv_speech_result.setText(null);
                        //清空数据
                        mIatResults.clear();
                        //设置识别参数
                        setRecognizerParam();
                        //开始识别并进行监听
                        int ret = mIat.startListening(mRecognizerListener);
                        // A failed start is only logged. The loading indicator stays visible until
                        // the finger is lifted.
                        if (ret != ErrorCode.SUCCESS) {
                            Logger.d("SpeechDialog", "听写失败,错误码：" + ret);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        tv_down_tips.setVisibility(View.VISIBLE);
                        pb_loading.setVisibility(View.GONE);
                        mIat.stopListening();
                        break;
                }
                // Returning false leaves the event unconsumed, so the button still gets its own
                // press handling.
                return false;
            }
        });

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        tv_speech_result = (TextView) findViewById(R.id.tv_speech_result);
        tv_down_tips = (TextView) findViewById(R.id.tv_down_tips);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        pb_loading2 = (ProgressBar) findViewById(R.id.pb_loading2);
        //默认隐藏进度动画
        pb_loading.setVisibility(View.GONE);
        pb_loading2.setVisibility(View.GONE);
    }


    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // The init outcome is only logged; nothing here stops later startListening calls.
            Logger.d("SpeechDialog", "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Logger.d("SpeechDialog", "初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // Speech has been detected, so the success panel replaces the failure panel and the
            // spinner shows until text arrives.
            ll_fail.setVisibility(View.INVISIBLE);
            ll_success.setVisibility(View.VISIBLE);
            pb_loading2.setVisibility(View.VISIBLE);
            tv_speech_result.setVisibility(View.GONE);
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            ll_fail.setVisibility(View.INVISIBLE);
            ll_success.setVisibility(View.VISIBLE);
            pb_loading2.setVisibility(View.GONE);
            printResult(results);
            if (isLast) {
                pb_loading.setVisibility(View.GONE);
                // Disabled so that no new session can start while the final text waits to be
                // delivered.
                btn_start.setEnabled(false);
                //如果是最后一条结果，延迟1500ms,关闭dialog,并返回结果
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The isShowing check means a dialog cancelled during the delay delivers
                        // nothing and is not dismissed again.
                        if (mInputResultListener != null && isShowing()) {
                            StringBuffer resultBuffer = new StringBuffer();
                            for (String key : mIatResults.keySet()) {
                                resultBuffer.append(mIatResults.get(key));
                            }
                            mInputResultListener.parseResult(resultBuffer.toString());
                            dismiss();
                        }
                    }
                }.sendEmptyMessageDelayed(1, 1500);
            }
        }

        @Override
        public void onError(SpeechError error) {
            // The failure panel replaces the success panel. Pieces gathered so far stay in
            // mIatResults until the next press clears them.
            ll_fail.setVisibility(View.VISIBLE);
            ll_success.setVisibility(View.INVISIBLE);
            pb_loading.setVisibility(View.GONE);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Logger.d("SpeechDialog", "当前正在说话，音量大小：" + volume);
            Logger.d("SpeechDialog", "返回音频数据：" + data.length);
        }
    };

    public void setRecognizerParam() {
        //清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        //设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        //设置方言
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点
        mIat.setParameter(SpeechConstant.VAD_BOS, "30000");
        // 设置语音后端点
        mIat.setParameter(SpeechConstant.VAD_EOS, "30000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");
        // 设置音频保存格式和路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Audio for each session is written to the same fixed path, msc/iat.wav, under external
        // storage.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    private void printResult(RecognizerResult results) {
        //识别后返回的结果
        String text = SpeechJsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            // If the JSON does not parse, sn stays null and the text is stored under the null key,
            // which LinkedHashMap accepts. Two such failures in one session overwrite each other.
            e.printStackTrace();
        }

        // Example: results with sn 1, then 2, then 2 again leave two entries. Entry 2 holds the
        // latest text, and the join gives text1 followed by that latest text.
        mIatResults.put(sn, text);

        //拼接结果
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        // An empty joined text hides the result view instead of showing a blank line.
        if (TextUtils.isEmpty(resultBuffer.toString())) {
            tv_speech_result.setVisibility(View.GONE);
        } else {
            tv_speech_result.setVisibility(View.VISIBLE);
            tv_speech_result.setText(resultBuffer.toString());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mIat != null) {
            // cancel stops any running session before destroy, and setting the field to null tells
            // onStart to build a new recognizer.
            mIat.cancel();
            mIat.destroy();
            mIat = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mIat == null) {
            // The recognizer is recreated here because dismiss destroyed the previous one.
            mIat = SpeechRecognizer.createRecognizer(getContext(), mInitListener);
        }
    }

    /**
     * 设置输入框解析完成的监听器
     */
    public void setInputResultListener(InputResultListener inputResultListener){
        this.mInputResultListener = inputResultListener;
    }

    public interface InputResultListener {

        public void parseResult(String result);

    }

}
