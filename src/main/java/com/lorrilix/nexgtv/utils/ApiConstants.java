/*
 * Builds every backend endpoint URL once, when the classes load. BASE_URL is read from a system
 * property and given a trailing slash, and each API_ADDRESS constant derives its fixed path from
 * it, so changing the property after loading has no effect.
 */
package com.lorrilix.nexgtv.utils;

import java.util.Locale;

/**
 * Addresses of the app's backend. The base URL is the system property {@code nexgtv.api}
 * (default {@code http://127.0.0.1:8080/}, the backend stand-in on this machine); every endpoint is
 * {@code <base>api/<endpoint name in lower case>}.
 */
public class ApiConstants {

    static final String BASE_URL = withSlash(System.getProperty("nexgtv.api", "http://127.0.0.1:8080/"));

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public enum API_ADDRESS {
        ACTIVATION_CODE,
        ADDVOUCHERS,
        ADD_UPDATE_PROFILE,
        ALLVOUCHERS,
        ASSET_DETAIL_PAGE,
        CATEGORY,
        CATLOGUE_FILTER,
        COUPON_URL,
        DELETE_RESUME_DATA,
        EMAIL_OTP_VERIFICATION,
        GETPACKS,
        GETVIDEOURL,
        GETVIDEOURLFORTRAILER,
        GET_EPG,
        GET_PACKS_BY_GROUP,
        GET_PAYMENTS_MODE,
        HOME_CATEGORY,
        LANGUAGE_BLOCK,
        LANGUAGE_FILTER,
        LIVE_TV_EPG,
        LIVE_TV_TABS,
        LOGOUT_NG,
        PACK_REMOVE,
        PARENTAL_CONTROL_OTP,
        PARENTAL_CONTROL_OTP_VERIFY,
        PASSWORD_COFIRM_NG,
        PASSWORD_RESET_NG,
        PLAYLIST,
        PURCHASE_URL,
        PUSH_REGISTRATION,
        RECOMMEND,
        REDEEM_COUPONS,
        REMINDER,
        RESUME_GET_DATA,
        SAVEDVOUCHERS,
        SDK_LOGS,
        SEASON,
        SENDPURCHASEINFOTOSERVER,
        SEND_SEC_CONTACT_OTP,
        SIGN_UP,
        STREAMING_ANALYTICS_LOG,
        STREAMING_ERROR_LOG,
        STREAMING_VIDEO_LOG,
        STREAMING_WOZA_VIDEO_LOG,
        SUBSCRIBE_PACK,
        TAB_DATA,
        TVSHOW,
        UPDATE_DEVICE_TOKEN,
        UPDATE_PROFILE,
        URL,
        URL_FILLTER,
        VERIFY_OTP_NG,
        VERIFY_OTP_SEC_CONTACT,
        VOD_URL,
        VOUCHERDETAIL;

        public final String path;

        API_ADDRESS() {
            path = BASE_URL + "api/" + name().toLowerCase(Locale.ROOT);
        }
    }
}
