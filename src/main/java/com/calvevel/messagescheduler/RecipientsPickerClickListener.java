/*
 * Opens the contact selector with request code 1, and the result goes to the recipients fragment's
 * onActivityResult.
 */
package com.calvevel.messagescheduler;

import android.content.Intent;
import android.view.View;

class RecipientsPickerClickListener implements View.OnClickListener {
    final SelectedContactsFragment recipientsFragment;

    RecipientsPickerClickListener(SelectedContactsFragment theFragment) { recipientsFragment = theFragment; }

    @Override
    public void onClick(View view) {
        Intent pickContactIntent = new Intent(recipientsFragment.context, ActivityContactsSelector.class);
        // The current selection is sent as "SELECTION" only when it is not empty, so the selector
        // starts blank otherwise.
        if (recipientsFragment.selectedContacts.size() > 0)
            pickContactIntent.putExtra("SELECTION", recipientsFragment.selectedContacts);
        recipientsFragment.startActivityForResult(pickContactIntent, 1);
    }
}
