/*
 * NumberPicker that restyles its inner text field and can recolor its divider. Each addView
 * override passes the child to styleEditText, so any EditText added, including during layout
 * inflation, gets the size and color from resources as it arrives.
 */
package com.calvevel.messagescheduler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.calvevel.messagescheduler.premium.R;

public class MNumberPicker extends NumberPicker {

    public MNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void styleEditText(View child) {
        if (child instanceof EditText) {
        	EditText text = (EditText) child;
        	// COMPLEX_UNIT_PX is used because getDimension already returns pixels.
        	text.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.textSizePicker));
        	text.setTextColor(ContextCompat.getColor(getContext(),R.color.picker_text_color));
        }
    }

    /**
     * Reaches the private mSelectionDivider field by reflection and swaps in a plain color
     * drawable. If no field has that name nothing changes, and errors are only printed.
     */
    public static void setDividerColor(NumberPicker picker, int color) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }
}
