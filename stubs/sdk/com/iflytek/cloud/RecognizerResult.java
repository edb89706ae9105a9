package com.iflytek.cloud;

// Stand-in for the iFlytek speech SDK's RecognizerResult: one piece of recognised text as the SDK's result JSON.
public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
