package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Cancel action of the add-favourite dialog; unlike SaveEventClickListener it puts nothing into
 * the intent.
 */
class FinishClickListener implements View.OnClickListener {

    final AddFavoriteDialog fragment;

    FinishClickListener(AddFavoriteDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Don't set any result, just close the dialog
        fragment.dismiss();
    }

}
