/*
 * When the watched view gains focus, sets the dialog window's soft input mode to always visible;
 * losing focus changes nothing.
 */
package com.calvevel.messagescheduler;

import android.view.View;
import android.view.WindowManager;

class SoftInputFocusListener implements View.OnFocusChangeListener {
    final AddressDialogFragment owner;
    SoftInputFocusListener(AddressDialogFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
