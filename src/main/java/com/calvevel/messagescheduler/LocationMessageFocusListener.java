/*
 * Sets the host activity's window to keep the soft keyboard visible when a location-message view
 * gains focus; losing focus changes nothing.
 */
package com.calvevel.messagescheduler;

import android.view.View;
import android.view.WindowManager;

/**
 * Shows the soft keyboard when the view gains focus.
 */
class LocationMessageFocusListener implements View.OnFocusChangeListener {
    final AddEventLocationFragment owner;

    LocationMessageFocusListener(AddEventLocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // getActivity() is dereferenced without a check, so the fragment must be attached when
            // focus arrives.
            owner.getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            );
        }
    }
}
