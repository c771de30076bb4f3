/*
 * Static helpers that turn schedule values into localized display text, reading strings and arrays
 * from app resources through the passed Context. Distances, date-times, repeat counts and repeat
 * intervals become strings. Time units are converted between Calendar field codes, their long
 * names and their position in the timeUnitValues array. GPS hemisphere choices flip a coordinate's
 * sign. getTimeUnitIndex maps a Calendar field to a position in timeUnitValues and getTimeUnitCode
 * maps that position back, both by looking up the same unit names.
 */
package com.calvevel.messagescheduler;

import android.content.Context;
import android.util.Log;

import com.calvevel.messagescheduler.premium.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class ScheduleFormats {

    public static String formatDistance(Context context, int meters) {

        String text = "";

        // Whole kilometres switch to the kilometre unit: 3000 gives 3 km, while 1500 stays 1500 m.
        // Zero also passes this test and prints as 0 km.
        if (meters % 1000 == 0) {
            text += meters / 1000 + context.getResources().getString(R.string.space_symbol) + context.getResources().getString(R.string.unit_kilometer_short);
        } else {
            text += meters + context.getResources().getString(R.string.space_symbol) + context.getResources().getString(R.string.unit_meter_short);
        }

        return text;

    }

    public static String formatDateTime(Context context, Calendar calendar) {

        String timeString = "";
        // A new formatter on each call; the pattern 00 pads single digits, so minute 5 prints as
        // 05.
        DecimalFormat timeFormatter = new DecimalFormat("00");

        // Builds the time, three space symbols, then the day, the full month name and the year
        // joined by single space symbols; unlike DateTextFormatter.formatDate, the month is not
        // shortened.
        timeString += timeFormatter.format(calendar.get(Calendar.HOUR_OF_DAY))
                + context.getResources().getString(R.string.separator_hours)
                + timeFormatter.format(calendar.get(Calendar.MINUTE));
        timeString += context.getResources().getString(R.string.space_symbol)
                + context.getResources().getString(R.string.space_symbol)
                + context.getResources().getString(R.string.space_symbol);
        timeString += timeFormatter.format(calendar.get(Calendar.DAY_OF_MONTH))
                + context.getResources().getString(R.string.space_symbol)
                + context.getResources().getStringArray(R.array.monthsOfYear)[calendar.get(Calendar.MONTH)]
                + context.getResources().getString(R.string.space_symbol)
                + Integer.toString(calendar.get(Calendar.YEAR));

        return timeString;

    }

    public static String formatRepeatCount(Context context, int repeatCount) {

        String repeatText = "";

        // Zero returns the fixed no-repeat text without the times symbol. -1 is the infinite
        // marker. Any other value, including other negatives, prints as a number, e.g. 3 gives the
        // times symbol, a space and 3.
        if (repeatCount == 0) {
            return context.getResources().getString(R.string.txt_norepeat);
        }

        String currentRepeatValue;

        if (repeatCount == -1) {
            // Infinite repeat count
            currentRepeatValue = context.getResources().getString(R.string.infinite);
        } else {
            currentRepeatValue = String.valueOf(repeatCount);
        }

        repeatText += context.getResources().getString(R.string.times_symbol) + context.getResources().getString(R.string.space_symbol) + currentRepeatValue;

        return repeatText;

    }

    public static String formatRepeatDescription(Context context, int repeatCount, int amount, int unit) {

        if (repeatCount == 0) {
            return context.getResources().getString(R.string.txt_norepeat);
        }

        String repeatText = "";
        String repeatInfo = "";
        String currentRepeatValue;

        if (repeatCount == -1) {
            // Infinite repeat count
            currentRepeatValue = context.getResources().getString(R.string.infinite);
        } else {
            currentRepeatValue = String.valueOf(repeatCount);
        }

        repeatInfo += context.getResources().getString(R.string.times_symbol) + context.getResources().getString(R.string.space_symbol) + currentRepeatValue;
        // Example: repeatCount 4, amount 2, unit Calendar.HOUR gives 2, the long hours name, the
        // times symbol and 4, joined by space symbols. An unknown unit yields an empty name,
        // leaving two space symbols side by side.
        repeatText = amount + context.getResources().getString(R.string.space_symbol) + ScheduleFormats.getTimeUnitName(context, unit) + context.getResources().getString(R.string.space_symbol) + repeatInfo;

        return repeatText;

    }

    public static String formatRepeatInterval(Context context, int amount, int unit) {

        // -1 marks an interval that was never set; any other amount, including 0, is printed with
        // its unit name.
        if (amount == -1) {
            return context.getString(R.string.undefined_text);
        }

        String unitsText = ScheduleFormats.getTimeUnitName(context, unit);
        return amount + context.getResources().getString(R.string.space_symbol) + unitsText;

    }

    public static int getTimeUnitIndex(Context context, int unitOfMeasure) {

        // Starts at 0, so an unlisted Calendar field returns position 0. A unit name missing from
        // timeUnitValues makes indexOf return -1 instead.
        int matchingIndex = 0;

        String[] unitValues = context.getResources().getStringArray(R.array.timeUnitValues);

        try {

            ArrayList<String> unitStringList = new ArrayList<>(Arrays.asList(unitValues));

            // Paired fields share one name: HOUR and HOUR_OF_DAY find the hours entry, DATE and
            // DAY_OF_YEAR the days entry, WEEK_OF_MONTH and WEEK_OF_YEAR the weeks entry.
            switch (unitOfMeasure) {
                case Calendar.MINUTE:
                    matchingIndex = unitStringList.indexOf(context.getResources().getString(R.string.unit_minutes_long));
                    break;
                case Calendar.HOUR:
                    matchingIndex = unitStringList.indexOf(context.getResources().getString(R.string.unit_hours_long));
                    break;
                case Calendar.HOUR_OF_DAY:
                    matchingIndex = unitStringList.indexOf(context.getResources().getString(R.string.unit_hours_long));
                    break;
                case Calendar.DATE:
                    matchingIndex = unitStringList.indexOf(context.getResources().getString(R.string.unit_days_long));
                    break;
                case Calendar.DAY_OF_YEAR:
                    matchingIndex = unitStringList.indexOf(context.getResources().getString(R.string.unit_days_long));
                    break;
                case Calendar.WEEK_OF_MONTH:
                    matchingIndex = unitStringList.indexOf(context.getResources().getString(R.string.unit_weeks_long));
                    break;
                case Calendar.WEEK_OF_YEAR:
                    matchingIndex = unitStringList.indexOf(context.getResources().getString(R.string.unit_weeks_long));
                    break;
                case Calendar.MONTH:
                    matchingIndex = unitStringList.indexOf(context.getResources().getString(R.string.unit_months_long));
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
            // On failure the error is logged and the index set so far is returned.
            Log.e("Error", ex.getMessage());
        }

        return matchingIndex;

    }

    public static String getTimeUnitName(Context context, int unitOfMeasure) {

        // An empty string is returned for any field not listed below, so callers that concatenate
        // it get no unit text.
        String unitString = "";

        try {

            switch (unitOfMeasure) {
                case Calendar.MINUTE:
                    unitString = context.getResources().getString(R.string.unit_minutes_long);
                    break;
                case Calendar.HOUR:
                    unitString = context.getResources().getString(R.string.unit_hours_long);
                    break;
                case Calendar.HOUR_OF_DAY:
                    unitString = context.getResources().getString(R.string.unit_hours_long);
                    break;
                case Calendar.DATE:
                    unitString = context.getResources().getString(R.string.unit_days_long);
                    break;
                case Calendar.DAY_OF_YEAR:
                    unitString = context.getResources().getString(R.string.unit_days_long);
                    break;
                case Calendar.WEEK_OF_MONTH:
                    unitString = context.getResources().getString(R.string.unit_weeks_long);
                    break;
                case Calendar.WEEK_OF_YEAR:
                    unitString = context.getResources().getString(R.string.unit_weeks_long);
                    break;
                case Calendar.MONTH:
                    unitString = context.getResources().getString(R.string.unit_months_long);
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }

        return unitString;

    }

    /**
     * Maps a list position back to one Calendar field. Hours always come back as HOUR, days as
     * DATE and weeks as WEEK_OF_YEAR, so a round trip starting from HOUR_OF_DAY ends at HOUR.
     */
    public static int getTimeUnitCode(Context context, int unitOfMeasure) {

        String[] unitValues = context.getResources().getStringArray(R.array.timeUnitValues);
        ArrayList<String> unitStringList = new ArrayList<>(Arrays.asList(unitValues));

        try {

            // Checks run in the order minutes, hours, days, weeks, months, and the first match
            // wins. If a name is absent from the array its indexOf is -1, so an input of -1
            // matches that unit.
            if (unitOfMeasure == unitStringList.indexOf(context.getResources().getString(R.string.unit_minutes_long))) {
                return Calendar.MINUTE;
            }

            if (unitOfMeasure == unitStringList.indexOf(context.getResources().getString(R.string.unit_hours_long))) {
                return Calendar.HOUR;
            }

            if (unitOfMeasure == unitStringList.indexOf(context.getResources().getString(R.string.unit_days_long))) {
                return Calendar.DATE;
            }

            if (unitOfMeasure == unitStringList.indexOf(context.getResources().getString(R.string.unit_weeks_long))) {
                return Calendar.WEEK_OF_YEAR;
            }

            if (unitOfMeasure == unitStringList.indexOf(context.getResources().getString(R.string.unit_months_long))) {
                return Calendar.MONTH;
            }

        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }

        // Reached when no position matches; 0 is none of the codes returned above.
        return 0;

    }

    public static double applyLatitudeSign(Context context, double latitude, int index) {

        // index selects an entry of latitudeUnitValues; past the end, the value comes back
        // unchanged. Only the entry equal to the south text negates, e.g. 48.5 becomes -48.5, and
        // an already negative value flips to positive.
        if (index < context.getResources().getStringArray(R.array.latitudeUnitValues).length) {
            if (context.getResources().getStringArray(R.array.latitudeUnitValues)[index].equals(context.getResources().getString(R.string.txt_gps_coordinates_south))) {
                latitude = latitude * -1;
            }
        }

        return latitude;

    }

    /**
     * Same rule for longitudeUnitValues and the west text: 2.3 with the west entry becomes -2.3.
     */
    public static double applyLongitudeSign(Context context, double longitude, int index) {

        if (index < context.getResources().getStringArray(R.array.longitudeUnitValues).length) {

            if (context.getResources().getStringArray(R.array.longitudeUnitValues)[index].equals(context.getResources().getString(R.string.txt_gps_coordinates_west))) {
                longitude = longitude * -1;
            }
        }

        return longitude;

    }

}
