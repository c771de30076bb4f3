// Stand-in for the support library's TaskStackBuilder (short name ha), wrapping android.app.TaskStackBuilder.
package android.support.v4.app;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

public class ha {

    private final TaskStackBuilder builder;

    private ha(TaskStackBuilder builder) {
        this.builder = builder;
    }

    // create
    public static ha a(Context context) {
        return new ha(TaskStackBuilder.create(context));
    }

    // addParentStack
    public ha a(Class<?> activityClass) {
        builder.addParentStack(activityClass);
        return this;
    }

    // addNextIntent
    public ha a(Intent intent) {
        builder.addNextIntent(intent);
        return this;
    }

    // getPendingIntent
    public PendingIntent a(int requestCode, int flags) {
        return builder.getPendingIntent(requestCode, flags);
    }
}
