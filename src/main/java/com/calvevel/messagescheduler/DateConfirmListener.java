/*
 * Confirms the date chosen in DateTimePickerDialog. A valid date goes back to the target fragment
 * as a Calendar under its request code, and the dialog closes; an invalid one shows an error text.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calvevel.messagescheduler.premium.R;

import java.util.Calendar;

class DateConfirmListener implements View.OnClickListener {
	final DateTimePickerDialog owner;

	DateConfirmListener(DateTimePickerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		// The month picker is zero-based like Calendar months, so March (2) is checked as
		// "d-3-yyyy", while event.set takes the raw value.
		String date = owner.dayPicker.getValue() + "-" + (owner.monthPicker.getValue() + 1) + "-" + owner.yearPicker.getValue();
		if(owner.isValidDate(date)) {
			Calendar event = Calendar.getInstance();
			event.set(owner.yearPicker.getValue(), owner.monthPicker.getValue(), owner.dayPicker.getValue(), owner.hourPicker.getValue(), owner.minutePicker.getValue());
			//send back to the add event dialog the date information
			Intent i = owner.getActivity().getIntent();
			i.putExtra("eventCalendar", event);
			owner.getTargetFragment().onActivityResult(owner.getTargetRequestCode(), Activity.RESULT_OK, i);
			owner.dismiss();
		}
		else owner.checkTimeText.setText(owner.getResources().getString(R.string.info_date_invalid));			//error message
	}
}
