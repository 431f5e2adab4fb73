package me.jessyan.autosize.internal;

/**
 * Stand-in for AndroidAutoSize's CustomAdapt (the library is not served here): an activity that
 * implements it names the side and the design size in dp it wants to be scaled by. This stand-in
 * scales nothing; the screen keeps the device's own density.
 */
public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
