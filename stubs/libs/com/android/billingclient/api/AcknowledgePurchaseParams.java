// Stand-in for the Play Billing library's AcknowledgePurchaseParams (see BillingClient.java). The store acknowledges
// any purchase, so the token is taken and not kept.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
