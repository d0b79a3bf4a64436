/*
 * Checked exception for a failed blocking billing call; it keeps the response code and message as
 * an IabResult for getResult.
 */
package com.lanreLio.PayAgents.util;

public class IabException extends Exception {
    final IabResult mResult;

    public IabException(int response, String message) {
        super(message);
        mResult = new IabResult(response, message);
    }

    public IabResult getResult() {
        return mResult;
    }
}
