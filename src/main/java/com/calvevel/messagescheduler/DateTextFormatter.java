/*
 * Turns a Calendar into short display strings, reading the separator and month names from app
 * resources through the given context. One shared two-digit DecimalFormat pads hours, minutes and
 * days, so 7 becomes 07.
 */
package com.calvevel.messagescheduler;

import android.content.Context;

import com.calvevel.messagescheduler.premium.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class DateTextFormatter {

    DecimalFormat twoDigitFormat = new DecimalFormat("00");

    /**
     * Gives zero-padded 24-hour time: 21:05 prints 21, the hour separator, then 05.
     */
    public String formatTime (Calendar cal, Context context) {

        String calDate = "";

        // Hour-minute timestamp
        calDate += twoDigitFormat.format(cal.get(Calendar.HOUR_OF_DAY)) + context.getResources().getString(R.string.separator_hours);
        calDate += twoDigitFormat.format(cal.get(Calendar.MINUTE));

        return calDate;

    }

    public String formatDate (Calendar cal, Context context) {

        String calDate = "";
        // Calendar.MONTH is zero-based, so January reads index 0 of the month array; names longer
        // than three characters are cut to three plus a dot, e.g. March becomes Mar.
        String localMonth = context.getResources().getStringArray(R.array.monthsOfYear) [cal.get(Calendar.MONTH)];
        if (localMonth.length() > 3) {
            localMonth = localMonth.substring(0, 3) + ".";
        }

        calDate += twoDigitFormat.format(cal.get(Calendar.DAY_OF_MONTH)) + " " + localMonth;

        return calDate;

    }

}
