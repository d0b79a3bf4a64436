/*
 * Graph request callback from updateUserInfo that only prints a non-null friend-list response to
 * standard output.
 */
package com.ralbeFen.FaceBook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class FriendsLogCallback implements GraphRequest.Callback
{
	final FBSocialAgent agent;

	FriendsLogCallback(FBSocialAgent agent) {
	   this.agent = agent;
	}   
	
	@Override
	public void onCompleted(GraphResponse response) {

		if (response != null) {
			System.out.println(" ----- " + response.toString());            
		}
	}
}
