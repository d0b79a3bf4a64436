package com.lanreLio.PayAgents;

import android.util.Log;

import com.lanreLio.PayAgents.util.IabHelper;
import com.lanreLio.PayAgents.util.IabResult;

/**
 * Once billing is set up, looks for purchases left unconsumed. A failed setup leaves
 * mIsHelperSetup false, so a later pay fails.
 */
class GooglePlaySetupListener implements IabHelper.OnIabSetupFinishedListener {
    private static final String TAG = "GooglePlayAgent";
    final GooglePlayAgent agent;

    GooglePlaySetupListener(GooglePlayAgent agent) {
        this.agent = agent;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            Log.e(TAG, "Problem setting up in-app billing: " + result);
            return;
        }
        agent.mIsHelperSetup = true;
        try {
            agent.mHelper.queryInventoryAsync(agent.mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e(TAG, "Error querying inventory. Another async operation in progress.");
        }
    }
}
