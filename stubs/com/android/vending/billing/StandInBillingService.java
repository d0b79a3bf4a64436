/*
 * Stand-in for Google Play's billing service, which the Play Store app hosts and which is not
 * rebuilt here. Billing is supported; a buy intent opens its own buy screen, whose answer
 * (answerBuyScreen, for whoever plays the user) is "cancelled, unpaid" unless a test has called
 * payNextPurchase. A paid purchase stays owned until it is consumed.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInBillingService extends IInAppBillingService.Stub {
    private final Context context;
    private final Map<String, String> owned = new LinkedHashMap<>(); // purchase token -> purchase data
    private String buyingSku;
    private String buyingPackage;
    private String buyingPayload;
    private boolean paysNext;
    private int orders;

    public StandInBillingService(Context context) {
        this.context = context;
    }

    /** For a test's own call only: the buy screen's next answer is "paid". */
    public synchronized void payNextPurchase() {
        paysNext = true;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        buyingSku = sku;
        buyingPackage = packageName;
        buyingPayload = developerPayload;
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** The buy screen's answer to the last buy intent. */
    public synchronized Intent answerBuyScreen() throws JSONException {
        Intent answer = new Intent();
        if (!paysNext || buyingSku == null) {
            return answer.putExtra("RESPONSE_CODE", 1); // the user cancelled
        }
        paysNext = false;
        String token = "token-" + (++orders);
        String data = new JSONObject().put("orderId", "order-" + orders).put("packageName", buyingPackage)
                .put("productId", buyingSku).put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0).put("developerPayload", buyingPayload).put("purchaseToken", token)
                .toString();
        owned.put(token, data);
        buyingSku = null;
        return answer.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data);
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8; // 8: item not owned
    }
}
