/*
 * Wraps one boolean refresh flag given at construction, readable through isRefresh and replaceable
 * through setRefresh.
 */
package com.netease.nim.uikit.event;

public class RefreshChatListEvent {
    private boolean isRefresh;

    public RefreshChatListEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
