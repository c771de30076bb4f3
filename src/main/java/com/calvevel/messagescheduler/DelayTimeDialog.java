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

import com.calvevel.messagescheduler.premium.R;

/**
 * Dialog handling the choice of relative delay in minutes or hours...
 */
public class DelayTimeDialog extends DialogFragment{

    Dialog dialog;
    MNumberPicker hundredsPicker,tensPicker,unitsPicker,unitPicker;

    /**
     * Set the range for the time picker
     * @param picker the picker to set
     * @param max the max value
     * @param min the min value
     */
    private void setPickerRange(MNumberPicker picker,int max,int min) {
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // The wheels wrap, so scrolling past the max goes back to the min.
        picker.setWrapSelectorWheel(true);

        MNumberPicker.setDividerColor(picker,Color.argb(0,0,0,0)); //make the divider invisible
        // Blocks focus on the inner text field, so values are picked only by scrolling and no
        // keyboard opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

    }

    @Override
    public void onResume() {
        super.onResume();

        //when starting the dialog, resize it to keep an acceptable size
        int width = getResources()
                .getDimensionPixelSize(R.dimen.dialog_width);
        int height = getResources()
                .getDimensionPixelSize(R.dimen.dialog_height);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_delay_time, container);

        getDialog().setTitle(""); //remove the title bar
        dialog=getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //remove the title bar

        final Bundle args = getArguments(); //retrieve arguments given by the parent
        // A missing "delay" argument reads as 0.
        int inputDelay=args.getInt("delay");
        String[] delayUnits = getResources().getStringArray(R.array.timeUnitValues);

        hundredsPicker=(MNumberPicker) rootView.findViewById(R.id.picker_delay_hundreds);
        setPickerRange(hundredsPicker, 9, 0);
        tensPicker=(MNumberPicker) rootView.findViewById(R.id.picker_delay_tens);
        setPickerRange(tensPicker, 9, 0);
        unitsPicker=(MNumberPicker) rootView.findViewById(R.id.picker_delay_units);
        setPickerRange(unitsPicker, 9, 0);

        unitPicker=(MNumberPicker) rootView.findViewById(R.id.picker_delay_unit);
        // The unit picker returns an index into the timeUnitValues array, not the displayed text.
        setPickerRange(unitPicker, delayUnits.length-1, 0);
        unitPicker.setDisplayedValues(delayUnits);

        try {
            // Splits the delay into digits, e.g. 125 gives 1, 2 and 5. Only 0 to 999 fits the
            // three pickers.
            hundredsPicker.setValue((int) Math.floor(inputDelay / 100));
            tensPicker.setValue((int) Math.floor((inputDelay % 100) / 10));
            unitsPicker.setValue((inputDelay % 10));
            unitPicker.setValue(args.getInt("delayUnit"));
        }
        catch (Exception e) {
            Log.e("Error",e.getMessage());
        }

        ((Button) rootView.findViewById(R.id.button_ok)).setOnClickListener(new DelayOkListener(this));
        ((Button) rootView.findViewById(R.id.button_ko)).setOnClickListener(new DelayCancelListener(this));

       return rootView; //return the same view
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
