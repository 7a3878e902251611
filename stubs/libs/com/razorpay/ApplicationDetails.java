// A plain stand-in for the Razorpay Custom UI SDK (com.razorpay:customui), which is not served here; written from
// the app's calls, not the library's code. Razorpay is a payment service: this stand-in takes no payment and
// never reports one as made (PaymentData and PaymentResultWithDataListener come from the served checkout AAR).
package com.razorpay;

/** An installed app that can pay by UPI. */
public class ApplicationDetails {
    private final String appName;
    private final String packageName;

    public ApplicationDetails(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
