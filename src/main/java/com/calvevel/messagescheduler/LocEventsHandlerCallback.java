/*
 * On each message, restarts the owning service's network listener when the service is flagged
 * stationary, and its GPS listener when the interval changed, then clears both flags.
 */
package com.calvevel.messagescheduler;

import android.os.Handler;
import android.os.Message;

class LocEventsHandlerCallback implements Handler.Callback {

    final LocEventsService service;

    LocEventsHandlerCallback(LocEventsService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (service.stationary) {
            // Stationary user: restart the network listener
            service.stopNetworkListener();
            service.startNetworkListener();
        }
        if (service.intervalChanged) {
            service.stopGpsListener();
            service.startGpsListener();
        }
        // Reset flags
        service.stationary = false;
        service.intervalChanged = false;
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
