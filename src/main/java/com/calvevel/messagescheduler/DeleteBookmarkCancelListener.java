/*
 * Negative button of the bookmark-delete confirmation; onClick is empty, so the click is left to
 * the dialog's own button handling.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

/**
 * The cancel button of the bookmark-delete dialog. It leaves the bookmark in place.
 */
class DeleteBookmarkCancelListener implements DialogInterface.OnClickListener {
    /**
     * The listener that opened the confirmation.
     */
    final DeleteBookmarkClickListener owner;

    DeleteBookmarkCancelListener(DeleteBookmarkClickListener theOwner) { owner = theOwner; }

    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
