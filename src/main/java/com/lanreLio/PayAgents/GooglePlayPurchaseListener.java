/*
 * Receives the end of one buy flow for the PayParams it was made with and reports through the
 * agent. A failed result, or a purchase the payload check rejects, gets result 1 with a fixed
 * reason. Anything else gets result 0, after which the purchase is consumed.
 */
package com.lanreLio.PayAgents;

import android.util.Log;

import com.lanreLio.PayAgents.util.IabHelper;
import com.lanreLio.PayAgents.util.IabResult;
import com.lanreLio.PayAgents.util.Purchase;
import com.lanreLio.PayParams;

/**
 * Reports a purchase's outcome for its PayParams; a good purchase is then consumed.
 */
class GooglePlayPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {
    private static final String TAG = "GooglePlayAgent";
    final GooglePlayAgent agent;
    final PayParams params;

    GooglePlayPurchaseListener(GooglePlayAgent agent, PayParams params) {
        this.agent = agent;
        this.params = params;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // On failure IabHelper passes a null purchase, and || short-circuits, so the payload check
        // only sees a purchase from a successful result.
        if (result.isFailure() || !agent.verifyDeveloperPayload(purchase)) {
            Log.e(TAG, "Error purchasing: " + result);
            params.setReason("支付失败");
            params.setPayResult(1);
            agent.onPayFinish(params);
            return;
        }
        // Success is reported before consuming starts, so the app hears of it even if consumeAsync
        // is refused.
        params.setPayResult(0);
        agent.onPayFinish(params);
        try {
            agent.mHelper.consumeAsync(purchase, agent.mConsumeFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e(TAG, "Error consuming purchase. Another async operation in progress.");
        }
    }
}
