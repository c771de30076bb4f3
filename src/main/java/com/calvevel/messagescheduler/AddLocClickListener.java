/*
 * Click handler for the add-location button. It first collapses the floating buttons, then
 * continues only if Play services are available. On API 23+ without fine location permission it
 * asks the hosting activity for that permission with code 200, which
 * Main.onRequestPermissionsResult handles. Otherwise it opens the location editor directly.
 */
package com.calvevel.messagescheduler;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

class AddLocClickListener implements View.OnClickListener {
    final ReminderFragment schedules;

    AddLocClickListener(ReminderFragment schedules) {
        this.schedules = schedules;
    }

    @Override
    public void onClick(View v) {

        schedules.animateFabs(false);

        if (schedules.checkPlayServices()) {//launches the event editor, if necessary requires Location

            if (Build.VERSION.SDK_INT >= 23
                    && (schedules.getContext().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION")) != PackageManager.PERMISSION_GRANTED) {//we don't have the permission yet
                schedules.getActivity().requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
            } else {
                Intent i = new Intent(schedules.getActivity().getApplicationContext(), AddEventLoc.class);
                // Starting from the fragment routes the result to
                // ReminderFragment.onActivityResult, where code 100 with RESULT_OK restarts
                // LocEventsService.
                schedules.startActivityForResult(i, 100);
            }
        }
    }
}
