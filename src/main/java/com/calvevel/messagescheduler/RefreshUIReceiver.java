/*
 * Forwards every broadcast it receives to one static RefreshListener, which setListener sets or
 * clears; while no listener is set, broadcasts are ignored.
 */
package com.calvevel.messagescheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefreshUIReceiver extends BroadcastReceiver {

    private static RefreshListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) listener.onRefresh();
    }

    public static void setListener(RefreshListener refreshListener) {
        listener = refreshListener;
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
