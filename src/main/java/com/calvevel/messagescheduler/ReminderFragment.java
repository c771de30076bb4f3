/*
 * Schedules tab: lists ScheduleStore.sortedSchedules through a ScheduleListAdapter, shows a
 * welcome panel when no schedules exist, and offers expandable floating buttons for adding time or
 * location schedules. The adapter is created in onCreate, attached to the list in onCreateView and
 * notified from onResume after the store reloads. checkPlayServices gates the location path and
 * may show a warning dialog. Results with codes 50 and 100 are handled as in Main.
 */
package com.calvevel.messagescheduler;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calvevel.messagescheduler.premium.R;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class ReminderFragment extends Fragment {

    /********************************************************************************************************************************************************
     * FIELDS
     ********************************************************************************************************************************************************/
    public ScheduleListAdapter taskAdapter;
    ListView tasksList;
    RelativeLayout welcomeLayout;
    private ImageButton addTimeButton;
    private ImageButton addLocButton;
    private ImageButton backgroundButton;

    /**
     * animateFabs animates only when the request differs from this flag, so repeated expand or
     * collapse calls do nothing.
     */
    boolean fabExpanded = false;
    /**
     * Buttons travel 1.2 times the location button's width, e.g. 120 px for a 100 px wide button.
     */
    private final float expandScale = 1.2f;
    /**
     * Milliseconds, shared by every animator in both directions.
     */
    private final int animationDuration = 200;

    //Checks that the play services are available, warns the user otherwise
    final boolean checkPlayServices() {

        // 0 is ConnectionResult.SUCCESS, so any other code means the services are missing,
        // outdated or unusable.
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getBaseContext());

        // Both non-zero branches return false. The dialog is extra and appears unless
        // googleServiceWarningOff is set; show() does not wait for the user, so the caller never
        // waits on it.
        if(resultCode != 0) {
            if(!AppSettings.googleServiceWarningOff){

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getResources().getString(R.string.dialog_title_Google_Play_Service_missing));
                builder.setMessage(getResources().getString(R.string.dialog_txt_Google_Play_Service_missing));

                builder.setPositiveButton(android.R.string.yes,
                        new GooglePlayYesListener(this));

                builder.setNegativeButton(android.R.string.no,
                        new GooglePlayCancelListener(this));

                builder.setIcon(R.drawable.ic_warning);
                builder.show();

                return false;
            }

            return false;

        } else {
            return true;
        }
    }

    /**
     * Expands or collapses in one AnimatorSet. Expanding slides the location button left and the
     * time button up by expandScale times the location button's width and scales the background to
     * 4.4. Collapsing returns both translations to 0 and the background scale to 0.25.
     */
    void animateFabs(boolean animateExpand){
        AnimatorSet animatorSet = new AnimatorSet();

        if(animateExpand && !fabExpanded){

            // getWidth is 0 before layout, so an expand at that point moves nothing but still sets
            // fabExpanded.
            ObjectAnimator trand1 = ObjectAnimator.ofFloat(addLocButton, "translationX", -1 * expandScale * addLocButton.getWidth());
            trand1.setDuration(animationDuration);

            // Both offsets come from the location button's width, so the two buttons travel the
            // same distance.
            ObjectAnimator traup1 = ObjectAnimator.ofFloat(addTimeButton, "translationY", -1 * expandScale * addLocButton.getWidth());
            traup1.setDuration(animationDuration);

            ObjectAnimator scaleDownX1 = ObjectAnimator.ofFloat(backgroundButton, "scaleX", 4.4f);
            ObjectAnimator scaleDownY1 = ObjectAnimator.ofFloat(backgroundButton, "scaleY", 4.4f);

            scaleDownX1.setDuration(animationDuration );
            scaleDownY1.setDuration(animationDuration);

            animatorSet.playTogether(trand1, traup1, scaleDownX1, scaleDownY1);

            // The flag changes as soon as the animation is built, not when the 200 ms animation
            // ends.
            fabExpanded = true;
        }
        else if(!animateExpand && fabExpanded){

            ObjectAnimator trand1 = ObjectAnimator.ofFloat(addLocButton, "translationX", 0);
            trand1.setDuration(animationDuration);

            ObjectAnimator traup1 = ObjectAnimator.ofFloat(addTimeButton, "translationY", 0);
            traup1.setDuration(animationDuration);

            ObjectAnimator scaleDownX1 = ObjectAnimator.ofFloat(backgroundButton, "scaleX", 0.25f);
            ObjectAnimator scaleDownY1 = ObjectAnimator.ofFloat(backgroundButton, "scaleY", 0.25f);

            scaleDownX1.setDuration(animationDuration);
            scaleDownY1.setDuration(animationDuration);

            animatorSet.playTogether(trand1, traup1, scaleDownX1, scaleDownY1);
            fabExpanded = false;
        }else{
            // The state already matches the request, so no empty set is started.
            return;
        }

        animatorSet.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();

        // Collapses the buttons so the fragment returns in the collapsed state that fabExpanded
        // records.
        animateFabs(false);
    }

    /*******************************************************************************************************************************************
     * INTENT-BASED EVENTS
     *******************************************************************************************************************************************/

    @Override
    public void onResume(){
        super.onResume();

        // Reloads before the size check below, so the welcome panel reflects current data.
        ScheduleStore.load(getContext());

        //we show the welcome layout only when no schedules are present
        if(welcomeLayout != null){
            // An empty store shows the welcome layout; any schedule hides it with GONE, so it
            // takes no space.
            if(ScheduleStore.schedules.size() == 0) {welcomeLayout.setVisibility(View.VISIBLE);}
            else{welcomeLayout.setVisibility(View.GONE);}
        }

        refreshTasks();
    }

    /****************************************************************************************************************************************
     * GUI Items
     ****************************************************************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_schedules, container, false);

        // The three small buttons and the background stay in the view fields so that animateFabs
        // can move them later.
        welcomeLayout = (RelativeLayout)rootView.findViewById(R.id.include_welcome);
        ImageButton addButton = (ImageButton)rootView.findViewById(R.id.button_add_schedule);

        addTimeButton = (ImageButton)rootView.findViewById(R.id.button_add_time_schedule);
        addLocButton = (ImageButton)rootView.findViewById(R.id.button_add_loc_schedule);
        backgroundButton = (ImageButton)rootView.findViewById(R.id.opaque_background);

        addLocButton.setClickable(true);
        addLocButton.setFocusable(true);

        tasksList = (ListView)rootView.findViewById(R.id.tasks_list);
        // taskAdapter already exists because onCreate runs before onCreateView.
        tasksList.setAdapter(taskAdapter);
        tasksList.setClickable(true);
        tasksList.setFocusable(false);

        // The main add button only toggles the menu; adding happens through the two secondary
        // buttons.
        addButton.setOnClickListener(new ToggleClickListener(this));
        addTimeButton.setOnClickListener(new AddEventTimeClickListener(this));
        addLocButton.setOnClickListener(new AddLocClickListener(this));

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,final Intent data) {

        if (requestCode == 50) {
            // -1 is Activity.RESULT_OK.
            if (resultCode == -1) {

                // Cancelling before scheduling lets the edited time replace the old alarm rather
                // than add a second one.
                AlarmScheduler.cancel(getContext(), ScheduleStore.getScheduleAtTime(getContext(), data.getLongExtra("creationDate", 0)));
                AlarmScheduler.schedule(getContext(), ScheduleStore.getScheduleAtTime(getContext(), data.getLongExtra("creationDate", 0)));

            }
        }

        if(requestCode == 100){
            if (resultCode == -1) {
                //if we added a new event or modified an existing one, we nudge the service to start and update itself
                Intent intent = new Intent(getContext(), LocEventsService.class);
                intent.putExtra("RESTART", true);
                getContext().startService(intent);
            }
        }
    }

    /**
     * Builds the adapter once for each fragment instance over the shared sortedSchedules list,
     * which later refreshes show through notifyDataSetChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //creates the adapter for the sorted schedules
        taskAdapter = new ScheduleListAdapter(getContext(), ScheduleStore.sortedSchedules, this);
    }

    /**
     * Main.onResume may call this before the fragment is created, hence the null check.
     */
    public void refreshTasks(){

        if(taskAdapter != null){
            taskAdapter.notifyDataSetChanged();
        }
    }
}
