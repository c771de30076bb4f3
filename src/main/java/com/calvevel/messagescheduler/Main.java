/*
 * Hosts the two-tab screen of schedules and history and drives startup. It loads settings, asks
 * for SMS permission, links the store and refresh-receiver listeners back to itself, starts
 * LocEventsService and warns when mail settings are incomplete. While visible, it keeps an inexact
 * repeating alarm that broadcasts to RefreshUIReceiver; onResume arms it and onPause cancels it.
 * onResume also brings timed alarms back in line with stored schedules, refreshes both lists and
 * selects the tab named in a launch intent's "Tab" extra once. Request codes 50, 100, 200 and 300
 * are answered here.
 */
package com.calvevel.messagescheduler;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.calvevel.messagescheduler.premium.R;

import java.util.Calendar;

public class Main extends AppCompatActivity {

    /**************************************************************************************************************************************
     * FIELDS
     **************************************************************************************************************************************/
    static Context appContext;
    TabPagerAdapter pagerAdapter;
    HistoryFragment historyFragment;
    ReminderFragment schedulesFragment;
    AlarmManager alarmManager;
    PendingIntent alarmPendingIntent;
    Intent refreshIntent;
    Calendar calendar;
    /**
     * 10 000 ms between refresh broadcasts; because the alarm is inexact, the system may deliver
     * them later than this.
     */
    int repeatIntervalMs = 10 * 1000;
    /**
     * Same object as this, set in onCreate; checkMailSettings uses it as the dialog context.
     */
    Main activity;
    //The launch intent, consumed in onResume to select the requested tab
    Intent pendingLaunchIntent;

    //the tab layout
    private TabLayout tabLayout;
    static int logLevel = 0;//2 enables verbose toasts
    /**
     * Parsed from the R.string.flav resource in onCreate; a non-integer resource makes parseInt
     * throw and onCreate fail.
     */
    static int flavor = 0;
    /**
     * Licence result read by AppSettings; nothing in the app sets it.
     */
    static int licenseLevel = 0;

    private static final byte[] keyBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * The order of addFragment fixes the tab indices: schedules is tab 0 and history is tab 1.
     * Index 1 is the one HistoryWriter's notification puts in its "Tab" extra.
     */
    private void setupPager (ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter (getSupportFragmentManager());

        historyFragment = new HistoryFragment();
        schedulesFragment = new ReminderFragment();

        pagerAdapter.addFragment(schedulesFragment, getResources().getString(R.string.tab_header_schedules));
        pagerAdapter.addFragment(historyFragment, getResources().getString(R.string.tab_header_history));
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Shows the warning if any of the five AppSettings mail fields is null or empty, e.g. a filled
     * address with an empty smtpPort is enough.
     */
    private void checkMailSettings(){

        if(AppSettings.email == null || AppSettings.email.equals("") ||
                AppSettings.mailUser == null|| AppSettings.mailUser.equals("") ||
                AppSettings.mailPassword == null|| AppSettings.mailPassword.equals("") ||
                AppSettings.smtpServer == null || AppSettings.smtpServer.equals("") ||
                AppSettings.smtpPort == null || AppSettings.smtpPort.equals("")){

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle(activity.getResources().getString(R.string.dialog_title_no_mail_settings));
            builder.setMessage(activity.getResources().getString(R.string.dialog_txt_no_mail_settings));

            builder.setPositiveButton(activity.getResources().getString(R.string.dialog_button_go_to_parameters),
                    new SettingsClickListener(this));

            builder.setNegativeButton(R.string.dialog_button_later,
                    new MailSettingsLaterListener(this));

            // Not cancelable, so the dialog can only be left through one of its two buttons.
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_warning);
            builder.show();
        }

    }

    /**
     * Code 50: the "creationDate" extra identifies the edited schedule, and a missing extra looks
     * up time 0. Code 100: a location event was added or changed.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                       int resultCode,
                                       final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 50) {
            if (resultCode == RESULT_OK) {

                // Cancelling before scheduling means an edited time replaces the old alarm instead
                // of adding a second one.
                AlarmScheduler.cancel(this, ScheduleStore.getScheduleAtTime(this, data.getLongExtra("creationDate", 0)));
                AlarmScheduler.schedule(this, ScheduleStore.getScheduleAtTime(this, data.getLongExtra("creationDate", 0)));
            }
        }

        if(requestCode == 100){
            if (resultCode == RESULT_OK) {
                //if we added a new event or modified an existing one, we nudge the service to start and update itself
                Intent intent = new Intent(this, LocEventsService.class);
                intent.putExtra("RESTART", true);

                startService(intent);
            }
        }
    }

    /**********************************************************************************************************************************
     * ACTIVITY OVERRIDES
     **********************************************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Static handle to this activity, later used for resources in onOptionsItemSelected; each
        // onCreate replaces it.
        Main.appContext = this;
        activity = this;

        flavor = Integer.parseInt(getResources().getString(R.string.flav));

        // Runtime permissions exist only from API 23; below that no request is made. A denial
        // comes back with code 300.
        if(Build.VERSION.SDK_INT >= 23){

            int hasSendSmsPermission = checkSelfPermission(Manifest.permission.SEND_SMS);
            if (hasSendSmsPermission != PackageManager.PERMISSION_GRANTED) {

                //ask permission for sending the sms
                requestPermissions(new String[]{Manifest.permission.SEND_SMS}, 300);

            }
        }


        //Set up the pager and tabs
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        NoSwipViewerPager pager;
        pager = (NoSwipViewerPager)findViewById(R.id.pager);
        setupPager(pager);
        // With swiping off, pages change only through the tabs that setupWithViewPager links to
        // the adapter's titles.
        pager.setPagingEnabled(false);
        tabLayout.setupWithViewPager(pager);

        HistoryStore.setListener(new MainRefreshListener(this));
        ScheduleStore.setListener(new MainUpdateListener(this));
        RefreshUIReceiver.setListener(new MainRefreshCallback(this));

        // Kept so that onResume, which runs after onCreate, can read the Tab extra and then clear
        // it.
        pendingLaunchIntent = this.getIntent();

        // Must run before the check near the end of onCreate, which reads the mail fields and the
        // warning flag from AppSettings.
        AppSettings.loadSettings(this);

        alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        calendar = Calendar.getInstance();

        refreshIntent = new Intent(this, RefreshUIReceiver.class);
        // The same PendingIntent is cancelled in onPause and re-armed in onResume.
        alarmPendingIntent = PendingIntent.getBroadcast(this, 0, refreshIntent, 0);


        startService(new Intent(this, LocEventsService.class));

        //We only check for email settings if this warning hasn't been turned off
        if(!AppSettings.googleServiceWarningOffCopy){
            // The gate reads AppSettings.googleServiceWarningOffCopy, which loadSettings has just
            // filled.
            checkMailSettings();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the event. The two clear items only show a
        // confirmation dialog; the deletion itself is left to the Clear...ConfirmListener classes.
        switch (item.getItemId()) {
            case R.id.action_deleteSchedules:
                AlertDialog.Builder clearSchedulesBuilder = new AlertDialog.Builder(this);
                clearSchedulesBuilder.setTitle(appContext.getResources().getString(R.string.dialog_title_clear_schedules));
                clearSchedulesBuilder.setMessage(getResources().getString(R.string.dialog_txt_clear_schedule));
                clearSchedulesBuilder.setPositiveButton(getResources().getString(R.string.dialog_button_clear_schedule),
                        new ClearSchedulesConfirmListener(this));

                clearSchedulesBuilder.setNegativeButton(R.string.dialog_button_cancel, new ClearSchedulesCancelListener(this));

                clearSchedulesBuilder.setIcon(R.drawable.ic_warning);

                clearSchedulesBuilder.show();

                return true;

            case R.id.action_deleteHistory:
                AlertDialog.Builder clearHistoryBuilder = new AlertDialog.Builder(this);
                clearHistoryBuilder.setTitle(appContext.getResources().getString(R.string.dialog_title_clear_history));
                clearHistoryBuilder.setMessage(getResources().getString(R.string.dialog_txt_clear_history));
                clearHistoryBuilder.setPositiveButton(getResources().getString(R.string.dialog_button_clear_history),
                        new ClearHistoryConfirmListener(this));

                clearHistoryBuilder.setNegativeButton(R.string.dialog_button_cancel, new ClearHistoryCancelListener(this));

                clearHistoryBuilder.setIcon(R.drawable.ic_warning);

                clearHistoryBuilder.show();

                return true;

            case R.id.action_settings:
                startActivity(new Intent(getApplicationContext(), ActivitySettings.class));
                return true;

            case R.id.action_about:

                // Code 500 matches no branch in onActivityResult, so About's result is not acted
                // on.
                startActivityForResult(new Intent(getApplicationContext(), About.class), 500);

                return true;

            default:
                // Unknown items go to the superclass, which also handles the framework's own menu
                // ids.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the refresh broadcasts while the activity is not in the foreground.
        alarmManager.cancel(alarmPendingIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // Code 200 comes from AddLocClickListener. On grant, the editor opens with code 100 as on
        // the direct path, so onActivityResult here restarts the service afterwards.
        if(requestCode == 200){//permission for location

            // An empty grantResults array, which the platform returns when the request is
            // interrupted, is treated as a denial.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                //we can now add the event
                Intent intent = new Intent(getApplicationContext(), AddEventLoc.class);
                startActivityForResult(intent, 100);

            } else {

                AlertDialog.Builder permissionBuilder = new AlertDialog.Builder(this);
                permissionBuilder.setTitle(getResources().getString(R.string.dialog_title_location_permission));
                permissionBuilder.setIcon(R.drawable.ic_warning);
                permissionBuilder.setMessage(getResources().getString(R.string.dialog_txt_location_permission));

                permissionBuilder.setPositiveButton(getResources().getString(R.string.dialog_button_ok),
                        new LocationPermissionOkListener(this));

                permissionBuilder.show();
            }

        }

        if(requestCode == 300){//permission for sending sms


            // On denial the dialog's only button is a FinishActivityClickListener built with this
            // activity.
            if (!((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))) {

                AlertDialog.Builder sendSMSBuilder = new AlertDialog.Builder(this);

                sendSMSBuilder.setTitle(getResources().getString(R.string.dialog_title_sms_permission));
                sendSMSBuilder.setIcon(R.drawable.ic_warning);
                sendSMSBuilder.setMessage(getResources().getString(R.string.dialog_txt_sms_permission));
                sendSMSBuilder.setPositiveButton(getResources().getString(R.string.dialog_button_ok), new FinishActivityClickListener(this));

                sendSMSBuilder.show();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //if Alarms for timed events were lost, this is where they get rescheduled
        if(ScheduleStore.countTimeSchedules(this) != AlarmScheduler.scheduledAlarms.size()){
            if(logLevel == 2) Toast.makeText(this, "Rescheduling all items (Main activity): EvtSize=" + ScheduleStore.countTimeSchedules(this) + " AlmSize="+ AlarmScheduler.scheduledAlarms.size(), Toast.LENGTH_LONG).show();

            AlarmScheduler.rescheduleAll(this);
        }

        // The display data is rebuilt and sorted before the fragments are told to refresh, so the
        // lists draw current content in current order.
        HistoryStore.rebuildDisplayList();
        historyFragment.refreshList();

        ScheduleStore.sortSchedules();
        schedulesFragment.refreshTasks();

        //if we went there by clicking a notification
        if(pendingLaunchIntent != null){

            // The index is checked against the tab count (2), so an extra of 5 is ignored; a
            // missing extra gives 0, the schedules tab.
            if(pendingLaunchIntent.getIntExtra("Tab", 0) < tabLayout.getTabCount()){
                tabLayout.getTabAt(pendingLaunchIntent.getIntExtra("Tab", 0)).select();
            }

            //we reset the pending notifications
            AppSettings.pendingNotificationNumber = 0;
            AppSettings.saveSettings(this);

            // Clearing the intent means later resumes keep whatever tab the user has chosen.
            pendingLaunchIntent = null;
        }

        //schedules the repeating UI refresh broadcast
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 500,
                repeatIntervalMs,
                alarmPendingIntent);
    }
}
