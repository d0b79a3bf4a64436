/* Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): only what the FaceBook package calls. */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    // Analytics: nothing to do here.
    public static void activateApp(Application application) {
    }
}
