// Stand-in for the support library's FragmentActivity (short name n), written on android.app.Activity.
package android.support.v4.app;

import android.app.Activity;

public class n extends Activity {

    // getSupportFragmentManager
    public FragmentManager d() {
        return new FragmentManager(getFragmentManager());
    }
}
