/*
 * Shows a confirmation dialog for deleting the bookmark at a list position, titled with that
 * bookmark's name. The positive button hands off to DeleteBookmarkConfirmListener and the negative
 * one to DeleteBookmarkCancelListener.
 */
package com.calvevel.messagescheduler;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.calvevel.messagescheduler.premium.R;

class DeleteBookmarkClickListener implements View.OnClickListener {
    final FavoriteContactAdapter adapter;
    /**
     * The position is captured when the listener is created, so it must still match
     * BookmarkStore.bookmarks when the user clicks.
     */
    final int position;

    DeleteBookmarkClickListener(FavoriteContactAdapter theAdapter, int p) {
        adapter = theAdapter; position = p; }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.getContext());
        // Reads the store list by index, assuming the adapter's items are in the same order.
        builder.setTitle(BookmarkStore.bookmarks.get(position).name);
        builder.setMessage(adapter.context.getResources().getString(R.string.dialog_txt_delete_bookmark_item));
        builder.setPositiveButton(adapter.context.getResources().getString(R.string.dialog_button_delete_bookmark), new DeleteBookmarkConfirmListener(this));
        builder.setNegativeButton(R.string.dialog_button_no, new DeleteBookmarkCancelListener(this));
        builder.setIcon(R.drawable.ic_warning);
        builder.show();
    }
}
