package com.calvevel.messagescheduler;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calvevel.messagescheduler.premium.R;

import java.util.Calendar;
import java.util.Collections;

/**
 * Two-step editor for one schedule. Step 1 edits the title, message and time, and step 2 shows the
 * recipients. currentStep decides which menu entries are shown.
 */
public class AddEventTime extends AppCompatActivity {
    /**
     * 1 is the time step and 2 the contacts step. onPrepareOptionsMenu reads it after
     * invalidateOptionsMenu.
     */
    int currentStep=1;
    Bundle fragmentArgs;
    Context context;
    long eventId;
    EventEditFragment timeFragment;
    SelectedContactsFragment contactsFragment;
    private boolean editingExisting=false;

    private void hideKeyboard() {
        InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(getCurrentFocus()!=null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Save the section: saves the new schedule if not editing an existing one, otherwise modify the
     * existing one
     */
    void saveEvent() {
        Location location = new Location("user");
        ReminderEvent event = timeFragment.event;
        // A positive delay overrides the time held by the fragment: the send time becomes now plus
        // delay in the Calendar field given by delayUnit, e.g. 30 with MINUTE at 10:00 gives
        // 10:30.
        if(event!=null && timeFragment.delay>0) {
            Calendar newTime=Calendar.getInstance();
            newTime.add(timeFragment.delayUnit,timeFragment.delay);
            event.nextTime=newTime;
        }

        if(event==null) return;

        // The checks run in order and stop at the first failed one, so nothing is removed or
        // stored when a toast is shown.
        if(contactsFragment.selectedContacts.size()==0) {
            Toast.makeText(context,R.string.info_recipients_empty,Toast.LENGTH_LONG).show();
            return;
        }

        if(event.nextTime.before(Calendar.getInstance())) {
            Toast.makeText(context,R.string.info_date_passed,Toast.LENGTH_LONG).show();
            return;
        }

        // The latest accepted send time is 15 years from now.
        Calendar maxDate=Calendar.getInstance();
        maxDate.add(Calendar.YEAR,15);
        if(event.nextTime.after(maxDate)) {
            Toast.makeText(context,R.string.info_date_to_far,Toast.LENGTH_LONG).show();
            return;
        }

        //we remove the schedule and repost it
        if(editingExisting) ScheduleStore.removeSchedule(event,this);

        //a new schedule gets its creation date
        if(!editingExisting) event.time = Calendar.getInstance();

        // The conditions are rebuilt from the current selection, so recipients that were removed
        // do not persist.
        event.conditions.clear();

        event.conditions.addAll(contactsFragment.selectedContacts);
        event.title=timeFragment.titleField.getText().toString();
        event.location=location;
        event.note=timeFragment.messageField.getText().toString();
        ScheduleStore.addSchedule(event,this);

        // The caller gets the creation date. For an edit this is the date already on the event,
        // not the save time.
        Intent result = new Intent();
        result.putExtra("creationDate", event.time.getTimeInMillis());
        setResult(RESULT_OK,result);
        finish();
    }
    /**
     * Validate user inputs, and display error messages if needed
     * @return true if input are valid
     */
    boolean validateInput()
    {
        // The raw text is compared, so a title made only of spaces passes.
        if(timeFragment.titleField.getText().toString().equals("")) {
            Toast.makeText(context,R.string.info_title_empty,Toast.LENGTH_LONG).show();
            return false;
        }
        if(timeFragment.messageField.getText().toString().equals("")) {
            Toast.makeText(context,R.string.info_message_empty,Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Display the contact selection section
     */
    void showContactsStep()
    {
        currentStep=2;
        invalidateOptionsMenu();

        // The fragment is created once and then reused, so its selection survives going back to
        // the time step.
        if(contactsFragment==null) {
            contactsFragment=new SelectedContactsFragment(); //create this fragment only if needed
            contactsFragment.setArguments(fragmentArgs);
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.process_container,contactsFragment,"Contacts");
        t.commit();
    }

    /**
     * Return to the first section
     */
    void showTimeStep()
    {
        currentStep=1;
        invalidateOptionsMenu();

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if(timeFragment==null) {
            timeFragment = new EventEditFragment();
            timeFragment.setArguments(fragmentArgs);
        }
        t.replace(R.id.process_container,timeFragment, "Time Settings");
        t.commit();
    }

    /**
     * Receives the contacts chosen in the selector activity: shows the contacts step if needed,
     * then fills and sorts the contacts list
     * @param requestCode code of the requesting activity
     * @param resultCode code indicating the result of this new activity
     * @param data the provided data (the selected contacts)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the contact selector started from the continue action.
        if (requestCode == 1 && resultCode==RESULT_OK) {
            // The fragment must exist before its list is filled, so coming from step 1 shows the
            // contacts step first.
            if(currentStep==1) showContactsStep();

            // The new selection replaces the old list instead of being merged, then it is sorted
            // with the Contact comparator.
            contactsFragment.selectedContacts.clear();
            contactsFragment.selectedContacts.addAll(data.<Contact>getParcelableArrayListExtra("Selected contacts"));
            Collections.sort(contactsFragment.selectedContacts,new Contact());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        Intent intent = getIntent();
        // -1 means no id was passed, that is, a new schedule.
        eventId=intent.getLongExtra("eventID",-1); //recuperation de l'id courant

        fragmentArgs=new Bundle();
        fragmentArgs.putLong("eventID",eventId); //send the current event id to each step

        // Any other id makes saving replace the stored schedule instead of adding a second one.
        if(intent.getLongExtra("eventID",-1)!=-1) editingExisting=true;

        setContentView(R.layout.activity_add_event_time);
        showTimeStep();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        switch(item.getItemId()) {
            case R.id.menu_cancel:
                finish();
                return true;

            case R.id.menu_continue:
                if(validateInput()) {
                    hideKeyboard();

                    // A new schedule with no recipients goes through the selector first. An edit,
                    // or a new schedule that already has recipients, goes straight to step 2.
                    if (!editingExisting && (contactsFragment==null || contactsFragment.selectedContacts.size() == 0)) {
                        Intent i = new Intent(this, ActivityContactsSelector.class);
                        startActivityForResult(i, 1); //an activity handles the contact selection and transmits back the selected contacts when done
                    } else showContactsStep();
                }
                return true;

            case R.id.menu_apply:
                saveEvent();
                return true;
            case R.id.menu_back:
                showTimeStep();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //update the options entries in the toolbar
        switch (currentStep) {
            // Step 1 keeps cancel and continue, and step 2 keeps apply and back.
            case 1:
                menu.removeItem(R.id.menu_apply);
                menu.removeItem(R.id.menu_back);
                break;
            case 2:
                menu.removeItem(R.id.menu_continue);
                menu.removeItem(R.id.menu_cancel);
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
