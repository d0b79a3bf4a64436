package com.lanreLio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.InputStream;

/**
 * Base of every pay agent: the fee file, the init flag and the way a result reaches PayManager.
 */
public abstract class BasePayAgent {
    protected boolean mIsInited = false;
    protected FeeInfo mFeeInfo;

    public abstract boolean init(Activity activity);

    public abstract void pay(Activity activity, PayParams params);

    public abstract String getFeeInfoFileName();

    public abstract int getPayAttribute();

    public abstract int getPayType();

    // Reads the agent's fee file from the app's assets.
    protected boolean initFeeInfo(Context ctx) {
        try (InputStream in = ctx.getAssets().open(getFeeInfoFileName())) {
            mFeeInfo = new FeeInfo(in);
            return true;
        } catch (Exception e) {
            Log.e("BasePayAgent", "Can't read " + getFeeInfoFileName(), e);
            return false;
        }
    }

    public void onPayFinish(PayParams params) {
        PayManager.getInstance().onPayFinish(params);
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
