// Stand-in for the support library's ActionBar (short name a), wrapping android.app.ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {

    // May be null when the window has no action bar; the calls then do nothing.
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    // setDisplayHomeAsUpEnabled
    public void d(boolean showHomeAsUp) {
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
