// A plain stand-in for the Razorpay Custom UI SDK (com.razorpay:customui), which is not served here; written from
// the app's calls, not the library's code. Razorpay is a payment service: this stand-in takes no payment and
// never reports one as made (PaymentData and PaymentResultWithDataListener come from the served checkout AAR).
package com.razorpay;

/** Answer to {@link Razorpay#getPaymentMethods}: the methods as JSON, or an error. */
public interface PaymentMethodsCallback {
    void onPaymentMethodsReceived(String result);

    void onError(String error);
}
