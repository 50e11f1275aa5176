/*
 * Builds an Android NotificationChannel by passing the id, display name and importance level
 * straight to its constructor.
 */
package app.notify;

import android.app.NotificationChannel;

public abstract class NotificationChannels {
    public static NotificationChannel createNotificationChannel(
            String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }
}
