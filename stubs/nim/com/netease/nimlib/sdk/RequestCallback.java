package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK's RequestCallback (the SDK and its IM servers are not served
 * here): the answer to a request.
 */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
