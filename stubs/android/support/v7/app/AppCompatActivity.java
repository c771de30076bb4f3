// Stand-in for the support library's AppCompatActivity under its full name: m plus the full-name getters.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends m {

    public FragmentManager getSupportFragmentManager() {
        return d();
    }

    // The platform action bar; null when the window has none.
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
