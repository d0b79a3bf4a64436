/* Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): only what the FaceBook package calls. */
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;

public final class FacebookSdk {
    private static String applicationId;

    // Keeps the application id that the manifest's com.facebook.sdk.ApplicationId meta-data gives.
    public static void sdkInitialize(Context context) {
        try {
            applicationId = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            throw new FacebookException("No com.facebook.sdk.ApplicationId in the manifest");
        }
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
