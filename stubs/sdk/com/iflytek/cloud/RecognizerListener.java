package com.iflytek.cloud;

import android.os.Bundle;

// Stand-in for the iFlytek speech SDK's RecognizerListener: the course of one recognition.
public interface RecognizerListener {
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onVolumeChanged(int volume, byte[] data);
}
