package com.dataeye.tracking.sdk.device.sim;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

class ActivityChecker {

    // Whether the activity may read the phone state, which the device and subscriber ids need.
    static boolean isPermitted(Activity activity) {
        return activity.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
