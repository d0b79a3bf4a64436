/*
 * Abstract base for a social platform agent. init only records the activity that later calls work
 * in, so a subclass that overrides init must call it or set activity itself. Results of login,
 * profile refresh and share come back through SocialResultListener, while getLoginResult and
 * getUserInfo return theirs directly.
 */
package com.ralbeFen;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * Base of every social agent. The activity given to init is the one the agent works in.
 */
public abstract class BaseSocialAgent {

	public Activity activity;

	public void init(Activity activity, Runnable initOK) {
		this.activity = activity;
	}

	public abstract int getType();

	public abstract boolean isSupport();

	public abstract boolean isInited();

	public abstract HashMap<String, String> getBaseInfo();

	public abstract String getAppid();

	public abstract boolean isLogined();

	public abstract void login(SocialResultListener listener);

	public abstract SocialResult getLoginResult();

	public abstract SocialResult getUserInfo();

	public abstract void updateUserInfo(SocialResultListener listener);

	public abstract void logout();

	public abstract void share(HashMap<String, String> shareInfo, SocialResultListener listener);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract Boolean inviteEnable();

	public abstract void invite(HashMap<String, String> info);
}
