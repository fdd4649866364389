/*
 * Reads the installed app's version name from the package manager, falling back to the fixed
 * string "1.0.0" when the lookup of the app's own package fails.
 */
package com.torneno.videograbber.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppVersion {
    
    public static final String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            return manager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0.0";
        }
    }
}
