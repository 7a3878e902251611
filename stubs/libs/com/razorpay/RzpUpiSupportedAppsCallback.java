// A plain stand-in for the Razorpay Custom UI SDK (com.razorpay:customui), which is not served here; written from
// the app's calls, not the library's code. Razorpay is a payment service: this stand-in takes no payment and
// never reports one as made (PaymentData and PaymentResultWithDataListener come from the served checkout AAR).
package com.razorpay;

import java.util.List;

/** Answer to {@link Razorpay#getAppsWhichSupportUpi}. */
public interface RzpUpiSupportedAppsCallback {
    void onReceiveUpiSupportedApps(List<ApplicationDetails> apps);
}
