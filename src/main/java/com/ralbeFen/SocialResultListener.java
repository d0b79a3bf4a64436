/*
 * Callback that receives the SocialResult of an asynchronous social call.
 */
package com.ralbeFen;

public interface SocialResultListener {
	void onResult(SocialResult result);
}
