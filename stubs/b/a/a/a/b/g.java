// Stand-in for Play services' availability check (short name g): 0 when the Play services package is installed.
package b.a.a.a.b;

import android.content.Context;
import android.content.pm.PackageManager;

public class g {

    // isGooglePlayServicesAvailable: 0 = available, 1 = missing.
    public static int c(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
