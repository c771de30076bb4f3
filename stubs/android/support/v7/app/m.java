// Stand-in for the support library's AppCompatActivity (short name m), a FragmentActivity n.
package android.support.v7.app;

import android.support.v4.app.n;

public class m extends n {

    // getSupportActionBar
    public a i() {
        return new a(getActionBar());
    }
}
