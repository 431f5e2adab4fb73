package com.netease.nim.uikit.event;

/**
 * Posted sticky after a whole-package contract is added; only holds the flag.
 */
public class DeleteEvent {
    private boolean isDelete;

    /**
     * The flag is fixed when the event is made.
     */
    public DeleteEvent(boolean isDelete) {
        this.isDelete = isDelete;
    }
}
