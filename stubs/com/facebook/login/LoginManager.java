/* Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): only what the FaceBook package calls. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Starts the sign-in screen for result. Its answer names the user and the granted permissions; a
 * user name there also sets the current Profile.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_GRANTED = "granted_permissions";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // Unlike Facebook's SDK, a successful login here does not make the new token current; only
        // the Profile is set, and only when the answer names the user.
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
            AccessToken token = new AccessToken(FacebookSdk.getApplicationId(), data.getStringExtra(EXTRA_USER_ID),
                    data.getStringArrayListExtra(EXTRA_GRANTED));
            String name = data.getStringExtra(EXTRA_USER_NAME);
            if (name != null) {
                Profile.setCurrentProfile(new Profile(token.getUserId(), name));
            }
            return new LoginResult(token);
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    /**
     * Facebook's SDK throws a FacebookException when a read permission is passed here; this stub
     * accepts any permission.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
