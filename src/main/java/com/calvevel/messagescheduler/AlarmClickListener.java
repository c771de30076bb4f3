/*
 * Forwards a click to EventEditFragment.showDelayDialog and keeps no state beyond the fragment it
 * was built with.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click handler that opens the fragment's delay dialog, like DelayValueClickListener.
 */
class AlarmClickListener implements View.OnClickListener {

        /**
         * Final and set once, so every click acts on this fragment.
         */
        final EventEditFragment fragment;
        AlarmClickListener(EventEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.showDelayDialog();
        }
}
