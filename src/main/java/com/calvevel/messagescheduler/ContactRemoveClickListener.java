/*
 * Remove-button handler for one SelectedContactAdapter row. It keeps the row's position and name
 * as they were at bind time and passes them to the adapter's removeListener, if one is set.
 */
package com.calvevel.messagescheduler;

import android.view.View;

class ContactRemoveClickListener implements View.OnClickListener {
    final SelectedContactAdapter owner;
    final int position;
    final String contactName;

    ContactRemoveClickListener(SelectedContactAdapter owner, int position, String contactName) {
        this.owner = owner;
        this.position = position;
        this.contactName = contactName;
    }

    @Override
    public void onClick(View v) {
        if(owner.removeListener != null){

            owner.removeListener.onContactRemove(position, contactName);

        }
    }
}
