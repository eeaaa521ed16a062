/*
 * Static helpers that read the device and app details sent with network calls, plus a logging
 * switch.
 */
package com.sylenor.Helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class Utils {

    /* whether the network calls log; turned on with: adb shell setprop log.tag.Sylenor DEBUG */
    public static boolean isDebug() {
        return Log.isLoggable("Sylenor", Log.DEBUG);
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID from secure settings; NetworkCallTest sets it to device-1 and finds it in the
        // Device_Id field.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty version rather than an exception.
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
