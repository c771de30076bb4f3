/*
 * Holds the three digit pickers in package-visible fields shared with RepeatOkClickListener. That
 * listener recombines the digits into "repeatNumber" on the activity's intent and hands it to the
 * target fragment with RESULT_OK, while the cancel listener only dismisses. onCreateView must
 * create and seed the pickers before either button can run, and onResume sizes the window.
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

import com.calvevel.messagescheduler.premium.R;

/**
 * Picks a repeat count from 0 to 999 with three 0–9 digit pickers. The start value is the
 * "repeatNumber" int read from getArguments().
 */
public class RepeatDialogFragment extends DialogFragment{

    Dialog dialog;
    MNumberPicker hundredsPicker;
    MNumberPicker tensPicker;
    MNumberPicker unitsPicker;

    //sets up a number picker
    private void setupPicker(MNumberPicker picker, int maxValue, int minValue){
        picker.setMaxValue(maxValue);
        picker.setMinValue(minValue);
        // Wrapping lets a wheel scroll from 9 straight to 0 and back.
        picker.setWrapSelectorWheel(true);

        // An alpha of 0 makes the divider lines fully transparent.
        MNumberPicker.setDividerColor(picker, Color.argb(0, 0, 0, 0));
        // Blocking focus on the children keeps the inner text field from taking input, so digits
        // change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    //sets the dialog size from the dimension resources
    @Override
    public void onResume()
    {
        super.onResume();

        int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_height);
        // Set in onResume because the dialog's window exists by then; the dimension resources give
        // the size in pixels.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the whole layout first
        View rootView = inflater.inflate(R.layout.dialog_repeat_loc, container);

        getDialog().setTitle(getResources().getString(R.string.txt_repeat_txt1));
        dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Bundle.getInt returns 0 when the key is absent, so all pickers then start at 0.
        int repeatNumber = getArguments().getInt("repeatNumber");

        hundredsPicker = (MNumberPicker)rootView.findViewById(R.id.picker_repeat_hundred);
        setupPicker(hundredsPicker, 9, 0);

        tensPicker = (MNumberPicker)rootView.findViewById(R.id.picker_repeat_tens);
        setupPicker(tensPicker, 9, 0);

        unitsPicker = (MNumberPicker)rootView.findViewById(R.id.picker_repeat_units);
        setupPicker(unitsPicker, 9, 0);

        try{
            // 437 splits into 4, 3 and 7. Values of 1000 or more keep only their last three
            // digits, e.g. 1234 shows 2, 3 and 4.
            hundredsPicker.setValue((int)Math.floor((repeatNumber % 1000)/100));
            tensPicker.setValue((int)Math.floor((repeatNumber % 100)/10));
            unitsPicker.setValue(repeatNumber % 10);
        }catch (Exception e){
            // If seeding fails, the error is logged and the dialog still opens with the pickers at
            // whatever values they hold.
            Log.e("Error", e.getMessage());
        }

        /************************************************************************************************
         * OK BUTTON
         ************************************************************************************************/
        Button okButton = (Button)rootView.findViewById(R.id.button_ok);
        okButton.setOnClickListener(new RepeatOkClickListener(this));

        ((Button)rootView.findViewById(R.id.button_ko)).setOnClickListener(new RepeatCancelClickListener(this));

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }
}
