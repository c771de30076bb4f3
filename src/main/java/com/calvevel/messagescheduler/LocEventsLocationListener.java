package com.calvevel.messagescheduler;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Passes location updates to the service and stops all listeners once no geofence is active.
 */
class LocEventsLocationListener implements LocationListener {

    final LocEventsService service;
    LocEventsLocationListener(LocEventsService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Called when a new location is found.
        if (!service.hasNoActiveGeoFences()) {
            // Only a location judged better than the last one starts a geofence check and becomes
            // bestLocation; worse ones are dropped.
            if (service.isBetterLocation(location, service.bestLocation)) {
                service.new LocationTask().execute(location);
                service.bestLocation = location;

            }
        }
        else {
            // No more fences, stop listeners
            service.stopListeners();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    /**
     * Turning GPS back on starts the service again. Other providers are ignored.
     */
    @Override
    public void onProviderEnabled(String provider) {
        // Start a new service
        if (provider.equals(LocationManager.GPS_PROVIDER) )
            service.getApplicationContext().startService(new Intent(service.context, LocEventsService.class));
    }

    @Override
    public void onProviderDisabled(String provider) {}
}
