package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs 0.9 (its support-library dependencies are not served): the button
 * a callback was called for. Only the positive button is built here.
 */
public enum DialogAction {
    /**
     * The library also has NEUTRAL and NEGATIVE, which this stub lacks.
     */
    POSITIVE
}
