package com.calvevel.messagescheduler;

import android.view.View;

import com.calvevel.messagescheduler.premium.R;

/**
 * Asks for confirmation before deleting. The title indexes BookmarkStore.bookmarks by position,
 * while the confirm step removes adapter.getItem(position), so both must be in the same order.
 */
class DeleteBookmarkClickListener implements View.OnClickListener {
    final FavoriteContactAdapter adapter;
    final int position;

    DeleteBookmarkClickListener(FavoriteContactAdapter theAdapter, int p) {
        adapter = theAdapter; position = p; }

    @Override
    public void onClick(View view) {
        android.support.v7.app.l.a_2 builder = new android.support.v7.app.l.a_2(adapter.getContext());
        builder.b(BookmarkStore.bookmarks.get(position).name);
        builder.a(adapter.context.getResources().getString(R.string.dialog_txt_delete_bookmark_item));
        builder.a(adapter.context.getResources().getString(R.string.dialog_button_delete_bookmark), new DeleteBookmarkConfirmListener(this));
        builder.a(R.string.dialog_button_no, new CancelClickListener2(this));
        builder.a(R.drawable.ic_warning);
        builder.c();
    }
}
