/*
 * Sends the literal date placeholder "[%DATE%]" to the dialog's target fragment through its
 * onActivityResult, with the target request code and RESULT_OK, then dismisses the dialog.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Lambda listener for the date tag button.
 *
 */
class DateTagClickListener implements View.OnClickListener {
    final TagsDialog owner;

    DateTagClickListener(TagsDialog fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // The extra goes onto the hosting activity's own intent, so it stays there until the next
        // tag overwrites it.
        Intent data = owner.getActivity().getIntent();
        data.putExtra("TAG", "[%DATE%]");
        owner.getTargetFragment()
                .onActivityResult(
                        owner.getTargetRequestCode(),
                        Activity.RESULT_OK,
                        data
                );
        owner.dismiss();
    }
}
