/*
 * Process-wide singleton that relays agent init and payment reports to one app listener. A new
 * listener replaces the old one, and reports made while none is set are dropped.
 */
package com.lanreLio;

/**
 * Hands the agents' news on to the app's listener.
 */
public class PayManager {
    private static final PayManager sInstance = new PayManager();
    private PayListener mListener;

    public interface PayListener {
        void onInitPayAgentFinish(BasePayAgent agent);

        void onPayFinish(PayParams params);
    }

    public static PayManager getInstance() {
        return sInstance;
    }

    public void setListener(PayListener listener) {
        mListener = listener;
    }

    /**
     * The null check lets agents report before the app has registered a listener.
     */
    public void onInitPayAgentFinish(BasePayAgent agent) {
        if (mListener != null) {
            mListener.onInitPayAgentFinish(agent);
        }
    }

    public void onPayFinish(PayParams params) {
        if (mListener != null) {
            mListener.onPayFinish(params);
        }
    }
}
