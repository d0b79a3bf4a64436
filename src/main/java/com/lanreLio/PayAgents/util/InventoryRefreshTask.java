/*
 * Queries the helper's inventory and turns any IabException into its result. It then ends the
 * helper's async flag and posts the result and inventory to the listener through an
 * InventoryFinishedNotifier on the given Handler.
 */
package com.lanreLio.PayAgents.util;

import android.os.Handler;

import java.util.List;

class InventoryRefreshTask implements Runnable {
    final IabHelper helper;
    final boolean querySkuDetails;
    final List moreItemSkus;
    final List moreSubsSkus;
    final IabHelper.QueryInventoryFinishedListener listener;
    final Handler handler;
    
    InventoryRefreshTask(IabHelper helper,boolean querySkuDetails,List moreItemSkus,List moreSubsSkus,IabHelper.QueryInventoryFinishedListener listener,Handler handler) {
    	this.helper = helper;
    	this.querySkuDetails = querySkuDetails;
    	this.moreItemSkus = moreItemSkus;
    	this.moreSubsSkus = moreSubsSkus;
    	this.listener = listener;
    	this.handler = handler;
    }
    
    public void run() {
        // Starts as the success result with code 0 and is replaced only when queryInventory
        // throws; in that case inv stays null.
        IabResult result = new IabResult(0, "Inventory refresh successful.");
        Inventory inv = null;
        try {
            inv = helper.queryInventory(querySkuDetails, moreItemSkus, moreSubsSkus);
        }
        catch (IabException ex) {
            result = ex.getResult();
        }

        helper.flagEndAsync();

        // Nothing is posted once the helper is disposed, or when there is no listener.
        if (!helper.mDisposed && listener != null) {
            handler.post(new InventoryFinishedNotifier(this, result, inv));
        }
    }
}
