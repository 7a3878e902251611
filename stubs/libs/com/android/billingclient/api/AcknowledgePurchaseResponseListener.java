// Stand-in for the Play Billing library's AcknowledgePurchaseResponseListener (see BillingClient.java).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
