/*
 * Wraps the Play Store's in-app billing service, bound over AIDL. startSetup binds the service
 * and, once connected, asks whether in-app items are supported; every other call goes through the
 * bound mService. Purchases leave through launchPurchaseFlow and come back through
 * handleActivityResult, to which the activity must forward its results. Querying and consuming run
 * on new worker threads that are handed a Handler from the calling thread. mAsyncInProgress admits
 * one async operation at a time.
 */
package com.lanreLio.PayAgents.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.Collections;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API version 3): setup, purchase, owned items and
 * consumption. Only one async operation runs at a time.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    /**
     * Codes the helper makes up itself are negative, as IabResult describes, while store codes are
     * compared against 0 for success.
     */
    static final int RESULT_REMOTE_EXCEPTION = -1001;
    static final int RESULT_BAD_RESPONSE = -1002;
    static final int RESULT_SEND_INTENT_FAILED = -1004;
    static final int RESULT_USER_CANCELLED = -1005;
    static final int RESULT_SERVICE_UNAVAILABLE = 3;

    final Context mContext;
    boolean mDebugLog = false;
    /**
     * Set by disposeWhenFinished; volatile so a connection callback reads the latest value and
     * drops itself after disposal.
     */
    volatile boolean mDisposed = false;
    /**
     * Guarded by the synchronized flagStartAsync and flagEndAsync; mAsyncOperation names the
     * holder for the error message.
     */
    boolean mAsyncInProgress = false;
    String mAsyncOperation = "";
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Both are set only once a buy screen is launched; handleActivityResult matches the request
     * code and clears the listener, so each purchase is answered at most once.
     */
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Keeps the application context so that binding, unbinding and package lookups don't hold on
     * to the passed activity.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    // Binds the billing service and tells the listener whether in-app billing is supported.
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Android calls these on the main thread; onServiceDisconnected clears mService, leaving
        // later calls without a service.
        mServiceConn = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection that arrives after disposal is dropped, and the listener is then
                // never told.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    // Response 0 means in-app items are supported; any other code is handed on as
                    // the result's failure code.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    listener.onIabSetupFinished(new IabResult(response,
                            response == 0 ? "Setup successful." : "In-app billing not supported."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(RESULT_REMOTE_EXCEPTION, "Billing service failed during setup."));
                }
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package restricts the bind to the store app; bindService rejects implicit
        // intents on recent Android versions.
        intent.setPackage("com.android.vending");
        // false means nothing matched. mServiceConn is cleared so disposeWhenFinished won't unbind
        // it, and the listener hears at once on the calling thread.
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(RESULT_SERVICE_UNAVAILABLE, "Billing service unavailable."));
        }
    }

    public void disposeWhenFinished() {
        logDebug("Disposing.");
        // Set first so a connection still pending is ignored; clearing the purchase listener makes
        // any later handleActivityResult return false.
        mDisposed = true;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
        mPurchaseListener = null;
    }

    // Starts the store's buy screen; its answer comes back through handleActivityResult.
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // Claims the async slot before calling the service; handleActivityResult or one of the
        // failure paths below releases it.
        flagStartAsync("launchPurchaseFlow");
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            // Any non-zero code from getBuyIntent ends the flow at once with a null purchase.
            if (response != 0) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(RESULT_SEND_INTENT_FAILED, "Failed to start the buy screen."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(RESULT_REMOTE_EXCEPTION, "Billing service failed to give a buy intent."), null);
        }
    }

    // Answers for the purchase flow's request code only.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // false tells the caller the result belongs elsewhere: either another request code, or no
        // flow is waiting because it already ended or the helper was disposed.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        // The slot is freed and the listener cleared before any callback.
        // GooglePlayPurchaseListener starts consumeAsync from inside that callback, which would
        // otherwise throw IabAsyncInProgressException.
        flagEndAsync();
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        // No data counts as a bad response, and a missing extra reads as 0. So RESULT_CANCELED
        // with code 0 reports RESULT_USER_CANCELLED, -1005, while a non-zero code such as 6 is
        // reported unchanged.
        int response = data == null ? RESULT_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, 0);
        if (resultCode != Activity.RESULT_OK || response != 0) {
            listener.onIabPurchaseFinished(new IabResult(response != 0 ? response : RESULT_USER_CANCELLED,
                    "Purchase not made."), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
            listener.onIabPurchaseFinished(new IabResult(0, "Purchase successful."), purchase);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(RESULT_BAD_RESPONSE, "Bad purchase data."), null);
        }
        return true;
    }

    // The owned in-app purchases.
    public Inventory queryInventory(boolean querySkuDetails, List moreItemSkus, List moreSubsSkus) throws IabException {
        try {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = owned.getInt(RESPONSE_CODE);
            if (response != 0) {
                throw new IabException(response, "Error querying owned items.");
            }
            Inventory inv = new Inventory();
            for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                inv.mPurchases.add(new Purchase(json));
            }
            return inv;
        } catch (RemoteException e) {
            throw new IabException(RESULT_REMOTE_EXCEPTION, "Billing service failed while querying owned items.");
        } catch (JSONException e) {
            throw new IabException(RESULT_BAD_RESPONSE, "Bad purchase data in owned items.");
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("refresh inventory");
        // new Handler() binds to the calling thread's looper, which must exist, so the task is
        // given a handler on that thread.
        new Thread(new InventoryRefreshTask(this, false, null, null, listener, new Handler())).start();
    }

    /**
     * Blocking; consumes by the purchase token and turns a remote failure or a non-zero code into
     * an IabException naming the sku.
     */
    public void consume(Purchase purchase) throws IabException {
        int response;
        try {
            response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
        } catch (RemoteException e) {
            throw new IabException(RESULT_REMOTE_EXCEPTION, "Billing service failed while consuming " + purchase.getSku());
        }
        if (response != 0) {
            throw new IabException(response, "Error consuming " + purchase.getSku());
        }
        logDebug("Consumed " + purchase.getSku());
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        // Both public forms go through consumeAsyncInternal with exactly one listener set; the
        // single form wraps its purchase in a one-element list.
        consumeAsyncInternal(Collections.singletonList(purchase), listener, null);
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) throws IabAsyncInProgressException {
        consumeAsyncInternal(purchases, null, listener);
    }

    void consumeAsyncInternal(List<Purchase> purchases, OnConsumeFinishedListener singleListener,
            OnConsumeMultiFinishedListener multiListener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        new Thread(new ConsumeTask(this, purchases, singleListener, new Handler(), multiListener)).start();
    }

    /**
     * Synchronized so the check and the claim form one step across threads.
     */
    synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start " + operation + " while " + mAsyncOperation + " is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    /**
     * Clears the slot whatever holds it; with nothing running it just logs an empty operation
     * name.
     */
    public synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
