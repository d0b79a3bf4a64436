package com.ralbeFen.FaceBook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.ImageRequest;
import com.ralbeFen.SocialResultListener;

import org.json.JSONObject;

class UserInfoCallback implements GraphRequest.GraphJSONObjectCallback {
	
   final SocialResultListener listener;
   final FBSocialAgent agent; 
	
   UserInfoCallback(FBSocialAgent agent,SocialResultListener listener) {
	   this.agent = agent;
	   this.listener = listener;
   }   
	
	@Override
	public void onCompleted(JSONObject object, GraphResponse response) {
    	
    	// An arrived object is delivered via runOnUiThread. Without one, the listener is called
    	// directly and userInfo is replaced with a fresh empty one.
    	if (object != null) {
    		
        	boolean parsed = false;
        	if (agent.userInfo != null) {
    	        parsed = agent.userInfo.parse(object.toString());

    	        // Overwrites the "link" value set by parse with a 500x500 picture URI.
    	        agent.userInfo.setHeadimgUrl(ImageRequest
    	        		.getProfilePictureUri(agent.userInfo.getOpenid(), 500, 500).toString());    	        
    		}
        	// retCode is 1 only when parse read every field it needs.
        	agent.userInfo.setRetCode(parsed ? 1 : 0);
        	if (!parsed) {
        		agent.userInfo.setReason("更新用户信息错误");
        	}
        	agent.activity.runOnUiThread(new UserInfoNotifier(this));
    		
    	} else  {
    		agent.userInfo = new FBUserInfo();
    		agent.userInfo.setRetCode(0);
    		agent.userInfo.setReason("更新用户信息错误");
    		listener.onResult(agent.userInfo);
    	}
    }
}
