// Stand-in for the support library's FragmentActivity, written on android.app.Activity.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    // The platform's fragment manager stands in for the support one.
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
