/*
 * Maps the share dialog outcome to retCode on FBSocialAgent.shareResult: 1 for success, 2 for
 * cancel and 0 for error. It then calls the stored shareListener once and clears it.
 */
package com.ralbeFen.FaceBook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

class ShareCallback implements FacebookCallback<Sharer.Result>
{
	final FBSocialAgent agent;
		
    ShareCallback(FBSocialAgent agent) {
		this.agent = agent;
	}
    
	@Override
	public void onSuccess(Sharer.Result result) {

		agent.shareResult.setRetCode(1);
		if (agent.shareListener != null) {
			agent.shareListener.onResult(agent.shareResult);
			// Once cleared, a further callback without a new share call reports to nobody.
			agent.shareListener = null;
		}

	}

	@Override
	public void onCancel() {
		
		agent.shareResult.setRetCode(2);
		if (agent.shareListener != null) {
			agent.shareListener.onResult(agent.shareResult);
			agent.shareListener = null;
		}
	}

	@Override
	public void onError(FacebookException error) {

		agent.shareResult.setRetCode(0);
		if (agent.shareListener != null) {
			agent.shareListener.onResult(agent.shareResult);
			agent.shareListener = null;
		}
	}
}
