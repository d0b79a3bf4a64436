/*
 * Owned purchases, filled by IabHelper through the package-visible list; getAllPurchases returns a
 * copy, so callers can't alter the list.
 */
package com.lanreLio.PayAgents.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app purchases the user owns.
 */
public class Inventory {
    final List<Purchase> mPurchases = new ArrayList<Purchase>();

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchases);
    }
}
