/*
 * Runnable posted to a Handler that passes an inventory query's result and Inventory to the task's
 * listener; the Inventory is null when the query threw.
 */
package com.lanreLio.PayAgents.util;

class InventoryFinishedNotifier implements Runnable {
    final InventoryRefreshTask task;
    final IabResult result;
    final Inventory inventory;
    
    InventoryFinishedNotifier(InventoryRefreshTask task, IabResult result,Inventory inventory) {
		this.task = task;
		this.result = result;
		this.inventory = inventory;
	}
    
    public void run() {
        task.listener.onQueryInventoryFinished(result, inventory);
    }
}
