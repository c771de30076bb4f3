/*
 * Builds a title-less dialog from the dialog_new_favorite layout and resizes its window from
 * dimension resources each time the fragment resumes. The OK and cancel buttons go to listener
 * objects that receive the fragment itself. A regular-expression check for phone number text is
 * also provided here.
 */
package com.calvevel.messagescheduler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dialog for entering a favorite contact's name, phone and email. OK is handled by
 * SaveBookmarkClickListener and cancel by CancelBookmarkClickListener.
 */
public class AddFavoriteDialog extends DialogFragment {
    /**
     * These fields are package-private, so the button listeners, which are given this fragment,
     * can reach the inputs, the check text and the dialog.
     */
    EditText phoneField; EditText emailField; EditText nameField; TextView phoneCheckView; Dialog dialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both sizes are dimension resources already converted to pixels, and they are applied on
        // every resume.
        int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_height_add_favorite);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_favorite, container);
        getDialog().setTitle("");
        dialog = getDialog();
        // requestWindowFeature only works before the dialog's content view is set, and
        // DialogFragment sets that after onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        phoneField = view.findViewById(R.id.editTextContactPhoneNumber);
        emailField = view.findViewById(R.id.editTextContactEmail);
        nameField = view.findViewById(R.id.editTextContactName);
        phoneCheckView = view.findViewById(R.id.textView_checkPhoneNumber);
        // Ok button
        Button buttonOk = (Button) view.findViewById(R.id.button_ok);
        // Set the listener
        buttonOk.setOnClickListener(new SaveBookmarkClickListener(this));
        // Cancel button
        Button buttonKo = (Button) view.findViewById(R.id.button_ko);
        // Set the listener
        buttonKo.setOnClickListener(new CancelBookmarkClickListener(this));
        return view;
    }

    boolean isValidPhone(String phone) {
        // matches() requires the whole string to fit: an optional prefix ('+' then three or four
        // digits 1-9, '0' then four, or '00' then three), an optional hyphen, then 8 to 20 digits.
        // For example, "0612345678" matches with no prefix, "+336-12345678" matches with prefix
        // "+336", and "12-345" fails.
        String regExpn = "((\\+[1-9]{3,4}|0[1-9]{4}|00[1-9]{3})\\-?)?\\d{8,20}";
        Pattern p = Pattern.compile(regExpn);
        Matcher m = p.matcher(phone);
        boolean result = m.matches();
        return result;
    }

}
