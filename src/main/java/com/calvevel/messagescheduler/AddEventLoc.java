/*
 * A two-step editor for a location-triggered reminder. Step 1 shows AddEventLocationFragment for
 * the title, message and geofence, and step 2 shows SelectedContactsFragment for the recipients;
 * both are swapped into process_container. currentStep decides which action-bar items
 * onPrepareOptionsMenu keeps. Continue validates step 1 and then either shows step 2 or first
 * opens ActivityContactsSelector, moving to step 2 on its result. Apply builds a ReminderEvent
 * from both fragments, or replaces the stored one, in ScheduleStore. An eventID extra other than
 * -1 turns on editing of that stored event.
 */
package com.calvevel.messagescheduler;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class AddEventLoc extends AppCompatActivity
{
	AddEventLocationFragment locationFragment;
	SelectedContactsFragment contactsFragment;
	/**
	 * Holds the eventID extra, or -1 for a new event; it is also passed to both fragments through
	 * args.
	 */
	long eventId;
	Bundle args;

	private void showToast (int message)
	{
		Toast toast = Toast.makeText (this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * True when an existing event is being edited
	 */
	private boolean editing = false;
	int currentStep = 1;
	Context context;	
	/**
	 * Validates the input and stores the location event
	 */
	private void save()
	{		
		// Checks run in the order title, location, message, recipients, and the first failure
		// returns without saving.
		if (locationFragment.titleEdit.getText().toString().equals(""))
		{
			showToast(R.string.info_title_empty);
			Toast.makeText(context, R.string.info_title_empty, Toast.LENGTH_LONG).show();
			return;
		}
		if (locationFragment.centerMarker == null)
		{
			showToast (R.string.info_location_empty);
			Toast.makeText(context, R.string.info_location_empty, Toast.LENGTH_LONG).show();
			return;
		}
		if (locationFragment.messageEdit.getText().toString().equals(""))
		{
			showToast(R.string.info_message_empty);
			Toast.makeText(context, R.string.info_message_empty, Toast.LENGTH_LONG).show();
			return;
		}
		if (contactsFragment.selectedContacts.size() == 0)
		{
			showToast (R.string.info_recipients_empty);
			return;
		}
		ReminderEvent re;
		// When editing, the stored event is fetched by eventId and removed first, so addSchedule
		// below stores the updated event instead of adding a second one.
		if (!editing)
			re = new ReminderEvent(ReminderEvent.EventType.Location);
		else
		{
			re = ScheduleStore.getScheduleAtTime (this, this.eventId);
			ScheduleStore.removeSchedule (re, this);
		}
		
		// The trigger distance goes into priority and the address text into message, and one
		// direction is used as both start and end.
		re.repeatCount = locationFragment.repeatValue;
		re.startDirection = locationFragment.geofenceDirection;
		re.endDirection = re.startDirection;
		re.priority = locationFragment.distanceValue;
		//store the location values
		re.location = locationFragment.eventLocation;
		re.message = locationFragment.addressValue;
		//set the reminder title
		re.title = locationFragment.titleEdit.getText().toString();
		//set the note
		re.note = locationFragment.messageEdit.getText().toString();
		//set the reminder time
		if (!editing)
			re.time = Calendar.getInstance();
		//set the reminder status
		if (!editing)
			re.fired = false;
		//set the selected contacts
		re.conditions.clear();
		re.conditions.addAll(contactsFragment.selectedContacts);		
		//add the schedule
		ScheduleStore.addSchedule(re, this);
		
		Intent returnIntent = new Intent();
		
		this.setResult(RESULT_OK,returnIntent);                
        finish();
	}

	private void hideKeyboard()
	{
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Checks the step-1 fields in the order title, message, location and shows a toast only for
	 * the first one missing; for example, an empty title with no marker shows only the title
	 * message. Recipients are not checked here.
	 */
	boolean validate()
	{
		int param = 0;
		if(locationFragment.titleEdit.getText().toString().equals(""))
		{			
			param = R.string.info_title_empty;
		}
		else if(locationFragment.messageEdit.getText().toString().equals(""))
		{
			param = R.string.info_message_empty;
		}
		else if (locationFragment.centerMarker == null)
		{
			param = R.string.info_location_empty;
		}
		else
			return true;
		showToast(param);
		return false;
	}

	void showContactsStep()
	{
		currentStep = 2;
		// Makes onPrepareOptionsMenu drop the step-1 items.
		invalidateOptionsMenu();
		
		// The contacts fragment is created once and reused, so its selection survives going back
		// to step 1 and forward again.
		if (contactsFragment == null)
		{
			contactsFragment = new SelectedContactsFragment();			
			contactsFragment.setArguments(args);
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.process_container, contactsFragment, "Contacts");
		transaction.commit();
	}

	
	void showLocationStep()
	{
		currentStep = 1;
		invalidateOptionsMenu();
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		
		if (locationFragment == null)
		{
			locationFragment = new AddEventLocationFragment();
			locationFragment.setArguments(args);
		}
		transaction.replace(R.id.process_container, locationFragment, "Location Settings");
		transaction.commit();
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Check which request we're responding to
	    if(requestCode == 1)
	    {
	    	if (resultCode == RESULT_OK)
	        {
	    		if (currentStep==1)
	    			showContactsStep();
	
		    	// The picked list replaces any earlier selection and is sorted with Contact's
		    	// comparator.
		    	contactsFragment.selectedContacts.clear();	
		    	
		    	ArrayList<Contact> values =  data.getParcelableArrayListExtra("Selected contacts");
		    	contactsFragment.selectedContacts.addAll(values);
		    	Collections.sort(contactsFragment.selectedContacts, new Contact ());
		    	
		    } 
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		eventId = i.getLongExtra("eventID", -1);
		
		args = new Bundle();
		args.putLong("eventID", eventId);
		// Any eventID other than -1 means an existing event is being edited.
		if(i.getLongExtra("eventID", -1) != -1)
		{
			editing = true;
		}	
		setContentView(R.layout.activity_add_event_loc);
		showLocationStep();
		
		//get the context of this activity
		context = this;
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        int id = item.getItemId();
        if (id == R.id.action_settings) 
        {
            return true;
        }
        
        switch (item.getItemId()) 
        {      
        case R.id.menu_back:
			showLocationStep();
			return true;
	        case R.id.menu_cancel:
	        	this.finish();
				return true;
			case R.id.menu_continue:				
				if (validate())
				{
					hideKeyboard();
					// This reads as editing || (contactsFragment exists && it has recipients).
					// Editing or an existing selection goes straight to step 2; otherwise the
					// picker opens and step 2 follows in onActivityResult.
					if ((editing) || (contactsFragment != null) && (contactsFragment.selectedContacts.size() != 0))
						showContactsStep();
					else
					{
						Intent contactsIntent = new Intent(this, ActivityContactsSelector.class);
                        this.startActivityForResult(contactsIntent, 1);
                        
	    				return true;
					}
				}
				return true;
			case R.id.menu_apply:
				save();
				return true;
			default:
				return super.onOptionsItemSelected(item);
				
        }
    }

	@Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
		// Step 1 keeps continue and cancel, and step 2 keeps apply and back.
		if (currentStep==1)
		{
			menu.removeItem(R.id.menu_apply);
			menu.removeItem(R.id.menu_back);
		}
		else if (currentStep==2)
		{
			menu.removeItem(R.id.menu_continue);
			menu.removeItem(R.id.menu_cancel);
		}
    	return true;
    }
}
