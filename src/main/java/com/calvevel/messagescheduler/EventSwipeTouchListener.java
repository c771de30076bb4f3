/*
 * Turns horizontal drags on a schedule row into actions. ACTION_DOWN stores the start X in the
 * adapter's shared cachedDistance. A move of more than 140 pixels either way tints the row.
 * Lifting the finger past that distance opens the delete dialog for a left drag or the send dialog
 * for a right drag.
 */
package com.calvevel.messagescheduler;

import android.view.MotionEvent;
import android.view.View;

import com.calvevel.messagescheduler.premium.R;

/**
 * Detects swipe and other events and edits the view depending on the type of action.
 */
class EventSwipeTouchListener implements View.OnTouchListener {
	final ScheduleListAdapter owner;
	final int position;

	EventSwipeTouchListener(ScheduleListAdapter owner, int position) {
		this.owner=owner;
		this.position=position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both flags use the start X recorded at the previous ACTION_DOWN; e.g. start 300 and
		// current 150 gives 150 > 140, so swipeLeft.
		boolean swipeLeft = owner.cachedDistance-event.getX() > 140;
		boolean swipeRight = event.getX()-owner.cachedDistance > 140;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.cachedDistance = event.getX();
			// Cleared at each new touch so a swipe flag from an earlier gesture does not carry
			// over.
			owner.swiped = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (swipeRight){
				owner.setItemBackground(v, R.drawable.list_element_left_action);

				owner.swiped = true;
			}
			if (swipeLeft){
				owner.setItemBackground(v, R.drawable.list_element_right_action);
				owner.swiped = true;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			owner.setItemBackground(v, R.drawable.list_element_background);
			break;
		case MotionEvent.ACTION_UP:
			owner.setItemBackground(v, R.drawable.list_element_background); // reset background

			if (swipeLeft)
				owner.showDeleteDialog(position);
			else if (swipeRight)
				owner.showSendDialog(position);
			break;

		default:
			break;

		}
		// Returning false leaves the touch unconsumed, so the list's own click and scroll handling
		// still runs.
		return false;

	}

}
