/*
 * Checks the fields of the add-favourite dialog. When they pass, it writes them as extras onto the
 * activity's intent, hands that intent to the target fragment's onActivityResult with RESULT_OK
 * and closes the dialog. Every failure writes its message into the same phoneCheckView and leaves
 * the dialog open, so the user can correct the input and press again.
 */
package com.calvevel.messagescheduler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

class SaveBookmarkClickListener implements View.OnClickListener {

    final AddFavoriteDialog fragment;

    SaveBookmarkClickListener(AddFavoriteDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The activity's own intent carries the result, so the extras written here stay on that
        // intent after the dialog has closed.
        Intent intent = fragment.getActivity().getIntent();
        TextView phoneCheckView;

        // Checks run in order and only the first failure is shown: name, then at least one
        // contact, then phone format, then email format.
        if(fragment.nameField.getText().toString().equals("")) {
            // An empty name beats every other check; for example, an empty name with a malformed
            // phone shows only the name message.
            phoneCheckView = fragment.phoneCheckView;
            phoneCheckView.setText(fragment.getResources().getString
                    (R.string.info_fill_name));
        }
        else if(fragment.phoneField.getText().toString().equals("") &&
                fragment.emailField.getText().toString().equals("")) {
            // This branch needs a name to be present and only fails when both phone and email are
            // empty.
            phoneCheckView = fragment.phoneCheckView;
            phoneCheckView.setText(fragment.getResources().getString
                    (R.string.info_fill_mail_or_phone));
        }
        else if (!fragment.phoneField.getText().toString().equals("") &&
                !fragment.isValidPhone(fragment.phoneField.getText().toString())) {
            // isValidPhone runs only on a non-empty phone, so an entry with only an email never
            // reaches it.
            phoneCheckView = fragment.phoneCheckView;
            phoneCheckView.setText(fragment.getResources().getString
                    (R.string.info_phone_invalid));
        }
        else if(!fragment.emailField.getText().toString().equals("") &&
                !MailSender.isValidAddress
                        (fragment.emailField.getText().toString())) {
            // The email is checked last; a valid phone together with an address that has nothing
            // after the at sign fails here.
            phoneCheckView = fragment.phoneCheckView;
            phoneCheckView.setText(fragment.getResources().getString
                    (R.string.info_email_invalid));
        } else {
            // if entry is OK, return the entry to calling activity
            intent.putExtra("NAME", fragment.nameField.getText().toString());
            // An empty phone or email is still written, as an empty string, rather than being left
            // out.
            intent.putExtra("PHONE", fragment.phoneField.getText().toString());
            intent.putExtra("EMAIL", fragment.emailField.getText().toString());
            // Calls the dialog's target fragment directly with its request code; if no target
            // fragment was set, this call throws.
            fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_OK, intent);
            fragment.dismiss();
        }
    }

}
