/*
 * Removes the contact at the captured position from the fragment's selected list and redraws the
 * list.
 */
package com.calvevel.messagescheduler;

import android.view.View;

class RemoveRecipientClickListener implements View.OnClickListener {
    final SelectedContactItemClickListener adapter;
    final int position;

    RemoveRecipientClickListener(SelectedContactItemClickListener theAdapter, int theIndex) {
        adapter = theAdapter; position = theIndex; }

    @Override
    public void onClick(View view) {
        // Removes by index, so the position must still match the list at click time.
        adapter.fragment.selectedContacts.remove(position);
        adapter.fragment.contactAdapter.notifyDataSetChanged();
    }
}
