/*
 * Creates a new TagsDialog on every click and shows it in a fresh transaction from the host's
 * fragment manager.
 */
package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Click handler that opens a TagsDialog from the host fragment, using value 6 and tag "dialog".
 */
class LocationTagsButtonListener implements View.OnClickListener {
    final AddEventLocationFragment host;

    LocationTagsButtonListener(AddEventLocationFragment addEventLocationFragment){
        host = addEventLocationFragment;
    }

    @Override
    public void onClick(View view) {

        TagsDialog tagsDialog = new TagsDialog();
        // The target is host.hostFragment rather than host itself, so getTargetFragment() inside
        // the dialog returns that fragment, together with request code 6.
        tagsDialog.setTargetFragment(host.hostFragment, 6);
        tagsDialog.show(host.getFragmentManager().beginTransaction(), "dialog");
    }
}
