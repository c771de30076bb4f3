package com.calvevel.messagescheduler;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

//The LocationListener that recreate the geoFence list if the fix location was updated (checking against the last used fix)
class LocationUpdateListener implements LocationListener {

	final LocEventsService service;

	LocationUpdateListener(LocEventsService service)
	{
		this.service = service;
	}


	//recreate geofences after a new location fix, or stop the listeners when no geofence is active
	@Override
	public void onLocationChanged(Location location)
	{
		// Every fix refreshes gpsStartTime, including fixes that are not used for geofences.
		service.gpsStartTime = SystemClock.elapsedRealtime();

		// With no active geofence, the fix is not processed and the listeners are stopped instead.
		if(!service.hasNoActiveGeoFences()) {
			//reset geofences if the new fix is better than the last used one
			if (service.isBetterLocation(location, service.bestLocation)) {
				(service.new LocationTask()).execute(location);//run the task consuming the new location fix
				// bestLocation changes only when the fix is judged better, so later fixes are
				// compared against the last fix actually used.
				service.bestLocation = location;
			}

			//debug toast with information for algoritm validation, at most every 2.5 s
			long timeElapsed = SystemClock.elapsedRealtime();
			// lastFixTime limits the debug toast to one every 2500 ms of elapsed realtime.
			if (timeElapsed - service.lastFixTime > 2500L) {
				if (Main.logLevel == 2) {
					Toast.makeText(service.getApplicationContext(), "Vitesse ref: " + service.averageSpeed + " TH2= " + service.dynamicRadius + " TH3= " +
							service.dynamicMinDistance + " Vsize=" + service.speedSamples.size() + " updateGPS= " + service.dynamicIntervalMs, Toast.LENGTH_SHORT).show();
				}
				service.lastFixTime = SystemClock.elapsedRealtime();
			}
		} else {
			service.stopListeners();
		}
	}

	@Override
	public void onProviderDisabled(String s) {}

	//restart the service when the GPS provider is enabled
	@Override
	public void onProviderEnabled(final String provider) {
		// Only the GPS provider restarts the service; other providers are ignored.
		if(provider.equals(LocationManager.GPS_PROVIDER)) {
			service.getApplicationContext().startService((new Intent(service.context, LocEventsService.class)));
		}
	}

	//not used, needed for interface implementation
	@Override
	public void onStatusChanged(String s, int i, Bundle b) {}


}
