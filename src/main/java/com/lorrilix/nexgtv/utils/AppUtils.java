package com.lorrilix.nexgtv.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.AppInfo;
import com.lorrilix.nexgtv.models.AssetDetailPageModel;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.models.OfflineModel;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Helpers shared by the screens: device and network facts (the bodies live in {@link Utils}), durations and EPG
 * times, dates, image and share URLs, input checks, and the conversions between the detail, offline and download
 * models. Durations are in seconds; EPG start times ("progtime") are "HH:mm" or "HH:mm:ss" of the day.
 */
public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    // images stored by public id are served by the backend under images/
    private static final String IMAGES_URL = ApiConstants.BASE_URL + "images/";
    private static final String CLOUDINARY_UPLOAD = "/image/upload/";
    private static final Pattern MOBILE_NUMBER = Pattern.compile("(0/91)?[4-9][0-9]{9}");

    public AppUtils() {
    }

    // ---------------------------------------------------------------- device, network, profile

    public static boolean isInternetOn(Context context) {
        return Utils.isInternetAvailable(context);
    }

    public static String getDeviceId(Context context) {
        return Utils.getDeviceId(context);
    }

    public static String getDeviceName() {
        return Utils.getDeviceName();
    }

    public static String getDeviceOsVersion() {
        return Utils.getDeviceOsVersion();
    }

    public static String getDeviceIpAddress(Context context) {
        return Utils.getDeviceIpAddress(context);
    }

    public static String getAppVersion() {
        return Utils.getAppVersion();
    }

    public static String getTimeZoneOfDevice() {
        return Utils.getTimeZoneOfDevice();
    }

    public static String getNetworkMode(Context context) {
        return Utils.getNetworkMode(context);
    }

    public static String getDateTimeInFormat(String timeStampFormat) {
        return Utils.getDateTimeInFormat(timeStampFormat);
    }

    public static String getEmail(Context context) {
        return Utils.getEmail(context);
    }

    public static String getRegisteredEmail(Context context) {
        return Utils.getRegisteredEmail(context);
    }

    public static String getRegisteredMobileNumber(Context context) {
        return Utils.getRegisteredMobileNumber(context);
    }

    public static String getRegisteredMobileOperator(Context context) {
        return Utils.getRegisteredMobileOperator(context);
    }

    /**
     * "mobile" when the signed-in profile (the USER_PROFILE_INFO json) has a mobile number, else "emailaddress".
     */
    public static String getUserType(String profileInfo) {
        try {
            JSONObject result = new JSONObject(profileInfo).getJSONObject("result");
            if (result.optString("mobile").trim().length() > 0) {
                return "mobile";
            }
        } catch (Exception e) {
            Log.d(TAG, "getUserType: " + e);
        }
        return "emailaddress";
    }

    // ---------------------------------------------------------------- UI

    public static void showToast(Context context, String message) {
        Utils.showCustomToast(context, message);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void hideKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---------------------------------------------------------------- input

    /**
     * The number typed by the user without spaces, dashes, "+91" or a leading 0.
     */
    public static String checkMobileNo(String mobileNo) {
        if (mobileNo == null) {
            return "";
        }
        String number = mobileNo.replaceAll("[\\s-]", "");
        if (number.startsWith("+91")) {
            number = number.substring(3);
        } else if (number.length() > 10 && number.startsWith("91")) {
            number = number.substring(2);
        }
        while (number.length() > 10 && number.startsWith("0")) {
            number = number.substring(1);
        }
        return number;
    }

    public static boolean isValidPhone(Context context, String phone) {
        return phone != null && MOBILE_NUMBER.matcher(phone).matches();
    }

    public static boolean isValidEmail(Context context, String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The date of birth as typed ("dd MMMM yyyy"), or null when none was given.
     */
    public static String getUserDob(String dob) {
        if (dob == null || dob.trim().isEmpty()) {
            return null;
        }
        return dob.trim();
    }

    /** the user's age in whole years today, from a birth date (month 0-11, as the date dialogs give it) */
    public static int getAge(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        if (today.get(Calendar.MONTH) < month || today.get(Calendar.MONTH) == month && today.get(Calendar.DAY_OF_MONTH) < day) {
            age--;
        }
        return age;
    }

    /** the same from a profile's dob, "yyyy M d" as the age dialogs save it or "yyyy-MM-dd" */
    public static int getAge(String dob) {
        String[] date = dob.trim().split("\\D+");
        return getAge(Integer.parseInt(dob.substring(0, 4).trim()), date.length > 1 ? Integer.parseInt(date[1]) - 1 : 0,
                date.length > 2 ? Integer.parseInt(date[2]) : 1);
    }

    // ---------------------------------------------------------------- durations (seconds) and EPG times

    public static long getSeconds(String hours, String min, String sec) {
        return toInt(hours) * 3600L + toInt(min) * 60L + toInt(sec);
    }

    /**
     * "1 hr 20 mins", "20 mins" or "" when there is no whole minute.
     */
    public static String getDuration(String hours, String min) {
        int h = toInt(hours);
        int m = toInt(min);
        StringBuilder text = new StringBuilder();
        if (h > 0) {
            text.append(h).append(" hr");
        }
        if (m > 0) {
            text.append(text.length() > 0 ? " " : "").append(m).append(m == 1 ? " min" : " mins");
        }
        return text.toString();
    }

    /**
     * Like {@link #getDuration(String, String)}, with the seconds added when under an hour.
     */
    public static String getDuration(String hours, String min, String sec) {
        String text = getDuration(hours, min);
        int s = toInt(sec);
        if (toInt(hours) == 0 && s > 0) {
            text = text + (text.isEmpty() ? "" : " ") + s + " secs";
        }
        return text;
    }

    /**
     * Elapsed-time prefix of a player clock: "1:05:" or "05:"; the caller appends the seconds.
     */
    public static String getDurationForProgressBar(String hours, String min) {
        int h = toInt(hours);
        int m = toInt(min);
        return h > 0 ? String.format(Locale.US, "%d:%02d:", h, m) : String.format(Locale.US, "%02d:", m);
    }

    public static String getShowDuration(String durationSeconds) {
        long seconds = toInt(durationSeconds);
        return getDuration(String.valueOf(seconds / 3600), String.valueOf((seconds % 3600) / 60));
    }

    /**
     * Time left of a watch, "1h 5m" or "12m" (under a minute: "45s").
     */
    public static String getContinueWatchDuration(String durationSeconds) {
        long seconds = toInt(durationSeconds);
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        if (h > 0) {
            return h + "h " + m + "m";
        }
        return m > 0 ? m + "m" : (seconds % 60) + "s";
    }

    /**
     * End of a show as "HH:mm": its start plus its duration in seconds ("0" gives the start itself).
     */
    public static String addTimeInterval(String progtime, String durationSeconds) {
        Calendar time = showStart(progtime);
        if (time == null) {
            return "";
        }
        time.add(Calendar.SECOND, toInt(durationSeconds));
        return new SimpleDateFormat("HH:mm", Locale.US).format(time.getTime());
    }

    /**
     * Same as {@link #addTimeInterval} on the 12-hour clock of the EPG list ("08:30 PM").
     */
    public static String getTimeIntervalForEPGAdapter(String progtime, String durationSeconds) {
        Calendar time = showStart(progtime);
        if (time == null) {
            return "";
        }
        time.add(Calendar.SECOND, toInt(durationSeconds));
        return new SimpleDateFormat("hh:mm a", Locale.US).format(time.getTime());
    }

    /**
     * Percentage of today's show already played, 0 to 100.
     */
    public static int getShowProgress(String progtime, String durationSeconds) {
        Calendar start = showStart(progtime);
        long duration = toInt(durationSeconds) * 1000L;
        if (start == null || duration <= 0) {
            return 0;
        }
        long played = System.currentTimeMillis() - start.getTimeInMillis();
        return (int) Math.max(0, Math.min(100, played * 100 / duration));
    }

    public static String getShowPassedDuration(String progtime) {
        Calendar start = showStart(progtime);
        if (start == null) {
            return "";
        }
        long passed = Math.max(0, (System.currentTimeMillis() - start.getTimeInMillis()) / 1000);
        return getShowDuration(String.valueOf(passed));
    }

    private static Calendar showStart(String progtime) {
        if (progtime == null) {
            return null;
        }
        String[] parts = progtime.trim().split(":");
        if (parts.length < 2) {
            return null;
        }
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, toInt(parts[0]));
        time.set(Calendar.MINUTE, toInt(parts[1]));
        time.set(Calendar.SECOND, parts.length > 2 ? toInt(parts[2]) : 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- dates

    /**
     * The next {@code days} dates from today as "yyyy-MM-dd" (the EPG's from_date).
     */
    public static List<String> getDate(int days) {
        List<String> dates = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < days; i++) {
            dates.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * The same dates as {@link #getDate(int)} for display: "Today", "Tomorrow", then "Mon, 05 Aug".
     */
    public static List<String> getDateForUI(int days) {
        List<String> dates = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM", Locale.US);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < days; i++) {
            dates.add(i == 0 ? "Today" : i == 1 ? "Tomorrow" : format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * Tab titles of the weekly schedule from today: "Today", then "Tue 06".
     */
    public static String[] getDaysAndDate(int days) {
        String[] titles = new String[days];
        SimpleDateFormat format = new SimpleDateFormat("EEE dd", Locale.US);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < days; i++) {
            titles[i] = i == 0 ? "Today" : format.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return titles;
    }

    /**
     * A server date ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or epoch seconds) as "05 August 2024"; anything else
     * is returned as it came.
     */
    public static String getDateTimeInWordFormat(String dateTime) {
        if (dateTime == null || dateTime.trim().isEmpty()) {
            return "";
        }
        String value = dateTime.trim();
        SimpleDateFormat words = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
        if (value.matches("\\d{9,10}")) {
            return words.format(new Date(Long.parseLong(value) * 1000L));
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return words.format(new SimpleDateFormat(pattern, Locale.US).parse(value));
            } catch (ParseException ignored) {
            }
        }
        return value;
    }

    /**
     * "Day" or "Days" after a pack's validity.
     */
    public static String getPackValidityDays(int validity) {
        return validity == 1 ? "Day" : "Days";
    }

    // ---------------------------------------------------------------- files

    /**
     * Where the camera writes the profile photo (the app's pictures folder).
     */
    public static String getFilePath() {
        Context context = NexgTvApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, "profile_pic.jpg").getAbsolutePath();
    }

    /**
     * The picture at {@code path}, decoded at the smallest power-of-two scale still at least width x height.
     */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int scale = 1;
        while (bounds.outWidth / (scale * 2) >= width && bounds.outHeight / (scale * 2) >= height) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }

    // ---------------------------------------------------------------- image and share URLs

    /**
     * URL of the image stored under a public id on the backend ({@code <base>images/<id>}, the wanted size in the
     * query), cropped to height x width (0 = free). A full URL is used as it is, sized when it is a Cloudinary
     * upload URL.
     */
    public static String makeCloudinaryImageUrl(int height, int width, String publicId) {
        return imageUrl(publicId, height, width, "fill");
    }

    /**
     * Like {@link #makeCloudinaryImageUrl} but scaled to fit the screen without cropping (intro pages).
     */
    public static String makeInstructionCloudinaryImageUrl(int height, int width, String publicId) {
        return imageUrl(publicId, height, width, "fit");
    }

    public static String resizeImageUrl(int height, int width, String url) {
        return resize(url, height, width, "fill", 0);
    }

    public static String resizeImageUrlAndMakeRoundCorner(int height, int width, String url, int radius) {
        return resize(url, height, width, "fill", radius);
    }

    /**
     * Like {@link #resizeImageUrlAndMakeRoundCorner} but keeping the whole image inside the size (no crop).
     */
    public static String resizeImageUrlAndMakeRoundCornerImageSize(int height, int width, String url, int radius) {
        return resize(url, height, width, "limit", radius);
    }

    /**
     * The image at {@code url} at width x height; a "Portrait" image gets the larger side as its height.
     */
    public static String transformImageUrl(String url, int width, int height, String orientation) {
        if ("Portrait".equalsIgnoreCase(orientation) && width > height) {
            return resizeImageUrl(width, height, url);
        }
        return resizeImageUrl(height, width, url);
    }

    /**
     * Web page of an asset: {@code <base>share/<name as slug>/<code>}.
     */
    public static String makeShareUrl(String name, String code) {
        String slug = name == null ? "" : name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
        return ApiConstants.BASE_URL + "share/" + (slug.isEmpty() ? "asset" : slug) + "/" + code;
    }

    private static String imageUrl(String publicId, int height, int width, String crop) {
        if (publicId == null || publicId.trim().isEmpty()) {
            return "";
        }
        if (publicId.startsWith("http://") || publicId.startsWith("https://")) {
            return resize(publicId, height, width, crop, 0);
        }
        String query = (height > 0 ? "h=" + height + "&" : "") + (width > 0 ? "w=" + width + "&" : "") + "crop=" + crop;
        return IMAGES_URL + publicId.trim() + "?" + query;
    }

    // a Cloudinary upload URL gets the transformation after "/image/upload/"; any other URL stays as it is
    private static String resize(String url, int height, int width, String crop, int radius) {
        if (url == null || url.trim().isEmpty()) {
            return "";
        }
        int at = url.indexOf(CLOUDINARY_UPLOAD);
        if (at < 0) {
            return url;
        }
        String transformation = (height > 0 ? "h_" + height + "," : "") + (width > 0 ? "w_" + width + "," : "")
                + "c_" + crop + (radius > 0 ? ",r_" + radius : "");
        int end = at + CLOUDINARY_UPLOAD.length();
        return url.substring(0, end) + transformation + "/" + url.substring(end);
    }

    // ---------------------------------------------------------------- offline models

    /**
     * The downloadable facts of a detail page as a list item.
     */
    public ItemModel makeOffLineAssetDetail(AssetDetailPageModel asset) {
        ItemModel item = new ItemModel();
        item.code = asset.code;
        item.name = asset.name;
        item.title = asset.name;
        item.type = asset.type;
        item.charge_code = asset.charge_code;
        item.content_id = asset.content_id;
        item.show_id = asset.show_id;
        item.asset_mongo_id = asset.asset_mongo_id;
        item.synopsis = asset.synopsis;
        item.languages = asset.languages;
        item.release_date = asset.release_date;
        item.channel_name = asset.channel_name;
        item.duration = asset.duration;
        item.hours = asset.hours;
        item.min = asset.min;
        item.sec = asset.sec;
        item.thumbnail = asset.thumbnail;
        item.image_public_id = asset.image_public_id;
        item.thumbnail_cloudfront_url = asset.thumbnail_cloudfront_url;
        item.download_rights = asset.download_rights;
        item.download_url = asset.download_url;
        item.content_availability = asset.content_availability;
        return item;
    }

    /**
     * The row saved in the offline table for a list item.
     */
    public OfflineModel makeOffLineModel(ItemModel item) {
        OfflineModel offline = new OfflineModel();
        offline.code = item.code;
        offline.title = item.name != null ? item.name : item.title;
        offline.type = item.type;
        offline.image = item.getImage() != null ? item.getImage() : item.image;
        offline.thumbnail_cloudfront_url = item.thumbnail_cloudfront_url;
        offline.asset_mongo_id = item.asset_mongo_id;
        offline.hour = item.hours;
        offline.min = item.min;
        offline.sec = item.sec;
        offline.download_url = item.download_url;
        offline.size = item.download_url != null ? item.download_url.sd_size : item.size;
        offline.content_availability = item.content_availability;
        return offline;
    }

    /**
     * The download task of a saved offline row (to pause or resume it).
     */
    public AppInfo makeAppInfoObjectFormOfflineObject(OfflineModel offline) {
        AppInfo info = new AppInfo();
        info.setId(notificationId(offline.code));
        info.code = offline.code;
        info.ref_code = offline.ref_code;
        info.season_no = offline.season_no;
        info.episode_no = offline.episode_no;
        info.total_episode = offline.total_episode;
        info.type = offline.type;
        info.hour = offline.hour;
        info.min = offline.min;
        info.sec = offline.sec;
        info.size = offline.size;
        info.download_status = offline.download_status;
        info.setName(offline.title);
        info.setUrl(offline.url);
        info.setImage(offline.image);
        info.setThumbnail_cloudfront_url(offline.thumbnail_cloudfront_url);
        info.setProgress(toInt(offline.percent));
        return info;
    }

    // the download notification id is the number in the code's last three characters (as DownloadService reads it)
    private static int notificationId(String code) {
        if (code != null && code.length() >= 3) {
            try {
                return Integer.parseInt(code.substring(code.length() - 3));
            } catch (NumberFormatException ignored) {
            }
        }
        return code == null ? 0 : code.hashCode() & 0xfff;
    }
}
