package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK's AbortableFuture (the SDK and its IM servers are not served
 * here): a request in flight. The app only holds the type.
 */
public interface AbortableFuture<T> {
}
