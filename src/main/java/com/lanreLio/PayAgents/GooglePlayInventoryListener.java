/*
 * Handles the inventory query started after billing setup. From the owned purchases it keeps those
 * the agent's payload check accepts and consumes them in one asynchronous call, which reports to a
 * GooglePlayConsumeListener. A failed query is only logged.
 */
package com.lanreLio.PayAgents;

import android.util.Log;

import com.lanreLio.PayAgents.util.IabHelper;
import com.lanreLio.PayAgents.util.IabResult;
import com.lanreLio.PayAgents.util.Inventory;
import com.lanreLio.PayAgents.util.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Consumes, in one go, the verified purchases that an earlier run left unconsumed.
 */
class GooglePlayInventoryListener implements IabHelper.QueryInventoryFinishedListener {
    private static final String TAG = "GooglePlayAgent";
    final GooglePlayAgent agent;

    GooglePlayInventoryListener(GooglePlayAgent agent) {
        this.agent = agent;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // consumeAsync below needs the agent's helper, so with no helper nothing is done.
        if (agent.mHelper == null) return;
        if (result.isFailure()) {
            Log.e(TAG, "Failed to query inventory: " + result);
            return;
        }
        List<Purchase> unconsumed = new ArrayList<Purchase>();
        for (Purchase purchase : inventory.getAllPurchases()) {
            if (agent.verifyDeveloperPayload(purchase)) {
                unconsumed.add(purchase);
            }
        }
        // Returning here keeps an empty list from claiming the helper's single async slot.
        if (unconsumed.isEmpty()) return;
        try {
            agent.mHelper.consumeAsync(unconsumed, new GooglePlayConsumeListener(agent));
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e(TAG, "Error consuming purchases. Another async operation in progress.");
        }
    }
}
