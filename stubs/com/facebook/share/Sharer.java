/* Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): only what the FaceBook package calls. */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
