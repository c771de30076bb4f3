/*
 * A dialog with wheel pickers for hour, minute, day, month and year, preset from the Calendar
 * passed as the eventCalendar argument. onCreateView configures every picker through setupPicker.
 * Hours, minutes and days get zero-padded labels from buildRange, months get the first three
 * letters of their names plus a dot, and years run from the current year to ten years on. OK hands
 * control to DateConfirmListener and cancel to CloseClickListener. onStart sizes the window from
 * dimension resources.
 */
package com.calvevel.messagescheduler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DateTimePickerDialog extends DialogFragment
{
	Dialog dialog;	
	TextView checkTimeText;
	MNumberPicker hourPicker;
	MNumberPicker minutePicker;
	MNumberPicker dayPicker;
	MNumberPicker monthPicker;
	MNumberPicker yearPicker;
	
	/**
	 * Sets the range, wrapping and a transparent divider, and blocks focus to the picker's
	 * children so its inner text field does not take keyboard focus.
	 */
	private void setupPicker(MNumberPicker picker, int max, int min)
	{
		picker.setMaxValue(max);
		picker.setMinValue(min);
		picker.setWrapSelectorWheel(true);
		//set the separator color to transparent
		MNumberPicker.setDividerColor(picker, Color.argb(0, 0, 0, 0));
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}
	/**
	 * Tests whether a date string is valid in the dd-MM-yyyy format
	 */
	boolean isValidDate(String testDate)
	{
	    DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	    try 
	    {
	        // With leniency off, out-of-range parts fail: a day 31 with month 02 throws
	        // ParseException and returns false, instead of rolling into the next month.
	        sdf.setLenient(false);
	        sdf.parse(testDate);
	    } 
	    catch (ParseException e) 
	    {
	        return false;
	    }
	    return true;
	}
	
	private String[] buildRange (int min, int max)
	{
		ArrayList<String> values = new ArrayList<String>();
		// Returns null when min exceeds max. Otherwise (0, 3) gives "00", "01", "02", "03", one
		// label for each picker value, as setDisplayedValues expects.
		if (min > max) return null;
        for (int i = min; i <= max; i++) 
        {
            values.add(String.format("%02d", i));
        }
       
        String[] ret = new String[values.size()];
        values.toArray(ret);
        return ret;
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		// Runs after the dialog window exists, so setLayout replaces its default size with the
		// dimension values.
		int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_height);
        getDialog().getWindow().setLayout(width, height);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_date_time, container);
		getDialog().setTitle(getResources().getString(R.string.txt_trigger_distance));
		Calendar eventCalendar = (Calendar)this.getArguments().getSerializable("eventCalendar");
		String [] monthsOfYear = getResources().getStringArray(R.array.monthsOfYear);
		for (int i=0 ; i < monthsOfYear.length; ++i) 
		{
			// Each name is cut to three letters plus a dot, so "January" becomes "Jan.".
			monthsOfYear[i] = monthsOfYear[i].substring(0, 3) + ".";
		}
		
		dialog = getDialog();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//get the check text view
		checkTimeText = (TextView) view.findViewById(R.id.textView_checkTime);
		//setup hour and minute pickers
		//hour picker
		hourPicker = (MNumberPicker) view.findViewById(R.id.picker_hours);	
		setupPicker(hourPicker, 23, 0);
		hourPicker.setDisplayedValues(buildRange(hourPicker.getMinValue(), hourPicker.getMaxValue()));
		//minute picker
		minutePicker = (MNumberPicker) view.findViewById(R.id.picker_minutes);
		setupPicker(minutePicker, 59, 0);		
		minutePicker.setDisplayedValues(buildRange(minutePicker.getMinValue(), minutePicker.getMaxValue()));
		//day picker
		dayPicker = (MNumberPicker) view.findViewById(R.id.picker_days);
		setupPicker(dayPicker, 31, 1);		
		dayPicker.setDisplayedValues(buildRange(dayPicker.getMinValue(), dayPicker.getMaxValue()));
		//month picker
		monthPicker = (MNumberPicker) view.findViewById(R.id.picker_months);
		// Months run from 0 to 11 to match Calendar.MONTH, so the twelve labels line up with the
		// values.
		setupPicker(monthPicker, 11, 0);
		monthPicker.setDisplayedValues(monthsOfYear);
		//year picker
		Calendar calendar = Calendar.getInstance();
		yearPicker = (MNumberPicker) view.findViewById(R.id.picker_years);
		// Years span the current year to ten years later and have no custom labels, so the wheel
		// shows the plain numbers.
		setupPicker(yearPicker, calendar.get(Calendar.YEAR)+10, calendar.get(Calendar.YEAR));	
		yearPicker.setWrapSelectorWheel(true);
		
		// A missing eventCalendar throws inside the try; the exception is logged and the pickers
		// keep their initial values.
		try
		{
			hourPicker.setValue(eventCalendar.get(Calendar.HOUR_OF_DAY));
			minutePicker.setValue(eventCalendar.get(Calendar.MINUTE));
			dayPicker.setValue(eventCalendar.get(Calendar.DAY_OF_MONTH));
			monthPicker.setValue(eventCalendar.get(Calendar.MONTH));
			yearPicker.setValue(eventCalendar.get(Calendar.YEAR));
		}
		catch (Exception e)
		{
			Log.e("Error", e.getMessage());
		}
	
		Button button_ok = (Button)view.findViewById(R.id.button_ok);
		button_ok.setOnClickListener(new DateConfirmListener(this));
			
		Button button_ko = (Button)view.findViewById(R.id.button_ko);
		button_ko.setOnClickListener(new CloseClickListener(this));
		
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) 
	{
        super.onDismiss(dialog);
	}
}
