/*
 * Runnable that UserInfoCallback runs on the UI thread to pass the agent's userInfo, read at run
 * time, to the listener if there is one.
 */
package com.ralbeFen.FaceBook;

class UserInfoNotifier implements Runnable {
    final UserInfoCallback userInfoCallback;
    
    UserInfoNotifier(UserInfoCallback userInfoCallback) {
		this.userInfoCallback = userInfoCallback;
	}
    
    public void run() {
    	if (userInfoCallback.listener != null) {
    		userInfoCallback.listener.onResult( userInfoCallback.agent.userInfo);
		}
    }
}
