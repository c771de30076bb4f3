/*
 * On any settings change, starts the service's GPS listener when AppSettings enables GPS location,
 * and stops it otherwise.
 */
package com.calvevel.messagescheduler;

class LocationModeListener implements AppSettings.SettingsListener {
    final LocEventsService service;
    LocationModeListener(LocEventsService service) {
        this.service = service;
    }
    @Override
    public void onSettingsChanged() {
        if (AppSettings.gpsLocation) {
            service.startGpsListener();
        } else {
            // Stop gps according to new settings
            service.stopGpsListener();
        }
    }
}
