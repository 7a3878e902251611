/*
 * Sends the app's analytics events to Firebase Analytics, with one public method per user action.
 * getInstance stores the caller's Context, refreshes the shared FirebaseAnalytics handle and, when
 * no user name is cached, derives one from the stored profile JSON through getUserName. That name
 * is held in a static field and read by the event methods. Most of them build a Bundle with
 * user_name, event_category, event_label and action keys, and skip logging while the cached name
 * is empty. Each event method catches Exception, so a failed log never reaches the caller.
 * logoutEvent clears the cached name, so the next getInstance call reloads it.
 */
package com.lorrilix.nexgtv.firebase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import org.json.JSONObject;

public class FirebaseAnalyticsLog {
    /**
     * Lazily created once and then returned by every getInstance call; nothing resets it.
     */
    private static FirebaseAnalyticsLog firebaseInstance = null;
    /**
     * Shared Firebase handle used by every event method; getInstance replaces it on each call.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Last Context passed to getInstance. getUserName reads preferences through it, so getInstance
     * must run before getUserName can find the stored profile.
     */
    private static Context context;
    /**
     * Cached identity stamped into events. It holds whatever getUserName returned (an email, a
     * mobile number, the text "Username Not Found" or ""), or null after logoutEvent.
     */
    private static String userName;
    /**
     * Returns the shared instance but also updates static state on every call: the context and
     * Firebase handle are replaced, and the user name is reloaded whenever it is null or empty.
     * Because an empty result is retried, a user who logs in after an earlier call is picked up by
     * the next getInstance call. A non-empty name stays cached until logoutEvent clears it.
     */
    public static FirebaseAnalyticsLog getInstance(Context ctx) {
        context = ctx;
        if (firebaseInstance == null) {
            firebaseInstance = new FirebaseAnalyticsLog();
        }
        // Fetched on every call, so the handle always follows the most recent Context passed in.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Reloads only when nothing usable is cached, so a name found earlier is not overwritten
        // by a later profile change until logoutEvent clears it.
        if (userName == null || userName.isEmpty()) {
            userName = getUserName();
        }
        return firebaseInstance;
    }

    public void myAccountProfileEvent(){
        try {
            Bundle bundle = new Bundle();
            // Events are dropped while no user name is known. If userName is null, isEmpty throws
            // and the catch below swallows it, so nothing is logged in either case.
            if (!userName.isEmpty()) {
                bundle.putString("action", "Edit Name - Open Update name popup");
                bundle.putString("user_name", userName + "");
                bundle.putString("event_category", "my_account_profile");
                bundle.putString("event_label", "Edit Name - Open Update name popup");
                firebaseAnalytics.logEvent("my_account_profile", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the child lock toggle under one fixed category. A null isEnable fails when it is
     * unboxed in the branch and is swallowed by the catch, so no event is logged.
     */
    public void childLockEvent(Boolean isEnable){
        try {
            Bundle bundle = new Bundle();
            if (!userName.isEmpty()) {
                if(isEnable){
                    bundle.putString("action", "Enable");
                    bundle.putString("event_label", "Enable");
                }else{
                    bundle.putString("action", "Disabled");
                    bundle.putString("event_label", "Disabled");
                }
                bundle.putString("user_name", userName + "");
                bundle.putString("event_category", "my_account_child_lock");
                firebaseAnalytics.logEvent("my_account_child_lock", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void myAccountSubscriptionEvent(boolean fromPlans, boolean isSubscription, String productName, String productSku){
        try {
            Bundle bundle = new Bundle();
            if (!userName.isEmpty()) {
                // Picks the label text by flow. With user "u", product "Gold" and SKU "S1":
                // fromPlans and isSubscription both true give "u-Subscription-Gold-S1"; fromPlans
                // true with isSubscription false gives "u-Rental-Gold-S1"; fromPlans false gives
                // "u-Redeem-Gold-S1" whatever isSubscription is.
                if (fromPlans) {
                    if (isSubscription) {
                        bundle.putString("action", userName + "-Subscription-" + productName + "-" + productSku);
                        bundle.putString("event_label", userName + "-Subscription-" + productName + "-" + productSku);

                    } else {
                        bundle.putString("action", userName + "-Rental-" + productName + "-" + productSku);
                        bundle.putString("event_label", userName + "-Rental-" + productName + "-" + productSku);
                    }
                } else {
                    bundle.putString("action", userName + "-Redeem-" + productName + "-" + productSku);
                    bundle.putString("event_label", userName + "-Redeem-" + productName + "-" + productSku);
                }
                bundle.putString("user_name", userName + "");
                bundle.putString("event_category", "my_account_subscription");
                firebaseAnalytics.logEvent("my_account_subscription", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the chosen price twice: inside the action and label text, and as its own cart_price
     * key. For example, user "u" with price "199" yields "u-Selected Plan-199".
     */
    public void cartSelectionEvent(String planPrice){
        try {
            Bundle bundle = new Bundle();
            if (!userName.isEmpty()) {
                bundle.putString("action", userName + "-Selected Plan-" + planPrice);
                bundle.putString("user_name", userName);
                bundle.putString("cart_price", planPrice);
                bundle.putString("event_category", "cart_selection");
                bundle.putString("event_label", userName + "-Selected Plan-" + planPrice);
                firebaseAnalytics.logEvent("cart_selection", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Label order is user, gateway, SKU, price; for example "u-Card-S1-199". The price goes under
     * the key price here, while the checkout event below sends it as pack_price under a different
     * event name.
     */
    public void paymentGatwaySeletionEvent(String price, String productSku, String paymentName){
        try {
            Bundle bundle = new Bundle();
            if (!userName.isEmpty()) {
                bundle.putString("action", userName + "-" + paymentName + "-" + productSku + "-" + price);
                bundle.putString("user_name", userName);
                bundle.putString("gateway", paymentName);
                bundle.putString("price", price);
                bundle.putString("pack_code", productSku);
                bundle.putString("event_category", "payment_gateway_selection");
                bundle.putString("event_label", userName + "-" + paymentName + "-" + productSku + "-" + price);
                firebaseAnalytics.logEvent("payment_gateway_selection", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same text layout as the selection event, but logged as payment_gateway_checkout with the
     * price under pack_price.
     */
    public void paymentGatwayCheckoutEvent(String price, String productSku, String paymentName){
        try {
            Bundle bundle = new Bundle();
            if (!userName.isEmpty()) {
                bundle.putString("action", userName + "-" + paymentName + "-" + productSku + "-" + price);
                bundle.putString("user_name", userName);
                bundle.putString("pack_code", productSku);
                bundle.putString("gateway", paymentName);
                bundle.putString("pack_price", price);
                bundle.putString("event_category", "payment_gateway_checkout");
                bundle.putString("event_label", userName + "-" + paymentName + "-" + productSku + "-" + price);
                firebaseAnalytics.logEvent("payment_gateway_checkout", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The label is user, contentName, productSku in that order. The separate keys carry productSku
     * under content_name and contentName under content_code.
     */
    public void watchListEvent(String contentName, String productSku){
        try {
            Bundle bundle = new Bundle();
            if (!userName.isEmpty()) {
                bundle.putString("action", userName + "-" + contentName + "-" + productSku);
                bundle.putString("user_name", userName);
                bundle.putString("content_name", productSku);
                bundle.putString("content_code", contentName);
                bundle.putString("event_category", "watchlist");
                bundle.putString("event_label", userName + "-" + contentName + "-" + productSku);
                firebaseAnalytics.logEvent("watchlist", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void videoDownloadEvent(String downloadType, String contentCode, String contentName){
        try {
            Bundle bundle = new Bundle();
            if (!userName.isEmpty()) {
                // Unlike most events here, action and label leave out the user name and read
                // downloadType-contentCode-contentName; the name is still sent under user_name.
                bundle.putString("action", downloadType + "-" + contentCode + "-" + contentName);
                bundle.putString("user_name", userName);
                bundle.putString("download_type", downloadType);
                bundle.putString("content_name", contentName);
                bundle.putString("content_code", contentCode);
                bundle.putString("event_category", "video_download");
                bundle.putString("event_label", downloadType + "-" + contentCode + "-" + contentName);
                firebaseAnalytics.logEvent("video_download", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareEvent(String shareVia, String contentCode, String contentName){
        try {
            Bundle bundle = new Bundle();
            if (!userName.isEmpty()) {
                // Like the download event, the label starts with shareVia rather than the user
                // name; for example "Mail-C1-Title".
                bundle.putString("action", shareVia + "-" + contentCode + "-" + contentName);
                bundle.putString("user_name", userName);
                bundle.putString("content_name", contentName);
                bundle.putString("share_via", shareVia);
                bundle.putString("content_code", contentCode);
                bundle.putString("event_category", "share");
                bundle.putString("event_label", shareVia + "-" + contentCode + "-" + contentName);
                firebaseAnalytics.logEvent("share", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the raw page name as page_title, and also appends it to the user name in action and
     * label; for example "u-Home".
     */
    public void screenView(String currentTabPageName){
        try {
            Bundle bundle = new Bundle();
            if (!userName.isEmpty()) {
                bundle.putString("action", userName + "-" + currentTabPageName);
                bundle.putString("user_name", userName + "");
                bundle.putString("event_category", "screen_view");
                bundle.putString("event_label", userName + "-" + currentTabPageName);
                bundle.putString("page_title", currentTabPageName);
                bundle.putString("event_category", "screen_view");
                bundle.putString("event_label", userName + "-" + currentTabPageName);
                firebaseAnalytics.logEvent("screen_view", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a fixed "login successfully" label for the cached user.
     */
    public void loginEvent(){
        try {
            Bundle bundle = new Bundle();
            if (!userName.isEmpty()) {
                bundle.putString("user_name", userName);
                bundle.putString("action", userName + "-login successfully");
                bundle.putString("event_category", "login");
                bundle.putString("event_label", userName + "-login successfully");
                firebaseAnalytics.logEvent("login", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a fixed "signup successfully" label for the cached user.
     */
    public void signUpEvent(){
        try {
            Bundle bundle = new Bundle();
            if (!userName.isEmpty()) {
                bundle.putString("action", userName + "-signup successfully");
                bundle.putString("user_name", userName);
                bundle.putString("event_category", "sign_up");
                bundle.putString("event_label", userName + "-signup successfully");
                firebaseAnalytics.logEvent("sign_up", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the logout under the current name, then sets userName to null inside the guard, so the
     * event still carries the name being logged out. Until getInstance runs again, methods that
     * call userName.isEmpty() without a null check throw into their catch and log nothing.
     * contentViewed and searchEvent check for null and simply skip.
     */
    public void logoutEvent(){
        try {
            Bundle bundle = new Bundle();
            if (!userName.isEmpty()) {
                bundle.putString("user_name", userName);
                bundle.putString("event_category", "logout");
                bundle.putString("event_label", userName + "-logout successfully");
                bundle.putString("action", userName + "-logout successfully");
                firebaseAnalytics.logEvent("logout", bundle);
                userName = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void videoEvent(String videoName, String action, String campaignCode, String playbackTime){
        try {
            // All four arguments must be non-null. Any null skips the event entirely instead of
            // letting concatenation write the text "null" into the label.
            if (videoName != null && action != null && campaignCode != null && playbackTime != null) {
                if (!userName.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", userName + "-" + videoName + "-" + action + "-" + campaignCode + "-" + playbackTime);
                    bundle.putString("user_name", userName);
                    bundle.putString("event_category", "users_video");
                    bundle.putString("event_label", userName + "-" + videoName + "-" + action + "-" + campaignCode + "-" + playbackTime);
                    firebaseAnalytics.logEvent("users_video", bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void userEvent(String channelName, String action, String campaignName, String campaignCode){
        try {
            // Every argument must be non-null. The action argument is sent as content_name and
            // campaignName as content_type, while channelName appears only inside the action and
            // label text.
            if (channelName != null && action != null && campaignName != null && campaignCode != null) {
                if (!userName.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", userName + "-" + channelName + "-" + action + "-" + campaignName + "-" + campaignCode);
                    bundle.putString("user_name", userName);
                    bundle.putString("content_name", action);
                    bundle.putString("content_type", campaignName);
                    bundle.putString("content_code", campaignCode);
                    bundle.putString("event_category", "users");
                    bundle.putString("event_label", userName + "-" + channelName + "-" + action + "-" + campaignName + "-" + campaignCode);
                    firebaseAnalytics.logEvent("users", bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void viewTimeEvent(String watchingType, String contentName, String contentType, String contentCode){
        try {
            if (!userName.isEmpty()) {
                Bundle bundle = new Bundle();
                // Appends "s" after watchingType. For example, user "u", watchingType "30",
                // contentName "N", contentType "T" and contentCode "C" produce "u-30s-N-T-C".
                bundle.putString("action", userName + "-" + watchingType + "s-" + contentName + "-" + contentType + "-" + contentCode);
                bundle.putString("user_name", userName);
                bundle.putString("content_name", contentName);
                bundle.putString("content_type", contentType);
                bundle.putString("content_code", contentCode);
                bundle.putString("event_category", "video_viewtime");
                bundle.putString("event_label", userName + "-" + watchingType + "s-" + contentName + "-" + contentType + "-" + contentCode);
                firebaseAnalytics.logEvent("video_viewtime", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets two user-level properties on the shared handle without consulting the cached user name,
     * so it runs even when userName is empty or null.
     */
    public void setUserProperty(String deviceID, String userProfileName){
        try {
            firebaseAnalytics.setUserProperty("Device_Id",deviceID);
            firebaseAnalytics.setUserProperty("Name", userProfileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void contentViewed(String contentName, String contentType, String contentCode){
        try {
            // Checks for null before isEmpty, so after logoutEvent this method skips quietly
            // instead of going through the catch.
            if (userName != null && !userName.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("action", userName + "-" + contentName + "-" + contentType + "-" + contentCode);
                bundle.putString("content_code", contentCode);
                bundle.putString("content_name", contentName);
                bundle.putString("content_type", contentType);
                bundle.putString("user_name", userName);
                bundle.putString("event_category", "view_item");
                bundle.putString("event_label", userName + "-" + contentName + "-" + contentType + "-" + contentCode);
                firebaseAnalytics.logEvent("view_item", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same text layout as contentViewed, but logs it as content_played.
     */
    public void contentPlayed(String contentName, String contentType, String contentCode){
        try {
            if (!userName.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("content_name", contentName);
                bundle.putString("content_type", contentType);
                bundle.putString("content_code", contentCode);
                bundle.putString("user_name", userName);
                bundle.putString("event_category", "content_played");
                bundle.putString("event_label", userName + "-" + contentName + "-" + contentType + "-" + contentCode);
                bundle.putString("action", userName + "-" + contentName + "-" + contentType + "-" + contentCode);
                firebaseAnalytics.logEvent("content_played", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void searchEvent(String searchContent){
        try {
            // Also null-checked; the raw search text is sent as search_item and appended to the
            // user name in the label.
            if (userName != null && !userName.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("action", userName + "-" + searchContent);
                bundle.putString("search_item", searchContent);
                bundle.putString("user_name", userName);
                bundle.putString("event_category", "search");
                bundle.putString("event_label", userName + "-" + searchContent);
                firebaseAnalytics.logEvent("search", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the event with the integer played=1. adSkipped sends the same event name, ad_played,
     * with skipped=1 instead, so the two are told apart by which key is present.
     */
    public void adPlayed(){
        try {
            if (!userName.isEmpty()) {
                Bundle b = new Bundle();
                b.putInt("played", 1);
                b.putString("user_name", userName);
                b.putString("event_category", "ad_played");
                b.putString("event_label", userName + "-ad played");
                b.putString("action", userName + "-ad played");
                firebaseAnalytics.logEvent("ad_played", b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no user name guard, so it logs even when userName is empty. It shares the ad_played
     * event name and category with adPlayed.
     */
    public void adSkipped(){
        try {
            Bundle b = new Bundle();
            b.putInt("skipped", 1);
            b.putString("user_name", userName);
            b.putString("event_category", "ad_played");
            b.putString("event_label", userName + "-ad skipped");
            b.putString("action", userName + "-ad skipped");
            firebaseAnalytics.logEvent("ad_played", b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports the device model, OS release, SDK level and app version. It runs without the user
     * name guard, so it logs even when userName is empty.
     */
    public void trackDevice(){
        try {
            PackageManager packageManager = NexgTvApplication.getInstance().getPackageManager();
            // Default that is sent when the package lookup below throws NameNotFoundException.
            String appVersion = "0.0";
            try {
                PackageInfo packageInfo;
                packageInfo = packageManager.getPackageInfo(NexgTvApplication.getInstance().getPackageName(), 0);
                appVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putString("device_name", Utils.getDeviceName());
            bundle.putString("android_version", Build.VERSION.RELEASE);
            bundle.putInt("android_sdk", Build.VERSION.SDK_INT);
            bundle.putString("app_version", appVersion);
            bundle.putString("event_category", "device");
            bundle.putString("event_label", userName + "-device");
            bundle.putString("action", userName + "-device");
            firebaseAnalytics.logEvent("device", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads all fields from the map, not from the cached userName. Every key read here must be
     * present and non-null: a missing key makes get return null, toString then throws, and the
     * catch drops the whole event. Values are converted with toString, so any value type is
     * accepted.
     */
    public void purchasedEvent(Map<String,Object> purchase){
        try {
            Bundle bundle = new Bundle();
            // The action and label combine the map's userName, country and sku; for example
            // "u-IN-S1".
            bundle.putString("action",purchase.get("userName").toString() + "-"+purchase.get("country").toString() +"-"+ purchase.get("sku").toString());
            bundle.putString("user_name", purchase.get("userName").toString());
            bundle.putString("amazon_user_id",purchase.get("amazonUserId").toString());
            bundle.putString("country",purchase.get("country").toString());
            bundle.putString("amazon_receipt_id", purchase.get("amazonReceiptId").toString());
            bundle.putString("amazon_purchase_date",purchase.get("amazonPurchaseDate").toString());
            bundle.putString("amazon_cancel_date",purchase.get("amazonCancelDate").toString());
            bundle.putString("amazon_product_type",purchase.get("amazonProductType").toString());
            bundle.putString("sku",purchase.get("sku").toString());
            bundle.putString("user_device",purchase.get("userDevice").toString());
            bundle.putString("session_id",purchase.get("sessionId").toString());
            bundle.putString("app_version",purchase.get("appVersion").toString());
            bundle.putString("android_version",purchase.get("AndroidVersion").toString());
            bundle.putString("event_category", "purchase");
            bundle.putString("event_label", purchase.get("userName").toString() + "-" + purchase.get("country").toString() + "-" + purchase.get("sku").toString());
            firebaseAnalytics.logEvent("purchase", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the user name from the stored profile JSON. It prefers result.emailaddress, then
     * result.mobile, and then the text "Username Not Found" when result exists but has neither. It
     * returns "" when the preference is null, the JSON lacks a result object, or parsing throws.
     * getInstance retries on "", so that case is looked up again on each getInstance call.
     */
    public static String getUserName() {
        String jsonResultProfileInfo = AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        if (jsonResultProfileInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResultProfileInfo);
                if (jsonObject.has("result")) {
                    JSONObject result = jsonObject.getJSONObject("result");
                    String emailAddress = "";
                    if (result.has("emailaddress")) {
                        emailAddress = jsonObject.getJSONObject("result").getString("emailaddress");
                    }
                    // An empty email falls through to the mobile lookup. For example,
                    // {"result":{"emailaddress":"","mobile":"m1"}} returns "m1".
                    if (!emailAddress.equalsIgnoreCase("") && emailAddress != null && !emailAddress.isEmpty()) {
                        return emailAddress;
                    }
                    if (result.has("mobile")) {
                        return result.getString("mobile");
                    } else {
                        // A non-empty placeholder, so events are still logged under it and
                        // getInstance does not retry the lookup.
                        return "Username Not Found";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty name makes most event methods skip logging until a later getInstance call finds
        // a profile.
        return "";
    }
    /**
     * Both arguments must be non-null. The trailer name is sent as content_name and the channel
     * name as content_code; for example "u-T1-Ch1".
     */
    public void trailerEvent(String trailerName, String channelName){
        try {
            if (trailerName != null && channelName != null) {
                if (!userName.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", userName + "-" + trailerName + "-" + channelName);
                    bundle.putString("user_name", userName);
                    bundle.putString("content_name", trailerName);
                    bundle.putString("content_code", channelName);
                    bundle.putString("event_category", "trailer");
                    bundle.putString("event_label", userName + "-" + trailerName + "-" + channelName);
                    firebaseAnalytics.logEvent("trailer", bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
