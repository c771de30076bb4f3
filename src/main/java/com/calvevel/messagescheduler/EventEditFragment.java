package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calvevel.messagescheduler.premium.R;

import java.util.Calendar;

//Fragment to do actions on the new or edited event
public class EventEditFragment extends Fragment {
	Context context;
	DelayTimeDialog delayDialog;
	TimeRepeatDialog repeatDialog;
	DateTimePickerDialog dateDialog;
	ReminderEvent event;
	EventEditFragment targetFragment;
	private boolean initialized=false;
	Button calendarTimeButton,repeatValueButton,delayValueButton;
	ImageButton dateButton,alarmButton,repeatButton;
	EditText titleField,messageField;
	/**
	 * delay -1 means no relative delay was chosen. delayUnit holds the code returned by
	 * getTimeUnitCode.
	 */
	int delay=-1,delayUnit=0;
	
	
	//load the selected event. If the event is null, set default parameters and return false
	private boolean loadEvent(long id)
	{
		// If no schedule matches id, a Time event is built with nextTime now+10 min, amount 10 in
		// minutes and repeatCount 0. The fields are left for the caller to fill.
		event=ScheduleStore.getScheduleAtTime(context, id);
		// Reset on every load, so a delay from an earlier edit is not carried over.
		delay=-1;
		if(event==null)
		{
			//set default values when the new event scheduler fragment is shown
			event =new ReminderEvent(ReminderEvent.EventType.Time);
			event.repeatCount=0;
			event.calendarField=Calendar.MINUTE;
			event.amount=10;
			Calendar now = Calendar.getInstance();
			now.add(Calendar.MINUTE,10);
			event.nextTime=now;

			return false;
		}
		else
		{
			if(event.title!=null) titleField.setText(event.title);
			if(event.note!=null) messageField.setText(event.note);
			delayValueButton.setText("");
			calendarTimeButton.setText(ScheduleFormats.formatDateTime(context, event.nextTime));
			repeatValueButton.setText(ScheduleFormats.formatRepeatDescription(context, event.repeatCount,event.amount,event.calendarField));		//repeat period and times

		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_clock, container, false);
		// This fragment is the result target of every dialog opened from it; results arrive in
		// onActivityResult.
		targetFragment=this;
		context=getContext();
		delayDialog=new DelayTimeDialog();
		repeatDialog=new TimeRepeatDialog();

		dateDialog=new DateTimePickerDialog(); //date pick dialog
		//UI elements for the fragement
		calendarTimeButton=(Button)rootView.findViewById(R.id.button_calendar_time_value);
		repeatValueButton=(Button)rootView.findViewById(R.id.button_getRepeatValue);  //repeat period and times
		delayValueButton=(Button)rootView.findViewById(R.id.button_getDelayValue);
		alarmButton=(ImageButton) rootView.findViewById(R.id.button_alarm);
		repeatButton=(ImageButton) rootView.findViewById(R.id.button_repeat);
		dateButton=(ImageButton) rootView.findViewById(R.id.button_date);
		titleField=(EditText)rootView.findViewById(R.id.editText_title);
		messageField=(EditText)rootView.findViewById(R.id.editText_MsgContent);


		initialized=loadEvent(getArguments().getLong("eventID"));		//load custom event data from store

		//set UI listeners
		calendarTimeButton.setOnClickListener(new CalendarTimeClickListener(this));
		dateButton.setOnClickListener(new DateClickListener(this));
		delayValueButton.setOnClickListener(new DelayValueClickListener(this));
		alarmButton.setOnClickListener(new AlarmClickListener(this));
		repeatValueButton.setOnClickListener(new RepeatValueClickListener(this));
		repeatButton.setOnClickListener(new RepeatClickListener(this));
		rootView.findViewById(R.id.button_tags).setOnClickListener(new TagsButtonListener(this));
		messageField.setOnFocusChangeListener(new EventMessageFocusListener(this));
	
			
		//show the event time
		calendarTimeButton.setText(ScheduleFormats.formatDateTime(context, event.nextTime));
		delayValueButton.setText("");
		
		// A new event gets the default title text. A loaded event keeps the title set in
		// loadEvent.
		if(!initialized)
		{
								//repeat period
			repeatValueButton.setText(ScheduleFormats.formatRepeatDescription(context, event.repeatCount,event.amount,event.calendarField));
			String s=getResources().getString(R.string.txt_default_event_title);
			titleField.setText(s);
			initialized=true;
		}
		else
		{
			calendarTimeButton.setText(ScheduleFormats.formatDateTime(context, event.nextTime));
			repeatValueButton.setText(ScheduleFormats.formatRepeatDescription(context, event.repeatCount,event.amount,event.calendarField));		//repeat period and times
		}
		return rootView;
	}
	
	final void showDateDialog()
	{
		Bundle bundle=new Bundle();
		try {
			bundle.putSerializable("eventCalendar", event.nextTime);
		} catch(Exception e) {
			Log.e("Error", e.getMessage());
		}
		dateDialog.setArguments(bundle);
		//send the current event time to the dialog
		dateDialog.setTargetFragment(targetFragment,3);
		dateDialog.show(getFragmentManager().beginTransaction(), "dialog");
		
	}
	
	final void showDelayDialog()
	{
		Bundle bundle=new Bundle();
		try {
			// A delay that is not positive falls back to 10 as the dialog's starting value.
			if(delay>0)bundle.putInt("delay", delay);
			else bundle.putInt("delay",10);
			bundle.putInt("delayUnit",ScheduleFormats.getTimeUnitIndex(context, delayUnit));
		} catch(Exception e) {
			Log.e("Error", e.getMessage());
		}
		delayDialog.setArguments(bundle);
		//send the delay value from the currently current one
		delayDialog.setTargetFragment(targetFragment,1);
		delayDialog.show(getFragmentManager().beginTransaction(), "dialog");
	}
	
	final void showRepeatDialog()
	{
		Bundle bundle=new Bundle();
		bundle.putInt("repeatPeriod",event.amount);
		bundle.putInt("repeatPeriodUnit", ScheduleFormats.getTimeUnitIndex(context, event.calendarField));
		bundle.putInt("repeatNumber",event.repeatCount);
		repeatDialog.setArguments(bundle);
		//send the repeat values currently used
		repeatDialog.setTargetFragment(targetFragment,2);
		repeatDialog.show(getFragmentManager().beginTransaction(), "dialog");
	}

    @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			// Request codes: 1 delay, 2 repeat, 3 date, 4 tag. They match the codes passed with
			// targetFragment in the show methods and TagsButtonListener.
			if(requestCode==1) 					//receive results from delay dialog
			{
				if (resultCode == Activity.RESULT_OK)   //updated values
				{
					// A missing extra gives delay 0.
					delay = data.getIntExtra("delay", 0);
					delayUnit = ScheduleFormats.getTimeUnitCode(context, data.getIntExtra("delayUnit", 0));
					delayValueButton.setText(ScheduleFormats.formatRepeatInterval(context, delay, delayUnit));
					//the delay cant be set together with the calendar time
					//the last set should be reset to "" otherwise the combination make no sense
					calendarTimeButton.setText("");
				}
			}
			if(requestCode==2) 					//receive results from repeat dialog
			{
				if (resultCode == Activity.RESULT_OK)   //updated values
				{
					event.repeatCount=data.getIntExtra("repeatNumber",0);
					event.amount=data.getIntExtra("repeatPeriod",0);
					event.calendarField=ScheduleFormats.getTimeUnitCode(context, data.getIntExtra("repeatPeriodUnit",0));
					repeatValueButton.setText(ScheduleFormats.formatRepeatDescription(context,event.repeatCount ,event.amount,event.calendarField));
				}
			}
			if(requestCode==3) 					//receive results from date dialog
			{
				if(resultCode==Activity.RESULT_OK)
				{
					// nextTime becomes null if the extra is absent.
					event.nextTime = (Calendar) data.getSerializableExtra("eventCalendar");
					calendarTimeButton.setText(ScheduleFormats.formatDateTime(context, event.nextTime));
					//date/time and relative delay are not allowed together
					delayValueButton.setText("");
					delay=-1;
				}
			}
			if(requestCode==4)					//receive the selected tag and insert it at the cursor
			{
				if(resultCode==Activity.RESULT_OK)
				{
					// The trailing space separates the tag from the text that follows it.
					String result=data.getStringExtra("TAG")+" ";
					// Selection positions are -1 when there is none; clamping to 0 then inserts at
					// the start of the text.
					int start=Math.max(messageField.getSelectionStart(), 0);
					int end=Math.max(messageField.getSelectionEnd(),0);
					// start and end are ordered because a backward selection has start > end. Any
					// selected text is replaced by the tag.
					messageField.getText().replace(Math.min(start, end),Math.max(start, end), result,0,result.length());
					// If focus moves here, EventMessageFocusListener makes the keyboard visible.
					messageField.requestFocus();
				}
			}

		}

}
