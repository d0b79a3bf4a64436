/* Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): only what the FaceBook package calls. */
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class FacebookSdk {
    private static String applicationId;

    // Keeps the application id that the manifest's com.facebook.sdk.ApplicationId meta-data gives.
    public static void sdkInitialize(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            applicationId = metaData == null ? null : metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            throw new FacebookException(e.getMessage());
        }
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
