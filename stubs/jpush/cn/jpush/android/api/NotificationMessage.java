package cn.jpush.android.api;

/**
 * Stand-in for JPush's NotificationMessage (JPush is not served here): a notification with the
 * extras JSON its sender attached.
 */
public class NotificationMessage {
    public String notificationExtras;

    public NotificationMessage(String notificationExtras) {
        this.notificationExtras = notificationExtras;
    }

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras='" + notificationExtras + "'}";
    }
}
