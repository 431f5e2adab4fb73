package com.mobile.auth.gatewayauth;

/**
 * Stand-in for Aliyun number auth's TokenResultListener (the SDK and the carrier gateway are not
 * served here): each answer is a TokenRet as JSON.
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
