/*
 * Dialog for picking a longitude digit by digit. onCreateView splits the "longitude" argument into
 * a hemisphere entry and one wheel per digit, three before the point and five after. It then hooks
 * the OK and cancel buttons to listeners that receive this fragment. onResume fixes the window
 * size from dimension resources.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LongitudeDialog extends DialogFragment {

	TextView coordinateText;
    MNumberPicker hundredsPicker, tensPicker, unitsPicker, 
    decimal1Picker,decimal2Picker, decimal3Picker,decimal4Picker, decimal5Picker,
    unitPicker;
    Dialog dialog;
    
    /**
     * Wheels wrap from max back to min, and the selection divider is made fully transparent. Focus
     * is kept off the children so the inline text field cannot be typed into.
     */
    private void setupPicker(MNumberPicker picker, int max, int min){
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setWrapSelectorWheel(true);
        MNumberPicker.setDividerColor(picker, Color.argb(0, 0, 0, 0));
        picker.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );
     }
    
    public LongitudeDialog () {
   	}
    
    @Override
    public void onResume() {
        super.onResume();
        // Sizes the dialog window from dimension resources each time the fragment resumes.
        int dialogWidth = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        int dialogHeight = getResources().getDimensionPixelSize(R.dimen.dialog_height);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_longitude, container);

        dialog = getDialog();
        // Window features must be requested before content is set, and the fragment sets the
        // dialog's content only after onCreateView returns.
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);

        coordinateText = (TextView) rootView.findViewById(R.id.textView_checkLongitude);
        // A negative value selects the west entry, zero or positive selects east, and the digits
        // are taken from the magnitude. indexOf yields -1 if the string is not in the array.
        double coordinate = getArguments().getDouble("longitude",0);
        String[] longitudeUnits = getResources().getStringArray(R.array.longitudeUnitValues);
        List<String> longitudeUnitList = new ArrayList<String>(Arrays.asList(longitudeUnits));
        // Example: -75.5 selects the west entry and carries on as 75.5.
        int unit;
        if (coordinate < 0) {
        	unit =  longitudeUnitList.indexOf(getResources().getString( R.string.txt_gps_coordinates_west));
        	coordinate = -coordinate;
        } else {
           	unit = longitudeUnitList.indexOf(getResources().getString( R.string.txt_gps_coordinates_east));
        }
        
        //longitude stuff
        hundredsPicker = (MNumberPicker) rootView.findViewById(R.id.picker_longitude_hundreds);
        // The hundreds wheel only reaches 1, so at most 199 fits, which covers 180 degrees.
        setupPicker(hundredsPicker,1,0);
        tensPicker = (MNumberPicker) rootView.findViewById(R.id.picker_longitude_tens);
        setupPicker(tensPicker,9,0); 
        unitsPicker = (MNumberPicker) rootView.findViewById(R.id.picker_longitude_units);
        setupPicker(unitsPicker,9,0); 
        decimal1Picker = (MNumberPicker) rootView.findViewById(R.id.picker_longitude_decimal_1);
        setupPicker(decimal1Picker,9,0); 
        decimal2Picker = (MNumberPicker) rootView.findViewById(R.id.picker_longitude_decimal_2);
        setupPicker(decimal2Picker,9,0); 
        decimal3Picker = (MNumberPicker) rootView.findViewById(R.id.picker_longitude_decimal_3);
        setupPicker(decimal3Picker,9,0); 
        decimal4Picker = (MNumberPicker) rootView.findViewById(R.id.picker_longitude_decimal_4);
        setupPicker(decimal4Picker,9,0); 
        decimal5Picker = (MNumberPicker) rootView.findViewById(R.id.picker_longitude_decimal_5);
        setupPicker(decimal5Picker,9,0); 
        unitPicker = (MNumberPicker) rootView.findViewById(R.id.picker_longitude_unit);
        // The hemisphere wheel spans indexes 0 to length-1 of the same array later shown as its
        // labels.
        setupPicker(unitPicker,getResources().getStringArray(R.array.longitudeUnitValues).length-1,0); 


        //set the initial values for all the pickers
        try {
            // Each wheel takes one decimal digit. Example: 123.45678 gives 1, 2, 3, then 4, 5, 6,
            // 7, 8. A billionth is added first, so a value stored just under its decimals, as
            // 12.29 is, keeps them.
            coordinate += 1e-9;
            // Each digit is the floor of the value scaled by a power of ten, modulo 10. Example:
            // 75.5 gives hundreds 75 / 100 = 0, tens 75 % 100 / 10 = 7, units 5, decimal1 755 % 10
            // = 5, and later decimals 0.
            hundredsPicker.setValue((int) Math.floor((Math.floor(coordinate))%1000)/100);
            tensPicker.setValue((int) Math.floor((Math.floor(coordinate))%100)/10);
            unitsPicker.setValue(( (int) Math.floor(coordinate))%10);
            decimal1Picker.setValue((int) Math.floor(10*coordinate)%10);
            decimal2Picker.setValue((int) Math.floor(100*coordinate)%10);
            decimal3Picker.setValue((int) Math.floor(1000*coordinate)%10);
            decimal4Picker.setValue((int) Math.floor(10000*coordinate)%10);
            decimal5Picker.setValue((int) Math.floor(100000*coordinate)%10);
            unitPicker.setDisplayedValues(getResources().getStringArray(R.array.longitudeUnitValues));
            unitPicker.setValue(unit);
            
        } catch (Exception e) {
           Log.e("Error", e.getMessage());
        }

        
       // listener
        Button mButton = (Button) rootView.findViewById(R.id.button_ok);
        // Both listeners are given this fragment, through which they can reach its picker fields.
        mButton.setOnClickListener(new LongitudeConfirmListener(this));
        Button mButton2 = (Button) rootView.findViewById(R.id.button_ko);
        mButton2.setOnClickListener(new CancelLongitudeListener(this));
        
        
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
         super.onDismiss(dialog);
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	}
    
}
