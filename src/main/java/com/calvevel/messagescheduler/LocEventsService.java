/*
 * Watches the device position and fires location reminders when it crosses a fence. onStartCommand
 * loads settings and schedules, then starts the network and GPS listeners while any unfired
 * location reminder exists. LocationTask runs checkGeoFences on a fix off the main thread; if
 * fences remain, updateSpeedAndInterval turns recent speed and the nearest fence distances into
 * new polling intervals and then messages the handler. The intervals live in the static
 * gpsInterval and networkInterval fields and reach the system only when startGpsListener or
 * startNetworkListener runs again. onGpsStatusChanged stops GPS when a fix takes too long and sets
 * an alarm to restart it.
 */
package com.calvevel.messagescheduler;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.calvevel.messagescheduler.ReminderEvent.Direction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class LocEventsService extends Service implements android.location.GpsStatus.Listener  {

	AlarmManager alarmManager;
	LocationManager locationManager;
	int minDistance = 0;
	/**
	 * Delay before the restart alarm set in onGpsStatusChanged goes off: 90 s.
	 */
	int restartDelayMs = 90*1000;
	IBinder binder;
    /**
     * Returned from onUnbind; while it is false, the system will not call onRebind for later
     * binds.
     */
    boolean rebindAllowed;
	LocationListener gpsListener;
    LocationListener networkListener;
    /**
     * The handler is built when the service object is constructed, so it uses that thread's
     * looper. LocationTask posts message 1 to it from its worker thread.
     */
    Handler handler = new Handler(new LocEventsHandlerCallback(this)); 
    /**
     * Static, so the value outlives this instance. It is the minimum time in ms between network
     * updates, read each time startNetworkListener registers.
     */
    static int networkInterval;
    /**
     * Set by updateSpeedAndInterval whenever it changes networkInterval, and cleared at the start
     * of each such call.
     */
    boolean stationary = false;
    /**
     * Set by updateSpeedAndInterval whenever it changes gpsInterval, and likewise cleared at the
     * start of each call.
     */
    boolean intervalChanged = false;
    /**
     * Fence distances in meters. Above 30 km the GPS interval grows to one hour; above 15 km it
     * grows to ten minutes.
     */
    final float intervalHighThreshold = 30*1000f;
    final float intervalMidThreshold = 15*1000f;
    final float distanceHighThreshold = 2000f;
    final float distanceLowThreshold = 500f;
    /**
     * pruneSpeedSamples drops speed samples older than five minutes.
     */
    final int sampleWindowMs = 5*60*1000;
    /**
     * isBetterLocation treats a time gap beyond this window as decisive on its own.
     */
    final int timeDiffWindowMs = 2*60*1000; //two minutes
    ArrayList<SpeedSample> speedSamples = new ArrayList<SpeedSample>(); 
    Location bestLocation;
    long gpsStartTime = 0L;
    /**
     * Both limits are measured in elapsed-realtime ms from GPS_EVENT_STARTED. GPS is stopped after
     * 120 s without a first fix, or after 60 s (networkStaleMs) once a fix has come.
     */
    int gpsStaleMs = 120*1000; //2 Minutes default
    int networkStaleMs = 60*1000; //1 Minutes default
    /**
     * Static like networkInterval. It is the minimum time in ms between GPS updates, read only
     * when startGpsListener registers the listener.
     */
    static int gpsInterval;
    /**
     * Starts as STOPPED and then follows the GpsStatus events seen in onGpsStatusChanged.
     */
    int gpsState = GpsStatus.GPS_EVENT_STOPPED;
    float averageSpeed = 0;
    float prevSpeed = 0;
    /**
     * The first two are set on every updateSpeedAndInterval call from the averaged speed.
     * dynamicIntervalMs is set only when an armed fence is within the minimum distance.
     */
    float dynamicRadius = 0;
    float dynamicMinDistance = 0;
    float dynamicIntervalMs = 0;
    AppSettings.SettingsListener stateListener;
    long lastFixTime = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override 
	public void onCreate() { 
		locationManager =
			(LocationManager) getSystemService(LOCATION_SERVICE);
		// Both managers must exist before onStartCommand or any listener method runs; onCreate
		// comes first in the service lifecycle.
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	} 

    public void onRebind(Intent intent) {
        // called when the service is restarted after onUnbind has been called
        return;
        
    } 

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters both location listeners so that no updates arrive after the service is gone.
		stopListeners();
		if (Main.logLevel==2) Toast.makeText(getApplicationContext(), "LOC SERVICE DESTROYED!", Toast.LENGTH_SHORT).show();
	} 
			
	public boolean onUnbind(Intent intent) {
        return rebindAllowed; 
    }

        /**
         * START_STICKY lets the system recreate the service after it is killed and call
         * onStartCommand again with a null intent, hence the null check below.
         */
        int startFlags = START_STICKY ;
        Context context = this; 

        @Override 
        public int onStartCommand(Intent intent, int flags, int startId) { 

        	  // Reloads the stores on every start so that ScheduleStore.schedules is filled before
        	  // hasNoActiveGeoFences reads it.
        	  AppSettings.loadSettings(this);
        	  ScheduleStore.load(this);
        	  HistoryStore.loadHistory(this);
              // The mode listener is registered only once per service instance.
              if (stateListener==null) {
          		  stateListener = new LocationModeListener(this);
          		  AppSettings.setListener(stateListener);
              }
        		 // With no unfired location reminders nothing is started, and listeners that are
        		 // already running are left as they are.
        		 if (!hasNoActiveGeoFences()) {
	          	boolean restart = false;
	              if (intent != null) {
	                  // RESTART forces both listeners to be recreated, which applies the current
	                  // static intervals. Without it, only a listener whose field is null gets
	                  // started.
	                  restart = intent.getBooleanExtra("RESTART", false);
	              }
	              
	              if (networkListener == null || restart) {
	            	  startNetworkListener();
	              }
	              if (gpsListener == null || restart) {
	            	  startGpsListener();
	          	  }
              }
            return startFlags; 
        } 
        
        

        /**
         * Handles one fix on a worker thread. Fences are checked first, so reminders fired or
         * removed there no longer count when the intervals are recomputed.
         */
        class LocationTask extends AsyncTask<Location, Void, String> { 
            @Override 
            protected String doInBackground(Location... locations) { 
                // Only the first location passed to execute is used.
                checkGeoFences(locations[0]);
                if (!hasNoActiveGeoFences()) {
                    updateSpeedAndInterval(locations[0]);
                    handler.sendEmptyMessage(1); 
                }
                return "Executed"; 
            } 

            @Override 
            protected void onPostExecute(String result) { 

            } 

            @Override
            protected void onProgressUpdate(Void... values) { 

            } 
        }

		/**
		 * Armed fences (start and end directions differ) fire once the signed radius goes
		 * negative; disarmed ones are re-armed once the device is far enough out. The radius
		 * treats priority as the fence size in meters. For IN it is distance minus priority: a
		 * distance of 80 m with priority 100 gives -20, so the fence fires. For OUT it is priority
		 * minus distance, which goes negative once the device is outside.
		 */
		private void checkGeoFences(Location loc) { 
			if (loc != null) {
				ScheduleStore.load(this);
			    for (ReminderEvent r: ScheduleStore.schedules) {
			    	if (r.getType().equals(ReminderEvent.EventType.Location.toString())) {
			    		   if (r.startDirection != r.endDirection) {
			    			   if (r.fired == false) {
				    			   if (r.startDirection == Direction.IN) {
		    				   		   r.setRadius(loc.distanceTo(r.location) - r.priority);
				    			   } else if (r.startDirection == Direction.OUT) {
				    				   r.setRadius(r.priority - loc.distanceTo(r.location));
				    			   }
		    				   	   if (r.radius < 0) {
		    					   		new MessageSender(this.getApplicationContext()).sendEvent(r,this);
								   		// Equal start and end directions mark the fence as
								   		// disarmed until the else branch below re-arms it.
								   		r.endDirection = r.startDirection; 
								   		// A repeat count of zero means this was the last firing;
								   		// otherwise one firing is used up.
								   		if (r.repeatCount == 0) {
								   			ScheduleStore.removeSchedule(r,this);
								   		} else {
								   			r.repeatCount -= 1;
								   		}   
		    				   	   }
			    			   }
			    		   } else { //start and end equal: re-arm the fence once far enough away
			    		   	   if (r.startDirection == Direction.IN) {
		    					  r.setRadius(loc.distanceTo(r.location) - r.priority);
			    			   } else if (r.startDirection == Direction.OUT) {
		    				       r.setRadius(r.priority - loc.distanceTo(r.location));
			    			   }
		    				   // Re-arming needs the signed radius to exceed the margin plus the
		    				   // stored fix's accuracy. Example: if those sum to 50 and the device
		    				   // is 150 m outside an IN fence, 150 > 50, so endDirection becomes
		    				   // OUT and the fence can fire again.
		    				   if ((r.radius > (AppSettings.geofenceMargin + r.location.getAccuracy())) && (r.startDirection == Direction.IN)) { 
		    				       r.endDirection = Direction.OUT;
		    				   }
		    				   if ((r.radius > (AppSettings.geofenceMargin + r.location.getAccuracy())) && (r.startDirection == Direction.OUT)) { 
		    				   	 r.endDirection = Direction.IN;
		    				   }
			    		   }
			    	}
			    }
				// Saves once after the loop, so the updated radii and directions persist even when
				// nothing fired.
				ScheduleStore.save(context);
			}
		}

        /**
         * Smallest distances of the active location fences:
         *  [<fences waiting to fire>,<fences waiting to be re-armed>]
         */
		
		private float[] getGeoFenceDistances() {
			// 60 000 m is the value for a group with no matching fence, which puts that group
			// above both interval thresholds in updateSpeedAndInterval.
			float[] minDistances = {60*1000,60*1000};
    		for (ReminderEvent r: ScheduleStore.schedules) {
    			// The radii read here are the signed values last written by checkGeoFences, not
    			// fresh distances.
    			if (r.getType().equals(ReminderEvent.EventType.Location.toString()) && !r.fired && r.startDirection != r.endDirection) {
    				if (minDistances[0] == 0 || (r.radius < minDistances[0])) {
		 				   minDistances[0] = r.radius;
    				}
    			}
       			if (r.getType().equals(ReminderEvent.EventType.Location.toString()) && !r.fired && r.startDirection == r.endDirection) {
    				if (minDistances[1] == 0 || (r.radius < minDistances[1])) {
		 				   minDistances[1] = r.radius;
    				}
    			}
    		}
    		return minDistances;
		}
		
		/**
		 * One speed reading, with the time it was taken, its accuracy and its provider.
		 * pruneSpeedSamples and computeAverageSpeed use these.
		 */
		private class SpeedSample {
			float speed;
			long timestamp;
			float accuracy;
			String provider;
		}   

		// keeps only the samples of the last five minutes, at most the latest 15
		private void pruneSpeedSamples() {
			Calendar now = Calendar.getInstance();
			// The size is taken before any removal, so index counts positions in the original
			// list.
			int size = speedSamples.size();
			Iterator<SpeedSample> iterator = speedSamples.iterator();
			int index = 0;
			while (iterator.hasNext()) {
				SpeedSample s = iterator.next();
				index++;
				// Example: with 20 samples, positions 1 to 5 give size - index from 19 down to 15
				// and are removed. Positions 6 to 20 stay if they are inside the window.
				if (now.getTimeInMillis() - s.timestamp <= sampleWindowMs && size - index < 15) {
					continue;
				}
				iterator.remove();
			}
		}

      	/**
      	 * Weighted mean of the remaining samples: weight 4 under 30 s old, 2 under two minutes, 1
      	 * otherwise, plus 2 for GPS. Example: a GPS sample of 5 m/s from 10 s ago (weight 6) and a
      	 * network one of 2 m/s from 60 s ago (weight 2) give (30 + 4) / 8 = 4.25. Returns -1 when
      	 * no sample is left.
      	 */
      	private float computeAverageSpeed() {
      		//remove old entries
      		pruneSpeedSamples();
      		//compute weighted average 
     		float samplesN = 0;
     		float distribution = -1;
     		for (SpeedSample s: speedSamples) {
     			 float weight = 1;
     			 if (Calendar.getInstance().getTimeInMillis() - s.timestamp < 30*1000) {
     				 weight = 4;
     			 } else if (Calendar.getInstance().getTimeInMillis() - s.timestamp < 2*60*1000) {
     				 weight = 2;
     			 }
     			 if (s.provider.equals(LocationManager.GPS_PROVIDER)) {
     				 weight += 2;
     			 } 
      			if (samplesN == 0) {
      				distribution = (float) ( s.speed*weight);
      				samplesN += weight;
      			} else {
      				distribution +=  (float) ( s.speed*weight);
      				samplesN += weight;
      			}
      		}
      		// With no samples this divides -1 by 0, so the averageSpeed field becomes negative
      		// infinity while the method returns -1.
      		averageSpeed = distribution/samplesN; 
      		if (samplesN == 0) {
      			return -1;
      		} else {
      			return averageSpeed;
      		}
      	}
		
      	/**
      	 * Picks a radius and a minimum distance from the average speed, then sets the GPS and
      	 * network intervals from the fence distances. The branches are tested top-down, farthest
      	 * first. Example: distances [20 000, 40 000] fail the 30 km test but pass the 15 km one,
      	 * giving GPS 10 minutes and network 60 s.
      	 */
      	private void updateSpeedAndInterval (Location loc) {
      		float[] distances = getGeoFenceDistances(); //this is for dynamic geofences resolution
    		long millis = Calendar.getInstance().getTimeInMillis();
      		
			int newInterval = 0;
	       	//add a speed sample
	       	if (loc.hasSpeed()) {
	       		SpeedSample s = new SpeedSample();
	       		s.timestamp = millis;
	       		s.speed = loc.getSpeed();
	       		s.accuracy = loc.getAccuracy();
	       		s.provider = loc.getProvider();
	       		speedSamples.add(s);
	       	}
	     		float speed = computeAverageSpeed();
	     		float newRadius = 2000;
	     		float newMinDistance = 500;
	     		// With fewer than three samples the defaults of 2000 m and 500 m stay.
	     		if ((speed >= 0) && (speedSamples.size() > 2)) {
		     		if (speed > 6) {
		     			// speed*300 is the distance covered in five minutes. At 8 m/s it gives
		     			// 2400 m, which is above the 2000 m floor.
		     			newRadius = Math.max(2000, speed*300);
		     		}
		     		else if (speed > 4) {
		     			newRadius = 1700;
		     		}
		     		else if (speed > 2) {
		     			newRadius = 1400;
		     		}
		     		else {
		     			newRadius = 1200;
		     		}
		     		if (speed > 4) {
		     			// The same five-minute rule applies from 4 m/s up: at 5 m/s it gives 1500
		     			// m.
		     			newMinDistance = Math.max(500, speed*300);
		     		}
		     		else if (speed > 2) {
		     			newMinDistance = 450;
		     		}
		     		else if (speed > 1) {
		     			newMinDistance = 400;
		     		}
		     		else {
		     			newMinDistance = 350;
		     		}
	     		}
	     		dynamicRadius = newRadius;
	     		dynamicMinDistance = newMinDistance;
	        	// Both flags describe only the changes made by this call.
	        	stationary = false;
	        	intervalChanged = false;
      		
	       	if ((distances[0] > intervalHighThreshold) && (distances[1] > intervalHighThreshold)) {
		    		newInterval = 60*60*1000;
		    		if (gpsInterval != newInterval) {
		    			gpsInterval =  newInterval;
		    			intervalChanged =true;
		    		}
		    		if (networkInterval != 120*1000) {
		    			networkInterval = 120*1000;
		       		    stationary = true;
		    		}
	       	} else if ((distances[0] > intervalMidThreshold) && (distances[1] > intervalMidThreshold)) {
		    		newInterval = 10*60*1000;
		    		if (gpsInterval != newInterval) {
		    			gpsInterval = newInterval;
		    			intervalChanged =true;
		    		}
		    		if (networkInterval != 60*1000) {
		    			networkInterval = 60*1000;
		       		    stationary = true;
		    		}
	       	} else if ((distances[0] > newRadius) && distances[1] > newRadius) {
		    		newInterval = 5*60*1000;
		    		if (gpsInterval != newInterval) {
		    			gpsInterval = newInterval;
		    			intervalChanged =true;
		    		}
	    			if (networkInterval != 30*1000) {
			    		networkInterval = 30*1000;
		       		    stationary = true;
	    			}
	       	} else if ((distances[0] > newRadius) && (distances[1] <= newRadius)) {
		    		newInterval = 2*60*1000;
		    		if (gpsInterval != newInterval) {
		    			gpsInterval = newInterval;
		    			intervalChanged =true;
		    		}
	    			if (networkInterval != 0) {
			    		networkInterval = 0;
		       		    stationary = true;
	    			}
	       	} else if (distances[0] > newMinDistance) {
	    			if (networkInterval != 0) {
			    		networkInterval = 0;
		    		    stationary = true;
	    			}
	    		   // More than five samples averaging under 0.25 m/s count as standing still, and
	    		   // the GPS interval is stretched to 90 s.
	    		   if ((speedSamples.size() > 5) && (speed < 0.25) ) {
	    			   newInterval = (int) (1*60*1000 * 1.5);
	    			    if (gpsInterval != newInterval) {
	    			    	gpsInterval = newInterval;
	    			    	intervalChanged =true;
	    			    }
	    		   } else {
		    			if (gpsInterval != 1*60*1000) {
			    			gpsInterval = 1*60*1000;
			    			intervalChanged =true;
		    			}
	    		   }
	    	} else {
	    		    if (networkInterval != 0) {
	    		    	networkInterval = 0;
	        		    stationary = true;
	    		    }
	        		// Here an armed fence is within the minimum distance. A slower average gives a
	        		// longer GPS interval, shrinking as the fence gets closer. GPS has no minimum
	        		// interval under 30 m, at 2 m/s or more, or with five or fewer samples.
	        		if ((speedSamples.size() > 5) && (speed < 0.25)) {
	        			if (distances[0] > 100) {
	    		    		if (gpsInterval != 1*60*1000) {
	    		    			gpsInterval = 1*60*1000;
				    			intervalChanged =true;
	    		    		}
	        			} else if (distances[0] > 50) {
		    		    		if (gpsInterval != 20*1000) {
		    		    			gpsInterval = 20*1000;
					    			intervalChanged =true;
		    		    		}
	        			} else if (distances[0] > 30) {
		    		    		if (gpsInterval != 15*1000) {
		    		    			gpsInterval = 15*1000;
					    			intervalChanged =true;
		    		    		}
	        			} else {
	    		    		if (gpsInterval != 0) {
	    		    			gpsInterval = 0;
				    			intervalChanged =true;
	    		    		}
	        			}
	        		} else
	        		if ((speedSamples.size() > 5) && (speed < 2 )) {
	        			if (distances[0] > 100) {
	    		    		if (gpsInterval != 15*1000) {
	    		    			gpsInterval = 15*1000;
				    			intervalChanged =true;
	    		    		}
	        			} else if (distances[0] > 50) {
		    		    		if (gpsInterval != 10*1000) {
		    		    			gpsInterval = 10*1000;
					    			intervalChanged =true;
		    		    		}
	        			} else if (distances[0] > 30) {
		    		    		if (gpsInterval != 5*1000) {
		    		    			gpsInterval = 5*1000;
					    			intervalChanged =true;
		    		    		}
	        			} else {
	    		    		if (gpsInterval != 0) {
	    		    			gpsInterval = 0;
				    			intervalChanged =true;
	    		    		}
	        			}
		    		} else {
		    			if (gpsInterval != 0) {
			    			gpsInterval = 0;
			    			intervalChanged =true;
	   		    		}
		    		}
	        		// Only this branch records dynamicIntervalMs.
	        		dynamicIntervalMs = gpsInterval;
	    		}
           	}
      	
		private boolean equalsNullSafe(String str1, String str2){
			return str1 == null ? str2 == null : str1.equals(str2);
		}
		
		
        /**
         * Example: a fix 30 s newer and 30 m less accurate is neither significantly newer nor more
         * accurate. It wins only if it comes from the same provider and is at most 200 m worse.
         */
        protected boolean isBetterLocation(Location newLocation, Location currentBestLocation) {
            if (currentBestLocation == null) {
                // A new location is always a better location
                return true;
            }

            // Obtain the time difference
            long timeDiff = newLocation.getTime() - currentBestLocation.getTime();

            boolean isSignificantlyNewer = timeDiff > timeDiffWindowMs;
            boolean isSignificantlyOlder = timeDiff < -timeDiffWindowMs;
            boolean isNewer = timeDiff > 0;

            // Check if the old and new location are from the same provider
            boolean isFromSameProvider = equalsNullSafe(newLocation.getProvider(), currentBestLocation.getProvider());
            
            // Decide if the new location is more accurate. Accuracy in meters
            int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
            boolean isLessAccurate = accuracyDelta > 0;
            boolean isMoreAccurate = accuracyDelta < 0;
            boolean isSignificantlyLessAccurate = accuracyDelta > 200;

            // Determine location quality using a combination of timeliness and accuracy
            if (isSignificantlyNewer) {
                return true;
            } else if (isSignificantlyOlder) {
                return false;
            } else if (isMoreAccurate) { 
                return true;
            } else if (isNewer && !isLessAccurate) {
                return true;
            } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                return true;
            }
            return false;
        }
		

        /**
         * Always replaces the previous listener. It registers it only when GPS is enabled in
         * settings, the provider exists and is enabled, and, on Android 6 and later, a location
         * permission is held. gpsListener stays non-null even if nothing was registered, so
         * onStartCommand restarts it only on RESTART.
         */
        final public void startGpsListener() {
        	stopGpsListener();
            gpsListener = new LocationUpdateListener(this);
        	if (AppSettings.gpsLocation) {
    			// The status listener is added before the provider checks, so GPS status events
    			// can arrive even if no update request follows.
    			locationManager.addGpsStatusListener(this);
        		if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	                if (checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ||
        	                		checkSelfPermission( Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED) {
        	  		            	// gpsInterval is read here, so a new value takes effect only
        	  		            	// on the next start. A minDistance of 0 leaves time as the
        	  		            	// only limit.
        	  		            	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gpsInterval, minDistance, gpsListener);
        			                if (Main.logLevel==2) Toast.makeText(context, "GPS Loc Started", Toast.LENGTH_SHORT).show();
        	                }
        			    } else {
        			    	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, gpsInterval, minDistance, gpsListener);
            		        if (Main.logLevel==2) Toast.makeText(context, "GPS Loc Started", Toast.LENGTH_SHORT).show();
        			    }
        	}   	
        	}
         	}
        
          /**
           * Same flow as startGpsListener but for the network provider, with no settings switch
           * and no status listener.
           */
          final public void startNetworkListener() {
        	stopNetworkListener();
            networkListener = new LocEventsLocationListener(this);
     		if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
      		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      		                if (checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ||
      		                		checkSelfPermission( Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED) {
      		                	if (Main.logLevel==2) Toast.makeText(context, "NetWork Loc Started", Toast.LENGTH_SHORT).show();
      		                	locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, networkInterval, minDistance, networkListener);
   	  		            	}
      		            } else {
   		                	locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, networkInterval, minDistance, networkListener);
      		                if (Main.logLevel==2) Toast.makeText(context, "NetWork Loc Started", Toast.LENGTH_SHORT).show();
      	      		    }
     		}
     	}
          
          final public void stopListeners() {
        	  stopNetworkListener();
        	  stopGpsListener();
          }    
        
          /**
           * On Android 6 and later without a location permission, the updates are not removed and
           * gpsListener keeps its value. The GPS status listener is removed either way.
           */
          final public void stopGpsListener() {
        		if (gpsListener != null) {
        			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        				if (checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ||
        						checkSelfPermission( Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED) {
        					locationManager.removeUpdates(gpsListener);
        					gpsListener = null;
        					if (Main.logLevel==2) Toast.makeText(this, "Removing GPSloclistener Updates!", Toast.LENGTH_SHORT).show();
        				}
        			} else {
        				locationManager.removeUpdates(gpsListener);
        				gpsListener = null;
        				if (Main.logLevel==2) Toast.makeText(this, "Removing GPSloclistener Updates!", Toast.LENGTH_SHORT).show();
        			}
        			locationManager.removeGpsStatusListener(this);
        			if (Main.logLevel > 0) Log.d ("Loc Service", "Removing loclistener Updates!");
        		}
          }
        	  
          final public void stopNetworkListener() {
        		if (networkListener != null) {
        			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        				if (checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ||
        						checkSelfPermission( Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED) {
        					locationManager.removeUpdates(networkListener);
        					networkListener = null;
        					if (Main.logLevel==2) Toast.makeText(this, "Removing NetLoclistener Updates!", Toast.LENGTH_SHORT).show();
        				}
        			} else {
        					locationManager.removeUpdates(networkListener);
                			networkListener = null;
        					if (Main.logLevel==2) Toast.makeText(this, "Removing NetLoclistener Updates!", Toast.LENGTH_SHORT).show();
        			}
        			if (Main.logLevel > 0) Log.d ("Loc Service", "Removing loclistener Updates!");
        		}
          }
          
          /**
           * Counts every unfired location reminder as active, whether it is armed or disarmed.
           */
          final public boolean hasNoActiveGeoFences() {
      		for (ReminderEvent r: ScheduleStore.schedules) {
      			if ((r.getType().equals(ReminderEvent.EventType.Location.toString())) && (!r.fired)) {
      	  			return false;
      			}
      		}
      		return true;
          }
          
          
        @Override
        public void onGpsStatusChanged(int event) { 
        	if (locationManager != null) {
	        	// Tracks the GPS state; when no fix arrives in time the GPS listener is stopped
	        	// and a restart is scheduled.
	        	switch (event) {
	        	case GpsStatus.GPS_EVENT_FIRST_FIX: 
					
					gpsState = GpsStatus.GPS_EVENT_FIRST_FIX;
					if (Main.logLevel==2) Toast.makeText(context, "GPS First fix", Toast.LENGTH_SHORT).show();
					break;
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS: 
						// && binds tighter than ||, so this reads as (started and past gpsStaleMs)
						// or (first fix seen and past networkStaleMs). Both are measured from
						// gpsStartTime.
						if	((gpsState == GpsStatus.GPS_EVENT_STARTED) && ((SystemClock.elapsedRealtime() - gpsStartTime) > gpsStaleMs)
								|| (gpsState == GpsStatus.GPS_EVENT_FIRST_FIX) && ((SystemClock.elapsedRealtime() - gpsStartTime) > networkStaleMs)) {
			    		  // Request code 0 with no flags yields the same broadcast PendingIntent
			    		  // each time, so a new alarm replaces one that is still pending.
			    		  PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(context, RestartLocListenerReceiver.class), 0);
			    		  long restartTime = System.currentTimeMillis() + restartDelayMs;
			    		  // RTC uses wall-clock time and does not wake the device. The broadcast
			    		  // reaches RestartLocListenerReceiver about 90 s later.
			    		  alarmManager.set(AlarmManager.RTC, restartTime, alarmIntent);
			    		  if (Main.logLevel==2) Toast.makeText(this.context, "No GPS fix! Stopping listener and schedule it later", Toast.LENGTH_SHORT).show();
					      stopGpsListener();
						}
						break;
					case GpsStatus.GPS_EVENT_STARTED:
						gpsState = GpsStatus.GPS_EVENT_STARTED;
						// elapsedRealtime is used so that wall-clock changes do not affect the
						// stale checks.
						gpsStartTime = SystemClock.elapsedRealtime();
						if (Main.logLevel==2) Toast.makeText(context, "GPS Started", Toast.LENGTH_SHORT).show();
						break;
					case GpsStatus.GPS_EVENT_STOPPED:
						gpsState = GpsStatus.GPS_EVENT_STOPPED;
						if (Main.logLevel==2) Toast.makeText(context, "GPS Stopped", Toast.LENGTH_SHORT).show();
						break;
					}
        	}
        }
      
   }
