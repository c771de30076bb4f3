package com.calvevel.messagescheduler;

import android.view.View;

/**
 * Listen to clicks on the bookmark add button, and display the dialog for adding a favorite
 */
class BookmarkAddListener implements View.OnClickListener {

    final BookmarksFragment fragment;

    BookmarkAddListener(BookmarksFragment bookmarksFragment) {
        fragment=bookmarksFragment;
    }

    @Override
    public void onClick(View v) {
        AddFavoriteDialog dialog=new AddFavoriteDialog(); //new dialog for the selection
        // Request code 1 is the code BookmarksFragment checks for when the dialog returns.
        dialog.setTargetFragment(fragment.parentFragment, 1); //the bookmark fragment receives the result
        dialog.show(fragment.getFragmentManager().beginTransaction(), "dialog");
    }
}
