// Stand-in for the support library's NotificationCompat (short name Z); only its Builder c is used.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class Z {

    // NotificationCompat.Builder, wrapping android.app.Notification.Builder.
    public static class c {

        private final Notification.Builder builder;

        public c(Context context) {
            builder = new Notification.Builder(context);
        }

        // setSmallIcon
        public c b(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        // setAutoCancel
        public c c(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        // setOnlyAlertOnce
        public c a(boolean onlyAlertOnce) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        // setVibrate
        public c a(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        // setContentText
        public c b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        // setContentTitle
        public c c(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        // setContentIntent
        public c a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        // build
        public Notification a() {
            return builder.build();
        }
    }
}
