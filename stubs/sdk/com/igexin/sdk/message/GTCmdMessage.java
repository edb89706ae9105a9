package com.igexin.sdk.message;

// Stand-in for the Getui push SDK's GTCmdMessage: the result of a push command (such as binding an alias).
public class GTCmdMessage {
}
