// A plain stand-in for Google Play's billing client (com.android.billingclient:billing), written from the app's
// calls (PacksActivity, SelectPackActivity), not the library's code. Google Play's billing service is not on this
// machine, so this is a store where this device's Google account has bought nothing: it is ready at once, holds no
// purchases and closes every purchase sheet unpaid. Only a test's own call may give the account a purchase or make
// the next purchase go through.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Answers every call on the main thread, as the library does, with the store described above. */
public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final Map<String, List<Purchase>> HELD = new HashMap<>(); // by product type
    private static final List<String> LAUNCHED = new ArrayList<>();
    private static boolean nextPurchasePaid;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** No purchase is ever pending here. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(ok());
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = held(params.productType);
        main.post(() -> responseListener.onQueryPurchasesResponse(ok(), purchases));
    }

    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener historyListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : held(productType)) {
            records.add(new PurchaseHistoryRecord(purchase.getPurchaseToken(), purchase.getSkus()));
        }
        main.post(() -> historyListener.onPurchaseHistoryResponse(ok(), records));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(ok(), details));
    }

    /** Opens the purchase sheet for the product; it closes unpaid unless a test's call paid for this purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        LAUNCHED.add(sku);
        if (nextPurchasePaid) {
            nextPurchasePaid = false;
            List<Purchase> bought = new ArrayList<>(List.of(new Purchase(sku, false)));
            main.post(() -> listener.onPurchasesUpdated(ok(), bought));
        } else {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "The purchase sheet was closed unpaid."), null));
        }
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener acknowledgeListener) {
        main.post(() -> acknowledgeListener.onAcknowledgePurchaseResponse(ok()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        main.post(() -> consumeListener.onConsumeResponse(ok(), params.purchaseToken));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static List<Purchase> held(String productType) {
        return new ArrayList<>(HELD.getOrDefault(productType, List.of()));
    }

    // ---- a test's own calls

    /** This device's Google account owns the product (for ProductType.SUBS: an active subscription). */
    public static void hold(String productType, String productId) {
        HELD.computeIfAbsent(productType, type -> new ArrayList<>()).add(new Purchase(productId, true));
    }

    /** The next purchase sheet is paid for. */
    public static void payNextPurchase() {
        nextPurchasePaid = true;
    }

    /** The product ids of the purchase sheets launched so far, oldest first. */
    public static List<String> launched() {
        return new ArrayList<>(LAUNCHED);
    }

    /** Back to an account that bought nothing, with no sheet launched. */
    public static void reset() {
        HELD.clear();
        LAUNCHED.clear();
        nextPurchasePaid = false;
    }
}
