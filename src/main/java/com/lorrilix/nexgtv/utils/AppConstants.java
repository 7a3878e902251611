package com.lorrilix.nexgtv.utils;

/**
 * Values the whole app shares: the catalogue and platform sent with the API calls, the download states stored in
 * the offline database, the web pages shown in web views and the search settings.
 */
public class AppConstants {

    public static final boolean DEBUG = false;

    // sent as "catlogue" / "platform" with nearly every request; catName is appended to the device id
    public static final String catlogue = "nexgtv";
    public static final String platform = "android";
    public static final String catName = "_nexgtv";

    // simple name of the last listing screen, reported with the streaming logs
    public static String VISITED_SCREEN = "";

    // download_status of a row of the offline tables
    public static final String DOWNLOAD_START = "1";
    public static final String DOWNLOAD_IN_PROGRESS = "2";
    public static final String DOWNLOAD_COMPLETE = "3";
    public static final String DOWNLOAD_IN_COMPLETE = "4";
    public static final String DOWNLOAD_INTERRUPTED = "5";
    public static final String DOWNLOAD_NO_INTERNET = "6";
    // asked for the link of a video to download (same base URL as the API)
    public static final String DOWNLOAD_LINK_URL = ApiConstants.BASE_URL + "downloadlilnk.php?video_url=";

    // info pages, served by the backend (same base URL as the API)
    public static final String FAQ_URL = ApiConstants.BASE_URL + "pages/faq";
    public static final String FAQ_SUBS_URL = ApiConstants.BASE_URL + "pages/faq_subscription";
    public static final String HELP_URL = ApiConstants.BASE_URL + "pages/help";
    public static final String TC_URL = ApiConstants.BASE_URL + "pages/terms";
    public static final String PRIVACY_POLICY = ApiConstants.BASE_URL + "pages/privacy";
    public static final String ABOUT_URL = ApiConstants.BASE_URL + "pages/about";
    public static final String VOUCHER_FAQ_URL = ApiConstants.BASE_URL + "pages/voucher_faq";
    public static final String Coupon_Code_Url = ApiConstants.BASE_URL + "pages/coupon_code";

    // Razorpay's API and the payment service (pre-charge, webhook) can't be had: reached on this machine, same base URL
    public static final String PAYMENT_SERVICE_URL = ApiConstants.BASE_URL;

    // search
    public static final String APPLICATION_ID_ALGOLIA = "NEXGTV";
    public static final String APPLICATION_API_KEY_ALGOLIA = "nexgtv-search-key";
    public static final String INDEX_NAME_ALGOLIA = "catalogue";
}
