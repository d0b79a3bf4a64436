/*
 * Parses one purchase JSON from the store when constructed. productId and purchaseToken are
 * required and throw JSONException when missing, while a missing developerPayload reads as an
 * empty string. The raw JSON is kept only for toString.
 */
package com.lanreLio.PayAgents.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store describes it in its purchase data (JSON).
 */
public class Purchase {
    final String mOriginalJson;
    final String mSku;
    final String mToken;
    final String mDeveloperPayload;

    public Purchase(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        mOriginalJson = json;
        mSku = o.getString("productId");
        mToken = o.getString("purchaseToken");
        mDeveloperPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String toString() {
        return "Purchase: " + mOriginalJson;
    }
}
