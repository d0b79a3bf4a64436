/*
 * Receives the billing helper's answers once purchases are consumed and only logs them. The multi
 * form walks the purchases and hands each one, with the result at the same index, to the single
 * form.
 */
package com.lanreLio.PayAgents;

import android.util.Log;

import com.lanreLio.PayAgents.util.IabHelper;
import com.lanreLio.PayAgents.util.IabResult;
import com.lanreLio.PayAgents.util.Purchase;

import java.util.List;

/**
 * Logs the outcome of each consumption.
 */
class GooglePlayConsumeListener implements IabHelper.OnConsumeFinishedListener, IabHelper.OnConsumeMultiFinishedListener {
    private static final String TAG = "GooglePlayAgent";
    final GooglePlayAgent agent;

    GooglePlayConsumeListener(GooglePlayAgent agent) {
        this.agent = agent;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        Log.d(TAG, "Consumption of " + purchase.getSku() + " finished: " + result);
    }

    @Override
    public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
        // Pairs by index, so results must hold at least as many entries as purchases.
        for (int i = 0; i < purchases.size(); i++) {
            onConsumeFinished(purchases.get(i), results.get(i));
        }
    }
}
