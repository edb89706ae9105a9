package com.iflytek.cloud;

// Stand-in for the iFlytek speech SDK's ErrorCode: result codes of the recogniser.
public class ErrorCode {
    public static final int SUCCESS = 0;
}
