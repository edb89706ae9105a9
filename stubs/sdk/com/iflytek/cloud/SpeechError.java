package com.iflytek.cloud;

// Stand-in for the iFlytek speech SDK's SpeechError: why recognition failed.
public class SpeechError extends Exception {
    public SpeechError(String description) {
        super(description);
    }
}
