/*
 * Gathers static device, network, package and account helpers with instance helpers for sprite
 * tiles, clock strings and a log upload. The profile getters parse the cached user-profile JSON
 * kept in shared preferences and fall back to empty or default strings on any failure. The IP
 * lookup tries the Wi-Fi manager first, then scans network interfaces, then uses a placeholder.
 * The class also acts as the API listener for its own log upload, so responses to that request
 * only come back to the logging callbacks at the end.
 */
package com.lorrilix.nexgtv.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.aspsine.multithreaddownload.util.ListUtils;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils implements ApiResponseListener {

    /**
     * Used only by the instance methods for their error and response logs; static helpers log
     * under fixed tags instead.
     */
    private String TAG = Utils.class.getSimpleName();

    /**
     * Formats byte counts already divided down to mebibytes with exactly two decimals, for example
     * 1572864 bytes becomes "1.50".
     */
    private static final DecimalFormat DF = new DecimalFormat("0.00");

    /**
     * Holds the result of the latest isInternetAvailable call; it is overwritten on every call, so
     * reading it directly gives a stale value until that method runs again.
     */
    static boolean internetAvailable = false;

    public static void showMessage(String message) {
        Log.d("Whitelabled", message);
    }

    public static void showMessage(String name, String msg) {
        Log.d(name, msg);
    }

    /**
     * Both values are divided by 1024 * 1024 as floats before formatting, so 1572864 and 3145728
     * give "1.50M/3.00M".
     */
    public static String getDownloadPerSize(long downloadSize, long totalSize) {
        return DF.format((float) downloadSize / (1024 * 1024)) + "M" + "/" + DF.format((float) totalSize / (1024 * 1024)) + "M";
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start the
     * system installer.
     */
    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * When the model string already starts with the manufacturer, only the model is returned so
     * the brand is not repeated; the check is case-sensitive, so "samsung" with model "SM-G960F"
     * gives "Samsung SM-G960F".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return Utils.capitalize(model);
        } else {
            return Utils.capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest untouched; null or empty input
     * gives an empty string.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Starts the system uninstall screen for the package through a "package:" URI; the new-task
     * flag is needed for the same reason as in installApp.
     */
    public static void unInstallApp(Context context, String packname) {
        Uri packageUri = Uri.parse("package:" + packname);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    /**
     * Reads the archive's manifest without installing it; null means the file could not be parsed
     * as a package.
     */
    public static String getApkFilePackage(Context context, File file) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
        return packageInfo != null ? packageInfo.applicationInfo.packageName : null;
    }

    /**
     * Walks the full installed-package list and stops at the first exact name match; a null or
     * empty list, or a null name, yields false.
     */
    public static boolean isAppInstalled(Context context, String appPackage) {
        PackageManager pm = context.getPackageManager();
        boolean isAppInstalled = false;
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (!ListUtils.isEmpty(packageInfos)) {
            for (PackageInfo packageInfo : packageInfos) {
                if (packageInfo.packageName.equals(appPackage)) {
                    isAppInstalled = true;
                    break;
                }
            }
        }
        return isAppInstalled;
    }

    /**
     * Same mebibyte conversion as getDownloadPerSize, without the unit suffix.
     */
    public static String getTotalSize(long totalSize) {
        return DF.format((float) totalSize / (1024 * 1024));
    }

    public static String getDownloadedSize(long downloadedSize) {
        return DF.format((float) downloadedSize / (1024 * 1024));
    }

    /**
     * Returns the "mobile" field only when the cached profile carries status code 200 or 212 and a
     * non-blank value; a missing preference, bad JSON or missing keys all end in the catch and
     * give "".
     */
    public static String getRegisteredMobileNumber(Context context) {
        String userMobile = "";
        JSONObject jsonObject = null;
        try {
            String userDetailObject = AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
            jsonObject = new JSONObject(userDetailObject);
            //checking the static code of json that data is present or not
            if (jsonObject.getString("error_code").equals("200") || jsonObject.getString("error_code").equals("212")) {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                String mobileNumber = "";

                if (resultObject.has("mobile"))
                    mobileNumber = resultObject.getString("mobile");
                if (mobileNumber != null && mobileNumber.trim().length() > 0)
                    userMobile = mobileNumber;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userMobile;
    }

    /**
     * Starts from the "OperatorNotFound" default, which is also returned on a blank value or on
     * any parsing exception.
     */
    public static String getRegisteredMobileOperator(Context context) {
        String mobileOperator = "OperatorNotFound";
        JSONObject jsonObject = null;
        try {
            String userDetailObject = AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
            jsonObject = new JSONObject(userDetailObject);
            String registeredMobileOperator = "";
            //checking the static code of json that data is present or not
            if (jsonObject.getString("error_code").equals("200") || jsonObject.getString("error_code").equals("212")) {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                if (resultObject.has("mobile_operator"))
                    registeredMobileOperator = resultObject.getString("mobile_operator");
                if (registeredMobileOperator == null || registeredMobileOperator.trim().length() <= 0)
                    return mobileOperator;
            }
            mobileOperator = registeredMobileOperator;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mobileOperator;
    }

    /**
     * Falls back to "0.0" only if reading the release string throws.
     */
    public static String getDeviceOsVersion() {
        String osVersion = "";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            osVersion = "0.0";
        }
        return osVersion;
    }

    /**
     * Each unit is added only when non-zero and hours wrap at 24, so 3725000 ms gives "1 hr 2 min
     * 5 sec " with a trailing space, 120000 ms gives "2 min ", and any value up to zero gives "0".
     */
    public static String getTimeInDisplayFormat(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        String minutesString = "";
        String hrsString = "";

        if (milliseconds > 0) {

            // Positive values under one second leave every unit at zero, so the result is an empty
            // string rather than "0".
            int seconds = (int) (milliseconds / 1000) % 60;
            int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
            int hrs = (int) ((milliseconds / (1000 * 60 * 60)) % 24);

            if (seconds > 0)
                secondsString = seconds + " sec ";
            if (minutes > 0)
                minutesString = minutes + " min ";
            if (hrs > 0)
                hrsString = hrs + " hr ";

            finalTimerString = finalTimerString + hrsString + minutesString + secondsString;
        } else {
            finalTimerString = "0";
        }
        return finalTimerString;
    }

    /**
     * Any null, unavailable or disconnected active network counts as offline, and an exception
     * while querying also reports false.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            if (conMgr.getActiveNetworkInfo() == null
                    || !conMgr.getActiveNetworkInfo().isAvailable()
                    || !conMgr.getActiveNetworkInfo().isConnected()) {
                Log.v("Utils", "Internet Connection Not Present");
                internetAvailable = false;
            } else {
                internetAvailable = true;
            }
        } catch (Exception e) {
            internetAvailable = false;
        }
        return internetAvailable;
    }

    public static String getDeviceIpAddress(Context context) {
        String ipAddress = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connManager != null ? connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
        if (wifiInfo != null && wifiInfo.isConnected()) {
            ipAddress = getWifiIp(context);
        }
        if (TextUtils.isEmpty(ipAddress)) {
            ipAddress = getNetworkInterfaceIpAddress(context);
        }

        if (TextUtils.isEmpty(ipAddress))
            ipAddress = "00.00.00.00";

        return ipAddress;
    }

    private static String getWifiIp(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
            int ip = mWifiManager.getConnectionInfo().getIpAddress();

            return ((ip & 0xFF) + "." +
                    ((ip >> 8) & 0xFF) + "." +
                    ((ip >> 16) & 0xFF) +
                    "." + ((ip >> 24) & 0xFF));
        }
        return null;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order; IPv6 addresses
     * are skipped and any exception during the scan gives null.
     */
    public static String getNetworkInterfaceIpAddress(Context context) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        String ipAddress = inetAddress.getHostAddress();
                        if (!TextUtils.isEmpty(ipAddress)) {
                            return ipAddress;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Reads versionName for the running application's own package; "0.0" is returned if the
     * package lookup fails.
     */
    public static String getAppVersion() {
        PackageManager pm = NexgTvApplication.getInstance().getPackageManager();
        String appVersion = "";
        try {
            PackageInfo pi = null;
            pi = pm.getPackageInfo(NexgTvApplication.getInstance().getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "0.0";
        }
        return appVersion;
    }

    /**
     * Returns the default zone ID such as "Europe/London", or a "TimeZone/NotFound" marker if
     * reading it throws.
     */
    public static String getTimeZoneOfDevice() {
        String deviceTimeZone = "";

        try {
            deviceTimeZone = TimeZone.getDefault().getID();
        } catch (Exception e) {
            deviceTimeZone = "TimeZone/NotFound";
            e.printStackTrace();
        }
        return deviceTimeZone;
    }

    /**
     * No active network and a disconnected one both report "2G", the same label as slow mobile
     * links, so callers cannot tell offline from 2G here.
     */
    public static String getNetworkMode(Context context) {
        NetworkInfo info = getNetworkInfo(context);

        if (info == null || !info.isConnected()) {
            return "2G";
        }

        return networkMode(info.getType(), info.getSubtype());
    }

    /**
     * The active network info can be null when nothing is connected, which getNetworkMode checks
     * before use.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Any connection type that is neither Wi-Fi nor mobile, such as Ethernet, also falls to "2G".
     */
    public static String networkMode(int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // only HSDPA, HSUPA and HSPA count as 3G and LTE as 4G; everything else is reported as 2G
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    return "2G";
            }
        } else {
            return "2G";
        }
    }

    public static void showCustomToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Formats the current time in the default zone and locale with the caller's pattern, such as
     * "yyyy-MM-dd HH:mm:ss"; an invalid pattern throws inside the try and yields the all-zero
     * fallback.
     */
    public static String getDateTimeInFormat(String timeStampFormat) {
        String timeStamp = "";
        try {
            // Get Current Timestamp
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeStampFormat);
            timeStamp = simpleDateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            timeStamp = "0000-00-00 00:00:00";
        }
        return timeStamp;
    }

    /**
     * Uses the name of the first device account of the fixed type in getAccount; no account or any
     * exception gives "".
     */
    public static String getEmail(Context context) {
        String userEmail = "";
        try {
            Account account = getAccount(AccountManager.get(context));

            if (account == null) {
                userEmail = "";
            } else {
                userEmail = account.name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userEmail;
    }

    /**
     * Only the first account of the matching type is used when several exist; an empty array gives
     * null.
     */
    private static Account getAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.amazon.account");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }

    /**
     * Returns the platform ANDROID_ID setting for this device.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Prefers "emailaddress" from the cached profile, and if that is absent or blank falls back to
     * the device account from getEmail; both are skipped unless the status code is 200 or 212.
     */
    public static String getRegisteredEmail(Context context) {
        String userEmail = "";
        JSONObject jsonObject = null;
        try {
            String loginResult = AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
            jsonObject = new JSONObject(loginResult);
            //checking the static code of json that data is present or not
            if (jsonObject.getString("error_code").equals("200") || jsonObject.getString("error_code").equals("212")) {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                String email = "";

                if (resultObject.has("emailaddress")) {
                    email = resultObject.getString("emailaddress");
                }
                if (email == null || email.trim().length() <= 0) {
                    email = getEmail(context);
                }
                if (email != null && email.trim().length() > 0) {
                    userEmail = email;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userEmail;
    }

    /**
     * Needs an instance because the catch block logs with the instance TAG; any parse,
     * divide-by-zero or out-of-bounds error is logged and null is returned.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int position, String strWidth, String strHeight, String strColumn) {
        Bitmap adjustedBitmap = null;
        // cuts the tile for the given position out of a grid-shaped sprite bitmap
        try{
            // Position is divided by width times 1000 to get a tile index: with strWidth "10",
            // position 25000 gives index 2, and with 5 columns that is row 0, column 2.
            int width = Integer.parseInt(strWidth) * 1000;
            int r = Integer.parseInt(strHeight);   //row count
            int c = Integer.parseInt(strColumn);    //column count

            int positiorWithinRow = position / width;

            int y = positiorWithinRow / c;  // row number
            int x = positiorWithinRow % c;  // column number

            // Tile size is the sprite size divided by the column and row counts, so integer
            // division drops any leftover pixels at the right and bottom edges.
            int tileWidth = bitmap.getWidth() / c;
            int tileHeight = bitmap.getHeight() / r;

            adjustedBitmap = Bitmap.createBitmap(bitmap, (x * tileWidth), (y * tileHeight), tileWidth, tileHeight);
        }catch (Exception e){
            Log.e(TAG, "getResizedBitmap: "+e);
        }

        return adjustedBitmap;
    }


    /**
     * Hours wrap at 24 and are shown only when non-zero, so 3725 gives "1:02:05" while 65 gives
     * "01:05".
     */
    public String convertSecondsToHMmSs(long seconds) {
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = (seconds / (60 * 60)) % 24;

        return h <= 0 ? String.format("%02d:%02d", m, s) : String.format("%d:%02d:%02d", h, m, s);
    }

    /**
     * Sends the request body as one JSON string with the platform name, plus a fixed header and
     * the saved OTP session id as authorization; this object is passed as the listener with
     * request code 1, and failures while building the request are only logged.
     */
    public void sendRazorpayLogs(Context mContext, JSONArray requestBody) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("payment_request_body", requestBody.toString());
            params.put("platform", AppConstants.platform);
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("appinventiv", "acmemedia");
            headerMap.put("authorization", AppSharedPrefrence.getString(mContext, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makePostRequest(mContext, ApiConstants.API_ADDRESS.SDK_LOGS.path, params, headerMap, this, "SDK Logs", 1);

        } catch (Exception e) {
            Log.e(TAG, "sendRazorpayLogs: " + e);
        }
    }

    /**
     * Receives the server reply to the log upload; whichUrlHit is the code given in
     * sendRazorpayLogs, and the body is only logged.
     */
    @Override
    public void onResponse(String responseString, int whichUrlHit) throws IOException {
        Log.e(TAG, "onResponse: " + whichUrlHit);
        Log.e(TAG, "onResponse: " + responseString);
    }

    /**
     * Upload errors are only logged; nothing retries the request or reports the failure to the
     * caller.
     */
    @Override
    public void onError(String errorMsg, int whichUrlHit) {
        Log.e(TAG, "onError: " + whichUrlHit);
        Log.e(TAG, "onError: " + errorMsg);

    }
}
