/*
 * Sends the fourth user-defined tag text from AppSettings to the target fragment through
 * onActivityResult, then dismisses the dialog; TagsDialog attaches this only when that text is
 * non-empty.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Lambda listener for Tag text four button.
 *
 */
class TagFourClickListener implements View.OnClickListener {
    final TagsDialog owner;

    TagFourClickListener(TagsDialog fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Written onto the hosting activity's own intent, where it stays until the next tag
        // overwrites it.
        Intent data = owner.getActivity().getIntent();
        data.putExtra("TAG", AppSettings.textTag4);
        owner.getTargetFragment()
                .onActivityResult(
                        owner.getTargetRequestCode(),
                        Activity.RESULT_OK,
                        data
                );
        owner.dismiss();
    }
}
