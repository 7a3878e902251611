// Stand-in for the Play Billing library's PurchaseHistoryRecord (see BillingClient.java).
package com.android.billingclient.api;

import java.util.ArrayList;

public class PurchaseHistoryRecord {
    private final String purchaseToken;
    private final ArrayList<String> skus;

    PurchaseHistoryRecord(String purchaseToken, ArrayList<String> skus) {
        this.purchaseToken = purchaseToken;
        this.skus = skus;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return skus;
    }
}
