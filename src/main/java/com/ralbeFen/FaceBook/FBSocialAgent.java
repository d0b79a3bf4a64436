/*
 * Adapts the Facebook SDK to the BaseSocialAgent interface. init sets up the SDK, event logging,
 * callback managers and the share dialog. Login and share start SDK flows whose outcomes return
 * through onActivityResult into LoginCallback and ShareCallback, which fill loginResult or
 * shareResult and call the stored listener once. Login state is read from the SDK's current
 * AccessToken on each call rather than kept here. updateUserInfo fills userInfo through Graph
 * requests, and invite shows an app invite dialog.
 */
package com.ralbeFen.FaceBook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.ralbeFen.BaseSocialAgent;
import com.ralbeFen.SocialResult;
import com.ralbeFen.SocialResultListener;

import java.util.Arrays;
import java.util.HashMap;

public class FBSocialAgent extends BaseSocialAgent {

	
	/**
	 * Created in init and null before it, which onActivityResult checks.
	 */
	CallbackManager loginCallbackManager = null;
	CallbackManager shareCallbackManager = null;
	
	/**
	 * Reused across logins; LoginCallback sets its retCode to 1 for success, 2 for cancel and 0
	 * for error.
	 */
	SocialResult loginResult = new SocialResult();
	/**
	 * Set by login and cleared by LoginCallback after one call, so each login reports at most
	 * once.
	 */
	SocialResultListener loginListener; 

	/**
	 * Reused across shares; ShareCallback sets its retCode and then calls and clears
	 * shareListener.
	 */
	SocialResult shareResult = new SocialResult();
	SocialResultListener shareListener; 
	
	ShareDialog shareDialog = null;
	/**
	 * Filled by LoginCallback from the SDK profile and reparsed or replaced by UserInfoCallback;
	 * getUserInfo returns this same object.
	 */
	FBUserInfo userInfo = new FBUserInfo(); 
	
	
	@Override
	public void init(Activity activity, Runnable initOK) {
		
		super.init(activity, initOK);
		
		// The SDK is initialized ahead of the managers and the dialog that use it.
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		AppEventsLogger.activateApp(activity.getApplication());
		
		loginCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(loginCallbackManager, new LoginCallback(this));
		
		shareCallbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(loginCallbackManager, new ShareCallback(this));
		
		// initOK runs synchronously at the end of init, so the agent is already set up when it
		// runs.
		initOK.run();
		
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public boolean isSupport() {
		return true;
	}

	@Override
	public boolean isInited() {
		return false;
	}

	@Override
	public HashMap<String,String> getBaseInfo() {
		
		// APP_ID comes from the current token when logged in and is empty otherwise; the other
		// four keys are always empty strings.
		HashMap<String,String> baseInfo = new HashMap<String,String>();
		
		if(isLogined()) {
			
			AccessToken token = AccessToken.getCurrentAccessToken();			
			baseInfo.put("APP_ID", token.getApplicationId());
			
		} else {
			baseInfo.put("APP_ID", "");			
		}
		
		baseInfo.put("APP_SECRET", "");
		baseInfo.put("MCH_ID", "");
		baseInfo.put("API_KEY", "");
		baseInfo.put("NOTIFYURL", "");
		
		return baseInfo; 
	}

	@Override
	public String getAppid() {
		
		if (!isLogined()) {
			return "";
		}
		
		AccessToken token = AccessToken.getCurrentAccessToken();
		return token.getApplicationId();
	}

	@Override
	public boolean isLogined() {
		// Logged in means the SDK holds a current token; this check does not look at expiry.
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token == null) {
			return false;
		}
		
		return  true;
	}
	
	public boolean isShareLogined(){
		if (!isLogined()) {
			return false;
		}
		AccessToken token = AccessToken.getCurrentAccessToken();
		// Share login additionally needs the publish_actions permission, which loginByShare
		// requests.
		return token.getPermissions().contains("publish_actions");
	}

	@Override
	public void login(SocialResultListener listener) {
				
		// The result arrives later through onActivityResult and LoginCallback, which then calls
		// this stored listener.
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));		
		this.loginListener = listener;
	}

	/**
	 * Takes no listener, so LoginCallback reports this outcome to whatever loginListener is
	 * currently stored, if any.
	 */
	public void loginByShare(){
		LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
	}
	
	@Override
	public SocialResult getLoginResult() {
		
		return loginResult;
	}

	@Override
	public SocialResult getUserInfo() {
		
		return userInfo;
	}

	@Override
	public void updateUserInfo(SocialResultListener listener) {
		
		// When not logged in, it returns without calling the listener.
		if( !isLogined()) {
			return;
		}
		
		// UserInfoCallback parses the response into userInfo and notifies the listener.
		GraphRequest request = GraphRequest.newMeRequest(
		        AccessToken.getCurrentAccessToken(),new UserInfoCallback(this, listener));
		request.executeAsync();
		
		// 请求当前用户的好友列表并打印结果
		System.out.println("/" + AccessToken.getCurrentAccessToken().getUserId()+ "/friendlists") ;
		
		// A second, independent request for the user's friend lists; FriendsLogCallback only
		// prints the response.
		new GraphRequest(AccessToken.getCurrentAccessToken(),
				"/"+AccessToken.getCurrentAccessToken().getUserId()+"/friendlists",
				null,
				HttpMethod.GET,
				new FriendsLogCallback(this)
				).executeAsync();

	}
	
	@Override
	public void logout() {
		LoginManager.getInstance().logOut();
	}

    @Override
    public void share(HashMap<String,String> shareInfo,SocialResultListener listener){

    	// Stored before the dialog shows; ShareCallback calls and clears it.
    	this.shareListener = listener;
    	
    	String shareTo = shareInfo.get("shareTo");
    	String url = shareInfo.get("url");
    	String title = shareInfo.get("title");
    	String text = shareInfo.get("text");
    	
    	try {
    		Integer.parseInt(shareTo);
    	} catch (Exception e) {

		}
    	
        ShareLinkContent content = new ShareLinkContent.Builder() 
    	.setContentTitle(title)
    	.setContentDescription(text)
    	.setContentUrl(Uri.parse(url)).build();

        // If the dialog cannot show the content, nothing is shown and shareListener stays set
        // without being called.
        if (shareDialog.canShow(content)) {
        	shareDialog.show(content);
        }
    }

	@Override
	public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {

		// Forwards every activity result to both managers, skipping any that init has not yet
		// created.
		if (loginCallbackManager != null) {
			loginCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
		if (shareCallbackManager != null) {
		    shareCallbackManager.onActivityResult(requestCode, resultCode, data);
		}		
		
	}
	
	@Override
	public Boolean inviteEnable() {
		return AppInviteDialog.canShow();
	}

	@Override
	public void invite(HashMap<String, String> info) {

		if (info == null) {
			return;
		}
		// Needs at least two entries, and then both url and imageUrl. For example, {url} alone
		// returns here, while {url, title} passes this check but shows nothing.
		if (info.size() < 2) {
			return;
		}
		
		String url = info.get("url");
		String imgUrl = info.get("imageUrl");
		
		if (inviteEnable()) {
			if(url != null && imgUrl != null){
				AppInviteContent content = new AppInviteContent.Builder()
				.setApplinkUrl(url)
				.setPreviewImageUrl(imgUrl)
				.build();
				AppInviteDialog.show(activity, content);
			}
		}
	}
}
