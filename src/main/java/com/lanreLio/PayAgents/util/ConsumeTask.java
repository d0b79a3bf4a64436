/*
 * Consumes a list of purchases one at a time through the IabHelper and records one IabResult per
 * purchase, in the same order. It then posts the outcome to a Handler for either or both
 * listeners, using the two notifier runnables.
 */
package com.lanreLio.PayAgents.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

class ConsumeTask implements Runnable {
    final IabHelper helper;
    final List purchases;
    final IabHelper.OnConsumeFinishedListener singleListener;
    final Handler handler;
    final IabHelper.OnConsumeMultiFinishedListener multiListener;

    ConsumeTask(IabHelper helper, List purchases,IabHelper.OnConsumeFinishedListener singleListener,Handler handler,IabHelper.OnConsumeMultiFinishedListener multiListener) {
    	this.helper = helper;
    	this.purchases = purchases;
    	this.singleListener = singleListener;
    	this.handler = handler;
    	this.multiListener = multiListener;
    }
    
    public void run() {
        final List results = new ArrayList();
        // A failing consume fills only its own slot with the exception's result, so later
        // purchases still run and the indexes stay aligned.
        for (Purchase purchase : (List<Purchase>) purchases) {
            try {
                helper.consume(purchase);
                results.add(new IabResult(0, "Successful consume of sku " + purchase.getSku()));
            }
            catch (IabException ex) {
                results.add(ex.getResult());
            }
        }
    	
        // Runs before any posting, whether or not a listener is set or the helper is disposed.
        helper.flagEndAsync();
        if (!helper.mDisposed && singleListener != null) {
            handler.post(new SingleConsumeNotifier(this, results));
        }
        if (!helper.mDisposed && multiListener != null) {
            handler.post(new MultiConsumeNotifier(this, results));
        }
    }
}
