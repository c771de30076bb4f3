// Stand-in for the support library's AlertDialog (short name l); only its Builder a_2 is used.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class l {

    // AlertDialog.Builder, wrapping android.app.AlertDialog.Builder.
    public static class a_2 {

        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        // setTitle
        public a_2 b(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        // setMessage
        public a_2 a(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        // setPositiveButton
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        // setPositiveButton
        public a_2 b(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        // setNegativeButton
        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        // setIcon
        public a_2 a(int iconId) {
            builder.setIcon(iconId);
            return this;
        }

        // setCancelable
        public a_2 a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        // show
        public AlertDialog c() {
            return builder.show();
        }
    }
}
