package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Returning adapter.swiped consumes the long click while a swipe is active, so no other long-click
 * handling runs.
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final ScheduleListAdapter adapter;

    ItemLongClickListener(ScheduleListAdapter theAdapter) {
        adapter = theAdapter; }

    @Override
    public boolean onLongClick(View view) {
        return adapter.swiped;
    }
}
