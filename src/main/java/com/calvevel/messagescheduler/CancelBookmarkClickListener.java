/*
 * Closes the AddFavoriteDialog without calling the target fragment's onActivityResult, so the
 * fragment that opened it hears nothing back about the dropped entry.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Cancel action of the add-favourite dialog; unlike SaveBookmarkClickListener it puts nothing into
 * the intent.
 */
class CancelBookmarkClickListener implements View.OnClickListener {

    final AddFavoriteDialog fragment;

    CancelBookmarkClickListener(AddFavoriteDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Don't set any result, just close the dialog
        fragment.dismiss();
    }

}
