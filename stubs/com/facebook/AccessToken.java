/* Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): only what the FaceBook package calls. */
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    /**
     * This stub keeps the current token only in a static field; Facebook's SDK also caches it and
     * broadcasts the change.
     */
    private static AccessToken current;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String applicationId, String userId, Collection<String> permissions) {
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
