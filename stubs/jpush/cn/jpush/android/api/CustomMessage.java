package cn.jpush.android.api;

/**
 * Stand-in for JPush's CustomMessage (JPush is not served here): a pass-through message for the
 * app. This stand-in sends none.
 */
public class CustomMessage {
}
