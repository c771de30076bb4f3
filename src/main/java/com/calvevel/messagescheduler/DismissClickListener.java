/*
 * Closes the owning tags dialog without sending any tag back to its target fragment.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Lambda listener that dismisses the dialog.
 *
 */
class DismissClickListener implements View.OnClickListener {
    final TagsDialog owner;

    DismissClickListener(TagsDialog fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
