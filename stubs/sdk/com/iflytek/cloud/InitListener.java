package com.iflytek.cloud;

// Stand-in for the iFlytek speech SDK's InitListener: told when a recogniser is ready (code ErrorCode.SUCCESS).
public interface InitListener {
    void onInit(int code);
}
