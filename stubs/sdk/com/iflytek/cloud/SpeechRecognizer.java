package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

// Stand-in for the iFlytek speech SDK's SpeechRecognizer (not served): it "hears" the text of the system property
// stub.speech.text and, when listening stops, gives it to the listener as one final result in the SDK's JSON
// ({"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}); with no text it reports an error. Callbacks run on the main thread.
public class SpeechRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private int sn;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    /** Nothing is recorded or sent here, so the parameters are not kept. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener l) {
        listener = l;
        handler.post(l::onBeginOfSpeech);
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l == null) return;
        final String text = System.getProperty("stub.speech.text", "");
        handler.post(() -> {
            l.onEndOfSpeech();
            if (text.isEmpty()) {
                l.onError(new SpeechError("no speech heard"));
            } else {
                l.onResult(new RecognizerResult(resultJson(++sn, text)), true);
            }
        });
    }

    /** Drops the session: results not yet delivered are not delivered. */
    public void cancel() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private static String resultJson(int sn, String text) {
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", sn).put("ls", true).put("ws", new JSONArray().put(ws)).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
