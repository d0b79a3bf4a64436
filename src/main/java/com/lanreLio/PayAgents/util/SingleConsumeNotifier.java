/*
 * Runnable posted by ConsumeTask that reports only the first purchase and the first result to the
 * single-consume listener.
 */
package com.lanreLio.PayAgents.util;

import java.util.List;

class SingleConsumeNotifier implements Runnable {
    final ConsumeTask task;
    final List results;
    
    SingleConsumeNotifier(ConsumeTask task, List results) {
		this.task = task;
		this.results = results;
	}
    
    public void run() {
        task.singleListener.onConsumeFinished((Purchase)task.purchases.get(0), (IabResult) results.get(0));
    }
}
