/*
 * Receives the Facebook login outcome for FBSocialAgent and records it as retCode on the shared
 * loginResult: 1 for success, 2 for cancel, 0 for error. It then calls the stored loginListener at
 * most once and clears it.
 */
package com.ralbeFen.FaceBook;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginResult;

class LoginCallback implements FacebookCallback<LoginResult>
{
   final FBSocialAgent agent;
	
   LoginCallback(FBSocialAgent agent) {
	   this.agent = agent;
   }
	
	@Override
	public void onSuccess(LoginResult result) {
			
		AccessToken.setCurrentAccessToken(result.getAccessToken());
		
		// The profile may be null right after login; then userInfo keeps its previous values.
		Profile profile = Profile.getCurrentProfile();
		if( profile != null ){
			
			agent.userInfo.setName(profile.getName());
			agent.userInfo.setOpenid(profile.getId());
			// Builds a 500 by 500 picture URI from the id set on the line above.
			agent.userInfo.setHeadimgUrl(ImageRequest.getProfilePictureUri(agent.userInfo.getOpenid(), 500, 500).toString());			
		}
				
		agent.loginResult.setRetCode(1);
		if (agent.loginListener != null) {
			agent.loginListener.onResult(agent.loginResult);
			// Cleared so that a later callback, such as one from loginByShare, does not reach this
			// caller again.
			agent.loginListener = null;
		}
	}

	@Override
	public void onCancel() {
		agent.loginResult.setRetCode(2);
		
		if (agent.loginListener != null) {
			agent.loginListener.onResult(agent.loginResult);
			agent.loginListener = null;
		}
			
	}

	@Override
	public void onError(FacebookException error) {
		agent.loginResult.setRetCode(0);
		if (agent.loginListener != null) {
			agent.loginListener.onResult(agent.loginResult);
			agent.loginListener = null;
		}
		
	}
}
