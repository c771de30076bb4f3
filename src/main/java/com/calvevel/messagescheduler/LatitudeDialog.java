/*
 * Dialog for entering a latitude as two integer-degree wheels, five decimal-digit wheels and a
 * north/south wheel. onCreateView reads the "latitude" argument, moves its sign into the unit
 * wheel and spreads the magnitude over the digit wheels. LatitudeOkClickListener reads these
 * package-private wheels back, and checkLatitudeText is where it reports an out-of-range entry.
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
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;
import java.util.Arrays;

public class LatitudeDialog extends DialogFragment {
    /**
     * Tens and units of whole degrees, so 0 to 99 can be shown even though only up to 90 is
     * accepted on OK.
     */
    MNumberPicker tensPicker;
    MNumberPicker unitsPicker;

    MNumberPicker decimal1Picker;
    MNumberPicker decimal2Picker;
    MNumberPicker decimal3Picker;
    MNumberPicker decimal4Picker;
    MNumberPicker decimal5Picker;

    /**
     * Index into latitudeUnitValues, where one entry is the north string and another is the south
     * string.
     */
    MNumberPicker unitPicker;

    /**
     * Empty until LatitudeOkClickListener writes the invalid-latitude message into it.
     */
    TextView checkLatitudeText;

    Dialog dialog;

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
        View v = inflater.inflate(R.layout.dialog_latitude, container);

        dialog = getDialog();
        dialog.requestWindowFeature(1);

        checkLatitudeText = v.findViewById(R.id.textView_checkLatitude);

        // A missing key gives 0, which is shown as north. The arguments bundle itself must be
        // present.
        double latitude = getArguments().getDouble("latitude", 0);
        String[] units = getResources().getStringArray(R.array.latitudeUnitValues);
        ArrayList<String> unitArray = new ArrayList<>(Arrays.asList(units));
        int unitValue;
        // For example, -33.5 selects south and leaves 33.5 for the wheels. Zero and positive
        // values select north.
        if (latitude < 0) {
            unitValue = unitArray.indexOf(getResources().getString(R.string.txt_gps_coordinates_south));
            // The digits must come from the magnitude, because flooring a negative value would
            // round away from zero and give wrong digits.
            latitude = -latitude;
        } else unitValue = unitArray.indexOf(getResources().getString(R.string.txt_gps_coordinates_north));

        tensPicker = v.findViewById(R.id.picker_latitude_tens);
        setupPicker(tensPicker, 9, 0);

        unitsPicker = v.findViewById(R.id.picker_latitude_units);
        setupPicker(unitsPicker, 9, 0);

        decimal1Picker = v.findViewById(R.id.picker_latitude_decimal_1);
        setupPicker(decimal1Picker, 9, 0);
        decimal2Picker = v.findViewById(R.id.picker_latitude_decimal_2);
        setupPicker(decimal2Picker, 9, 0);
        decimal3Picker = v.findViewById(R.id.picker_latitude_decimal_3);
        setupPicker(decimal3Picker, 9, 0);
        decimal4Picker = v.findViewById(R.id.picker_latitude_decimal_4);
        setupPicker(decimal4Picker, 9, 0);
        decimal5Picker = v.findViewById(R.id.picker_latitude_decimal_5);
        setupPicker(decimal5Picker, 9, 0);

        unitPicker = v.findViewById(R.id.picker_latitude_unit);
        setupPicker(unitPicker, getResources().getStringArray(R.array.latitudeUnitValues).length - 1, 0);

        try {
            // Decimal digit k is floor(lat * 10^k) % 10. For example, 12.5 gives tens 1 and units
            // 2, then 5, 0, 0, 0, 0. Digits past the fifth decimal are dropped, not rounded. A
            // billionth is added first, so a value stored just under its decimals, as 12.29 is,
            // keeps them.
            latitude += 1e-9;
            // For example, 45.12 floors to 45, and 45 % 100 / 10 = 4.5, which floors to 4.
            tensPicker.setValue((int) Math.floor(Math.floor(latitude) % 100 / 10));
            // The cast applies to the floored value before % 10, so this is integer arithmetic. 45
            // gives 5.
            unitsPicker.setValue((int) Math.floor(latitude) % 10);

            decimal1Picker.setValue((int) Math.floor(latitude * 10) % 10);
            decimal2Picker.setValue((int) Math.floor(latitude * 100) % 10);
            decimal3Picker.setValue((int) Math.floor(latitude * 1000) % 10);
            decimal4Picker.setValue((int) Math.floor(latitude * 10000) % 10);
            // At most about 9,000,000 here for latitudes up to 90, which fits in an int.
            decimal5Picker.setValue((int) Math.floor(latitude * 100000) % 10);

            // The same array that supplied the sign lookup, so the labels match the indices found
            // above.
            unitPicker.setDisplayedValues(units);
            unitPicker.setValue(unitValue);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }

        ((Button) v.findViewById(R.id.button_ok)).setOnClickListener(new LatitudeOkClickListener(this));
        ((Button) v.findViewById(R.id.button_ko)).setOnClickListener(new LatitudeCancelClickListener(this));

        return v;
    }

    @Override
    public void onDismiss(final DialogInterface unused) {
        super.onDismiss(unused);
    }
}
