// Stand-in for the Play Billing library's SkuDetails (see BillingClient.java): the product a purchase sheet sells.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
