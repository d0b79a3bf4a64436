/* Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): only what the FaceBook package calls. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

/**
 * Starts the invite screen with the content's links.
 */
public class AppInviteDialog {
    public static final int REQUEST_CODE = 0xface + 2;
    public static final String ACTION_INVITE = "com.facebook.APP_INVITE";

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        activity.startActivityForResult(new Intent(ACTION_INVITE)
                .putExtra("applink_url", content.getApplinkUrl())
                .putExtra("preview_image_url", content.getPreviewImageUrl()), REQUEST_CODE);
    }
}
