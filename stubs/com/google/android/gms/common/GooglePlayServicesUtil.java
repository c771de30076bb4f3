// Stand-in for Play services' availability check: 0 when the Play services package is installed.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

    // 0 = available, 1 = missing.
    public static int isGooglePlayServicesAvailable(Context context) {
        // Only presence is checked, not the version or enabled state the library also reports.
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
