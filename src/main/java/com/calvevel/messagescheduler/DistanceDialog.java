/*
 * Dialog for picking a trigger distance on four digit wheels plus a unit wheel. onCreateView reads
 * the stored value from the "distanceToValue" argument in metres. A whole number of kilometres is
 * shown in kilometres, and anything else in metres. The OK and cancel buttons are handed to
 * listener objects that get this dialog.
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
import android.widget.Button;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;
import java.util.Arrays;

public class DistanceDialog extends DialogFragment {
    /**
     * The four digit wheels, thousands down to units, can show up to 9999 in the chosen unit.
     */
    MNumberPicker thousandsPicker;
    MNumberPicker hundredsPicker;

    MNumberPicker unitsPicker;
    MNumberPicker tensPicker;
    /**
     * Holds an index into the distanceUnitValues array, whose strings it also displays.
     */
    MNumberPicker unitPicker;

    Dialog dialog;

    /**
     * Sets the range, lets the wheel wrap from max back to min, and hides the divider with a fully
     * transparent colour. Blocking descendant focus keeps the picker's inner text field from
     * taking focus.
     */
    private void setupPicker(MNumberPicker picker, int maxValue, int minValue) {
        picker.setMaxValue(maxValue);
        picker.setMinValue(minValue);
        picker.setWrapSelectorWheel(true);
        MNumberPicker.setDividerColor(picker, Color.argb(0, 0, 0, 0));
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    // Sizes the dialog window from the dimension resources.
    @Override
    public void onResume() {
        super.onResume();
        int dialogWidth = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        int dialogHeight = getResources().getDimensionPixelSize(R.dimen.dialog_height);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    /**
     * Results delivered to this dialog are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_distance_to, container);

        getDialog().setTitle(getResources().getString(R.string.txt_trigger_distance));
        dialog = getDialog();
        dialog.requestWindowFeature(1);

        int distance = getArguments().getInt("distanceToValue");
        String[] units = getResources().getStringArray(R.array.distanceUnitValues);
        ArrayList<String> unitArray = new ArrayList<>(Arrays.asList(units));
        int unitValue;
        // For example, 5000 picks the kilometre unit and becomes 5, shown as 0,0,0,5. 1500 stays
        // in metres and is shown as 1,5,0,0. Zero also satisfies the test, so it is shown as 0 km.
        if(distance % 1000 == 0) { //multiple of a kilometer
            unitValue = unitArray.indexOf(getResources().getString(R.string.unit_kilometer_short));
            // Integer division, so the cast does nothing further.
            distance = (int) distance / 1000;
        } else {
            unitValue = unitArray.indexOf(getResources().getString(R.string.unit_meter_short));
        }

        thousandsPicker = v.findViewById(R.id.picker_distance_thousands);
        setupPicker(thousandsPicker, 9, 0);

        hundredsPicker = v.findViewById(R.id.picker_distance_hundreds);
        setupPicker(hundredsPicker, 9, 0);

        tensPicker = v.findViewById(R.id.picker_distance_tens);
        setupPicker(tensPicker, 9, 0);

        unitsPicker = v.findViewById(R.id.picker_distance_units);
        setupPicker(unitsPicker, 9, 0);

        unitPicker = v.findViewById(R.id.picker_distance_unit);
        setupPicker(unitPicker, getResources().getStringArray(R.array.distanceUnitValues).length - 1, 0);

        try {
            // All operands are ints, so each division already truncates before Math.floor. For
            // example, 1234 gives 1, 2, 3 and 4.
            thousandsPicker.setValue((int) Math.floor(distance / 1000));
            hundredsPicker.setValue((int) Math.floor((distance % 1000) / 100));
            tensPicker.setValue((int) Math.floor((distance % 100) / 10));
            unitsPicker.setValue((int) (distance % 10));

            // The labels are set so each index in the unit wheel's 0 to length-1 range shows its
            // unit string.
            unitPicker.setDisplayedValues(getResources().getStringArray(R.array.distanceUnitValues));
            unitPicker.setValue(unitValue);

        } catch (Exception e) {
            // Any failure while setting values is only logged, and the dialog still opens with
            // whatever wheels were already set.
            Log.e("Error", e.getMessage());
        }

        ((Button) v.findViewById(R.id.button_ok)).setOnClickListener(new DistanceOkListener(this));
        ((Button) v.findViewById(R.id.button_ko)).setOnClickListener(new DistanceCancelListener(this));

        return v;
    }

    /**
     * Adds nothing to the superclass dismissal.
     */
    @Override
    public void onDismiss(final DialogInterface unused) {
        super.onDismiss(unused);
    }
}
