/*
 * Copies a checkbox's checked state into the selected field of one FavoriteContactAdapter item, so
 * the tick is kept in the list data rather than in the row view.
 */
package com.calvevel.messagescheduler;

import android.widget.CompoundButton;

/**
 * Lambda listener for contact's checkbox.
 *
 */
class BookmarkCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final FavoriteContactAdapter adapter;
    /**
     * Captured once; the listener never learns about later changes to the adapter's order.
     */
    final int position;

    BookmarkCheckChangeListener(FavoriteContactAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Writes to the item at the position fixed at creation, so a reused row needs a new listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The item is looked up again on each change, so the flag lands on whatever item now sits
        // at that index.
        adapter.getItem(position).selected = isChecked;
    }
}
