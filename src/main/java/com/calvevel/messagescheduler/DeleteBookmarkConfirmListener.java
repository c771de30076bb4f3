/*
 * Removes the bookmark object the adapter shows at the owner's position, writes the list back to
 * storage and refreshes the adapter.
 */
package com.calvevel.messagescheduler;

import android.content.DialogInterface;

class DeleteBookmarkConfirmListener implements DialogInterface.OnClickListener {
    final DeleteBookmarkClickListener owner;

    DeleteBookmarkConfirmListener(DeleteBookmarkClickListener theOwner) { owner = theOwner; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BookmarkStore.bookmarks.remove(owner.adapter.getItem(owner.position));
        BookmarkStore.saveBookmarks(owner.adapter.getContext());
        owner.adapter.notifyDataSetChanged();
    }
}
