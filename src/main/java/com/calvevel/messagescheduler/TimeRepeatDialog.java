/*
 * Shows three wheel pickers, for a repeat period from 1 to 99, a time unit and a maximum repeat
 * count, filled in from the fragment's arguments. The unit and the count are both picked by index
 * into string-array resources. Each count entry of "-1" is shown under the infinite label. The OK
 * and cancel buttons go to separate listener objects that hold this dialog.
 */
package com.calvevel.messagescheduler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimeRepeatDialog extends DialogFragment
{
    Dialog dialog;
    MNumberPicker repeatValuePicker, repeatUnitPicker, repeatMaxPicker;

    /**
     * Sets the range first. Wrapping lets the wheel run from the last value back to the first, the
     * zero-alpha colour hides the dividers, and blocking descendant focus keeps the inner text
     * field from taking focus.
     */
    private void setupPicker(MNumberPicker picker, int maxValue, int minValue)
    {
        picker.setMaxValue(maxValue);
        picker.setMinValue(minValue);
        picker.setWrapSelectorWheel(true);
        MNumberPicker.setDividerColor(picker, Color.argb(0, 0, 0, 0));
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // size the dialog window
        int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_height);

        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View result = inflater.inflate(R.layout.dialog_repeat_time, container);

        getDialog().setTitle(getResources().getString(R.string.txt_repeat_txt1));
        dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Arguments must be set before the dialog is shown; getInt returns 0 for any of the three
        // keys left out.
        Bundle params = getArguments();
        final int period = params.getInt("repeatPeriod");
        final int unit = params.getInt("repeatPeriodUnit");
        final int number = params.getInt("repeatNumber");

        String[] timeUnits = getResources().getStringArray(R.array.timeUnitValues);
        String[] values = getResources().getStringArray(R.array.repeatValues);
        List<String> strings = new ArrayList<>(values.length);

        for (String s : values)
            strings.add(s.equals("-1") ? getResources().getString(R.string.infinite) : s);

        repeatValuePicker = (MNumberPicker) result.findViewById(R.id.picker_repeat_value);
        setupPicker(repeatValuePicker, 99, 1);

        repeatUnitPicker = (MNumberPicker) result.findViewById(R.id.picker_repeat_unit);
        // The unit picker's value is an index into timeUnits, whose entries are shown in place of
        // the numbers.
        setupPicker(repeatUnitPicker, timeUnits.length - 1, 0);
        repeatUnitPicker.setDisplayedValues(timeUnits);

        repeatMaxPicker = (MNumberPicker) result.findViewById(R.id.picker_repeat_max_value);
        setupPicker(repeatMaxPicker, values.length - 1, 0);
        // The label array has exactly one entry for each index from 0 to values.length - 1.
        repeatMaxPicker.setDisplayedValues(strings.toArray(new String[strings.size()]));

        repeatValuePicker.setValue(period);
        List<String> asList = new ArrayList<>(Arrays.asList(values));
        // The stored count is a value, not an index, so it is located in repeatValues first; e.g.
        // with entries "1", "5", "-1", a number of -1 selects index 2 and shows the infinite
        // label.
        repeatMaxPicker.setValue(asList.indexOf(String.valueOf(number)));
        // The unit is stored as an index already, so it is set directly.
        repeatUnitPicker.setValue(unit);

        Button okButton = (Button) result.findViewById(R.id.button_ok);
        okButton.setOnClickListener(new TimeRepeatOkListener(this));

        Button koButton = (Button) result.findViewById(R.id.button_ko);
        koButton.setOnClickListener(new TimeRepeatCancelListener(this));

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

}
