/*
 * One payment: the activity, id and price are fixed at construction, and the agent fills in code,
 * description, result and reason before it reports. The result field starts at 0, which also means
 * paid, so it only has meaning once onPayFinish has delivered these params.
 */
package com.lanreLio;

import android.app.Activity;

/**
 * One payment: what the caller asks for and what the agent answers.
 */
public class PayParams {
    private final Activity mContext;
    private final int mPayId;
    /**
     * Together with mPayId it picks the fee item; in GooglePlayAgentTest, id 1 with price 600 gets
     * code coins_60, while price 3000 gets result -3.
     */
    private final int mPayPrice;
    private String mPayCode;
    private String mPayDesc;
    private int mPayResult;
    private String mReason;

    public PayParams(Activity context, int payId, int payPrice) {
        mContext = context;
        mPayId = payId;
        mPayPrice = payPrice;
    }

    public Activity getContext() {
        return mContext;
    }

    public int getPayId() {
        return mPayId;
    }

    public int getPayPrice() {
        return mPayPrice;
    }

    public String getPayCode() {
        return mPayCode;
    }

    public void setPayCode(String payCode) {
        mPayCode = payCode;
    }

    public String getPayDesc() {
        return mPayDesc;
    }

    public void setPayDesc(String payDesc) {
        mPayDesc = payDesc;
    }

    /** -2 not inited, -3 no fee item or code, 1 failed, 0 paid. */
    public int getPayResult() {
        return mPayResult;
    }

    public void setPayResult(int payResult) {
        mPayResult = payResult;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }
}
