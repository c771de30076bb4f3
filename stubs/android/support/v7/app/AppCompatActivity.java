// Stand-in for the support library's AppCompatActivity, a FragmentActivity.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    // The platform action bar; null when the window has none.
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
