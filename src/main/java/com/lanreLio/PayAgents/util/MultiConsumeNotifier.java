/*
 * Runnable posted by ConsumeTask that passes the full purchase list and its parallel results list
 * to the multi-consume listener.
 */
package com.lanreLio.PayAgents.util;

import java.util.List;

class MultiConsumeNotifier implements Runnable {
    final ConsumeTask task;
    final List results;
    
    MultiConsumeNotifier(ConsumeTask task, List results) {
		this.task = task;
		this.results = results;
	}
    
    public void run() {
        task.multiListener.onConsumeMultiFinished(task.purchases, results);
    }
}
