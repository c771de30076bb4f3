package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click handler that opens the fragment's delay dialog, like ActionClickListener.
 */
class SecondaryActionClickListener implements View.OnClickListener {

        final EventEditFragment fragment;
        SecondaryActionClickListener(EventEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.showDelayDialog();
        }
}
