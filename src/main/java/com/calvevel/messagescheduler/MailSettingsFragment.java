/*
 * Edits the app's mail settings held in static AppSettings fields. onCreateView copies the SMTP
 * server, port, user, password and address into five text fields, and saveSettings copies the
 * fields back. saveSettings does nothing until the view exists, so a caller may invoke it before
 * the fragment has been shown.
 */
package com.calvevel.messagescheduler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calvevel.messagescheduler.premium.R;

public class MailSettingsFragment extends Fragment {
    View rootView;
    EditText smtpServerEdit;
    EditText smtpPortEdit;
    EditText userEdit;
    EditText passwordEdit;
    EditText emailEdit;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mail_settings, container, false);

        smtpServerEdit = rootView.findViewById(R.id.editView_smtpServer);
        smtpPortEdit = rootView.findViewById(R.id.editView_smtpPort);
        userEdit = rootView.findViewById(R.id.editView_User);
        passwordEdit = rootView.findViewById(R.id.editView_Password);
        emailEdit = rootView.findViewById(R.id.editView_email);

        smtpServerEdit.setText(AppSettings.smtpServer);
        smtpPortEdit.setText(AppSettings.smtpPort);
        userEdit.setText(AppSettings.mailUser);
        passwordEdit.setText(AppSettings.mailPassword);
        emailEdit.setText(AppSettings.email);

        return rootView;
    }

    /**
     * Only the in-memory AppSettings fields change. Values are taken exactly as typed with no
     * checks, so an empty or non-numeric port is stored as is.
     */
    public void saveSettings() {
        // Before onCreateView has run the edit fields are still null, so there is nothing to read.
        if (rootView == null) return;

        AppSettings.smtpServer = smtpServerEdit.getText().toString();
        AppSettings.smtpPort = smtpPortEdit.getText().toString();
        AppSettings.mailUser = userEdit.getText().toString();
        AppSettings.mailPassword = passwordEdit.getText().toString();
        AppSettings.email = emailEdit.getText().toString();
    }
}
