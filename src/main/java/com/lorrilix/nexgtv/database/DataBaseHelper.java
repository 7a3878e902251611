/*
 * Keeps the app's local SQLite data in one database: a user profile copied from a stored login
 * response, a search history capped at ten entries, download records for single assets and for
 * series episodes, and a recently watched list. Each public method gets the database through
 * getWritableDatabase, builds its own SQL or ContentValues, and copies cursor columns into model
 * objects by hand. The offline table holds one row per asset code, and series rows in it share a
 * ref_code and season_no with the matching rows in the episode table, which is the only link
 * between the two tables. The pause-update methods first read the stored time, downloaded size and
 * percent and then write them back, so those reads must come before the row is replaced.
 */
package com.lorrilix.nexgtv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrilix.nexgtv.models.AppInfo;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.LoginBean;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of SQLiteOpenHelper, so the framework calls onCreate when the database file is new and
 * onUpgrade when DATABASE_VERSION is higher than the version stored in the file. Every column
 * apart from the autoincrement ids is declared TEXT, so sizes, percents, times and episode numbers
 * are stored and compared as text.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 4;
    // Database Name
    private static final String DATABASE_NAME = "nexgtv";
    // Table Name
    private static final String TABLE_USER = "user";
    /**
     * These tables and the recently watched table are created in onCreate; offline and
     * offline_episode have the same columns, except that only offline_episode has episode_no.
     */
    private static final String TABLE_SEARCH = "search";
    private static final String TABLE_OFFLINE = "offline";
    private static final String TABLE_OFFLINE_EPISODE = "offline_episode";

    // User table Column name
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_ID = "id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_USER_NAME = "username";
    private static final String KEY_USER_IMAGE = "user_image";
    /**
     * image_public_id appears only in the recently watched table, not in the user table that the
     * keys above it describe.
     */
    private static final String KEY_IMAGE_PUBLIC_ID = "image_public_id";
    private static final String KEY_DOB = "dob";
    private static final String KEY_FB_ID = "fb_id";
    private static final String KEY_GPLUS_ID = "g_id";
    private static final String KEY_TWITTER_ID = "tw_id";
    /**
     * addUserDetail fills this from the sessionId key of the login JSON and writes an empty string
     * when that key is absent.
     */
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_JOINED_ON = "joined";
    private static final String KEY_LAST_ACTIVED_ON = "last_active";
    private static final String KEY_LAST_USED_DEVICE_ID = "last_used_device_id";
    private static final String KEY_OPERATOR = "operator";

    // Search table Column name
    private static final String KEY_SEARCH_NAME = "search_name";

    // Download table column name
    private static final String KEY_TITLE = "title";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_URL = "url";
    /**
     * size receives the size_converted argument, while size_float receives AppInfo.size; the
     * readers below fill both OfflineModel.size and sizeFloat from size_float.
     */
    private static final String KEY_SIZE = "size";
    private static final String KEY_DOWNLOADED_SIZE = "downloaded_size";
    /**
     * download_status is the column that the queries filter on (the literals '1' and '2', and
     * AppConstants.DOWNLOAD_COMPLETE), while status is only stored and read back.
     */
    private static final String KEY_DOWNLOAD_STATUS = "download_status";
    private static final String KEY_STATUS = "status";
    private static final String KEY_CODE = "code";
    private static final String KEY_TYPE = "type";
    private static final String KEY_HOUR = "hour";
    private static final String KEY_MIN = "min";
    private static final String KEY_SEC = "sec";
    /**
     * On insert this gets System.currentTimeMillis(); in a TEXT column the number is kept as a
     * string of digits, so ORDER BY time compares text, which matches numeric order as long as all
     * values have the same number of digits.
     */
    private static final String KEY_TIME = "time";
    private static final String KEY_SIZE_FLOAT = "size_float";
    private static final String KEY_PERCENT = "percent";

    //offline episode table columns name
    private static final String KEY_REF_CODE = "ref_code";
    /**
     * ref_code and season_no identify one season of a series; an offline row and its episode rows
     * for the same season carry the same pair, and the series queries and deletes match on both
     * values.
     */
    private static final String KEY_SEASON_NO = "season_no";
    private static final String KEY_EPISODE_NO = "episode_no";
    /**
     * total_episode is also the column that onUpgrade tries to add to an offline table that lacks
     * it.
     */
    private static final String KEY_TOTAL_EPISODE = "total_episode";

    // recently watched table column name
    private static final String RECENTLY_WATCHED = "recently_watched";

    /**
     * This _id is a plain TEXT column filled from AssetModel._id in the recently watched table; it
     * is not the autoincrement key, which is the column named id in the user and search tables.
     */
    private static final String KEY_ASSET_ID = "_id";
    private static final String KEY_CHANNEL_NAME = "channel_name";
    private static final String KEY_CHARGE_CODE = "charge_code";
    private static final String KEY_NAME = "name";
    private static final String KEY_SYNOPSIS = "synopsis";
    private static final String KEY_BANNER_URL = "banner_url";
    private static final String KEY_AD_STATUS = "ad_status";
    private static final String KEY_CONTENT_ID = "content_id";
    private static final String KEY_NEXT_TITLE = "nextTitle";
    private static final String KEY_ADVERTISEMENT_URL = "advertisement_url";
    private static final String KEY_LANGUAGE = "languages";
    private static final String KEY_BNR_STATUS = "bnr_status";
    private static final String KEY_CATCHUP = "catchup";
    private static final String KEY_DOENLOAD_RIGHT = "download_rights";
    private static final String KEY_CONTENT_TYPE = "contentType";
    private static final String KEY_CONTENT_AVAILABILITY = "content_availability";
    private static final String KEY_CTYPE = "ctype";
    private static final String KEY_VIDEO_ID = "videoid";

    // Table Create Statements
    private String CREATE_USER_DATA;
    /**
     * These create strings are instance fields because both onCreate and onUpgrade assign them
     * just before running them; between calls they only hold the text that was built last.
     */
    private String CREATE_SEARCH_DATA;
    private String CREATE_OFFLINE_DATA;
    private String CREATE_OFFLINE_EPISODE_DATA;
    private String RECENTLY_WATCHED_DATA;

    /**
     * Context passed to the constructor; addUserDetail uses it to read the saved login response
     * from shared preferences.
     */
    Context mContext;

    /**
     * SQLiteOpenHelper opens the database lazily: the constructor only records the name and
     * version, and the tables are created or upgraded on the first getWritableDatabase call made
     * by any method below.
     */
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Every statement here uses CREATE TABLE IF NOT EXISTS, so onUpgrade can call this method
     * again on a database that already has some or all of the tables, and the existing tables and
     * their rows are left as they are.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required table
        CREATE_USER_DATA = " CREATE TABLE IF NOT EXISTS " + TABLE_USER + "(" + KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + KEY_USER_ID + " TEXT" + ", " + KEY_USER_NAME
                + " TEXT" + ", " + KEY_FIRST_NAME + " TEXT" + ", " + KEY_LAST_NAME + " TEXT" + ", " + KEY_MOBILE
                + " TEXT" + ", " + KEY_EMAIL + " TEXT" + ", " + KEY_DOB + " TEXT" + ", " + KEY_USER_IMAGE + " TEXT" + ", "
                + KEY_FB_ID + " TEXT" + ", " + KEY_GPLUS_ID + " TEXT" + ", " + KEY_TWITTER_ID + " TEXT" + ", "
                + KEY_SESSION_ID + " TEXT" + ", " + KEY_JOINED_ON + " TEXT" + ", " + KEY_LAST_ACTIVED_ON + " TEXT" + ", " + KEY_LAST_USED_DEVICE_ID
                + " TEXT" + ", " + KEY_OPERATOR + " TEXT" + " )";

        // The autoincrement id keeps insertion order; the search history methods order by id
        // ascending, so the first row returned is the oldest search.
        CREATE_SEARCH_DATA = " CREATE TABLE IF NOT EXISTS " + TABLE_SEARCH + "(" + KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " + KEY_SEARCH_NAME + " TEXT" + " )";

        // code is TEXT PRIMARY KEY, so a second insert with the same code fails:
        // SQLiteDatabase.insert returns -1 and the stored row stays unchanged, which is why
        // updateOfflineData deletes the row before inserting it again.
        CREATE_OFFLINE_DATA = " CREATE TABLE IF NOT EXISTS " + TABLE_OFFLINE + "(" + KEY_CODE
                + " TEXT PRIMARY KEY" + ", " + KEY_REF_CODE + " TEXT" + ", " + KEY_SEASON_NO + " TEXT" + ", "
                + KEY_TOTAL_EPISODE + " TEXT" + ", " + KEY_TITLE + " TEXT" + ", " + KEY_URL + " TEXT" + ", "
                + KEY_SIZE + " TEXT" + ", " + KEY_SIZE_FLOAT + " TEXT" + ", " + KEY_DOWNLOADED_SIZE + " TEXT" + ", " + KEY_TYPE
                + " TEXT" + ", " + KEY_HOUR + " TEXT" + ", " + KEY_MIN + " TEXT" + ", " + KEY_SEC + " TEXT" + ", " + KEY_IMAGE
                + " TEXT" + ", " + KEY_TIME + " TEXT" + ", " + KEY_DOWNLOAD_STATUS + " TEXT" + ", " + KEY_PERCENT + " TEXT" + ", "
                + KEY_STATUS + " TEXT" + " )";

        // The episode table uses the same primary key on code; each row also stores episode_no and
        // the ref_code and season_no of the series season it belongs to.
        CREATE_OFFLINE_EPISODE_DATA = " CREATE TABLE IF NOT EXISTS " + TABLE_OFFLINE_EPISODE + "(" + KEY_CODE
                + " TEXT PRIMARY KEY" + ", " + KEY_REF_CODE + " TEXT" + ", " + KEY_SEASON_NO + " TEXT" + ", "
                + KEY_EPISODE_NO + " TEXT" + ", " + KEY_TOTAL_EPISODE + " TEXT" + ", " + KEY_TITLE + " TEXT" + ", " + KEY_URL
                + " TEXT" + ", " + KEY_SIZE + " TEXT" + ", " + KEY_SIZE_FLOAT + " TEXT" + ", " + KEY_DOWNLOADED_SIZE + " TEXT" + ", "
                + KEY_TYPE + " TEXT" + ", " + KEY_HOUR + " TEXT" + ", " + KEY_MIN + " TEXT" + ", " + KEY_SEC + " TEXT" + ", "
                + KEY_IMAGE + " TEXT" + ", " + KEY_TIME + " TEXT" + ", " + KEY_DOWNLOAD_STATUS + " TEXT" + ", " + KEY_PERCENT
                + " TEXT" + ", " + KEY_STATUS + " TEXT" + " )";

        // code is UNIQUE here but no column is the primary key; inserting a recently watched asset
        // whose code is already stored fails and leaves the earlier row in place.
        RECENTLY_WATCHED_DATA = " CREATE TABLE IF NOT EXISTS " + RECENTLY_WATCHED + "(" + KEY_ASSET_ID
                + " TEXT" + "," + KEY_CHANNEL_NAME + " TEXT" + " , " + KEY_TYPE + " TEXT" + ", " + KEY_CODE
                + " TEXT UNIQUE" + ", " + KEY_CHARGE_CODE + " TEXT" + " , " + KEY_NAME + " TEXT" + ", " + KEY_TITLE
                + " TEXT" + ", " + KEY_IMAGE + " TEXT" + ", " + KEY_IMAGE_PUBLIC_ID + " TEXT" + ","
                + KEY_SYNOPSIS + " TEXT" + ", " + KEY_HOUR + " TEXT" + ", " + KEY_MIN + " TEXT" + ", "
                + KEY_SEC + " TEXT" + ", " + KEY_BANNER_URL + " TEXT" + ", " + KEY_AD_STATUS + " TEXT" + ", "
                + KEY_CONTENT_ID + " TEXT" + ", " + KEY_URL + " TEXT" + ", " + KEY_NEXT_TITLE + " TEXT" + ", "
                + KEY_ADVERTISEMENT_URL + " TEXT" + ", " + KEY_LANGUAGE + " TEXT" + ", " + KEY_BNR_STATUS + " TEXT"
                + ", " + KEY_CATCHUP + " TEXT" + ", " + KEY_DOENLOAD_RIGHT + " TEXT" + ", " + KEY_CONTENT_TYPE
                + " TEXT" + " ," + KEY_CONTENT_AVAILABILITY + " TEXT" + ", " + KEY_CTYPE + " TEXT" + ", "+ KEY_VIDEO_ID + " TEXT" + " )";

        // creating table
        db.execSQL(CREATE_USER_DATA);
        // None of the tables references another, so the order of these create calls does not
        // matter.
        db.execSQL(CREATE_SEARCH_DATA);
        db.execSQL(CREATE_OFFLINE_DATA);
        db.execSQL(RECENTLY_WATCHED_DATA);
        db.execSQL(CREATE_OFFLINE_EPISODE_DATA);

    }

    /**
     * The same steps run whatever oldVersion and newVersion are; each step has its own try block,
     * so a failure in one step does not stop the others from running.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Adds total_episode to an existing offline table; if the column already exists, as it
            // does in a table made by onCreate, or the table is missing, SQLite raises an error
            // that is printed and ignored.
            db.execSQL("ALTER TABLE " + TABLE_OFFLINE + " ADD COLUMN " + KEY_TOTAL_EPISODE + " TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CREATE_OFFLINE_DATA = " CREATE TABLE IF NOT EXISTS " + TABLE_OFFLINE + "(" + KEY_CODE + " TEXT PRIMARY KEY"
                    + ", " + KEY_REF_CODE + " TEXT" + ", " + KEY_SEASON_NO + " TEXT" + ", " + KEY_TOTAL_EPISODE + " TEXT" + ", " + KEY_TITLE + " TEXT" + ", "
                    + KEY_URL + " TEXT" + ", " + KEY_SIZE + " TEXT" + ", " + KEY_SIZE_FLOAT + " TEXT" + ", "
                    + KEY_DOWNLOADED_SIZE + " TEXT" + ", " + KEY_TYPE + " TEXT" + ", " + KEY_HOUR + " TEXT" + ", " + KEY_MIN
                    + " TEXT" + ", " + KEY_SEC + " TEXT" + ", " + KEY_IMAGE + " TEXT" + ", " + KEY_TIME + " TEXT" + ", "
                    + KEY_DOWNLOAD_STATUS + " TEXT" + ", " + KEY_PERCENT + " TEXT" + ", " + KEY_STATUS + " TEXT" + " )";
            // IF NOT EXISTS leaves an existing offline table as it is, so the ALTER above is the
            // only column change this method makes to any table that already exists.
            db.execSQL(CREATE_OFFLINE_DATA);
            // Running onCreate here creates whichever of the five tables are still missing and
            // sets every create-string field again with the same text.
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CREATE_OFFLINE_EPISODE_DATA = " CREATE TABLE IF NOT EXISTS " + TABLE_OFFLINE_EPISODE + "(" + KEY_CODE
                    + " TEXT PRIMARY KEY" + ", " + KEY_REF_CODE + " TEXT" + ", " + KEY_SEASON_NO + " TEXT" + ", "
                    + KEY_EPISODE_NO + " TEXT" + ", " + KEY_TOTAL_EPISODE + " TEXT" + ", " + KEY_TITLE + " TEXT" + ", "
                    + KEY_URL + " TEXT" + ", " + KEY_SIZE + " TEXT" + ", " + KEY_SIZE_FLOAT + " TEXT" + ", "
                    + KEY_DOWNLOADED_SIZE + " TEXT" + ", " + KEY_TYPE + " TEXT" + ", " + KEY_HOUR + " TEXT" + ", "
                    + KEY_MIN + " TEXT" + ", " + KEY_SEC + " TEXT" + ", " + KEY_IMAGE + " TEXT" + ", " + KEY_TIME + " TEXT" + ", "
                    + KEY_DOWNLOAD_STATUS + " TEXT" + ", " + KEY_PERCENT + " TEXT" + ", " + KEY_STATUS + " TEXT" + " )";
            // Creates the episode table when the old database did not have one; an existing
            // episode table keeps its old columns.
            db.execSQL(CREATE_OFFLINE_EPISODE_DATA);
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            RECENTLY_WATCHED_DATA = " CREATE TABLE IF NOT EXISTS " + RECENTLY_WATCHED + "(" + KEY_ASSET_ID + " TEXT"
                    + "," + KEY_CHANNEL_NAME + " TEXT" + " , " + KEY_TYPE + " TEXT" + ", " + KEY_CODE
                    + " TEXT UNIQUE" + ", " + KEY_CHARGE_CODE + " TEXT" + " , " + KEY_NAME + " TEXT" + ", " + KEY_TITLE
                    + " TEXT" + ", " + KEY_IMAGE + " TEXT" + ", " + KEY_IMAGE_PUBLIC_ID + " TEXT" + ","
                    + KEY_SYNOPSIS + " TEXT" + ", " + KEY_HOUR + " TEXT" + ", " + KEY_MIN + " TEXT" + ", "
                    + KEY_SEC + " TEXT" + ", " + KEY_BANNER_URL + " TEXT" + ", " + KEY_AD_STATUS + " TEXT" + ", "
                    + KEY_CONTENT_ID + " TEXT" + ", " + KEY_URL + " TEXT" + ", " + KEY_NEXT_TITLE + " TEXT" + ", "
                    + KEY_ADVERTISEMENT_URL + " TEXT" + ", " + KEY_LANGUAGE + " TEXT" + ", " + KEY_BNR_STATUS
                    + " TEXT" + ", " + KEY_CATCHUP + " TEXT" + ", " + KEY_DOENLOAD_RIGHT + " TEXT" + ", "
                    + KEY_CONTENT_TYPE + " TEXT" + " ," + KEY_CONTENT_AVAILABILITY + " TEXT" + ", " + KEY_CTYPE + " TEXT" + ", "
                    + KEY_VIDEO_ID + " TEXT" + " )";
            db.execSQL(RECENTLY_WATCHED_DATA);
            // By the end of this block every table from onCreate exists, even though onCreate is
            // run up to three times on one upgrade.
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @method : addUserDetail
     * @access : public
     * @purpose : saving stored user profile info into database
     */
    public void addUserDetail() {

        // The null check below skips all work when no login response is saved, and then nothing is
        // written.
        String loginResponse = AppSharedPrefrence.getString(mContext, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        if (loginResponse != null) {
            try {
                JSONObject mJsonObject = new JSONObject(loginResponse);
                // JSONObject.getString throws JSONException when a key is missing; the catch at
                // the end swallows it, so a missing key means that no user row is written at all.
                String error_code = mJsonObject.getString("error_code");
                // Only the error_code "200" goes on to the insert; any other code writes nothing
                // and returns silently.
                if (error_code.equals("200")) {
                    JSONObject mInfoJsonObject = mJsonObject.getJSONObject("result");

                    // Every field here except sessionId is read with getString and so must be
                    // present; one missing key aborts the method before getWritableDatabase is
                    // reached.
                    String mobile = mInfoJsonObject.getString("mobile");
                    String first_name = mInfoJsonObject.getString("first_name");
                    String last_name = mInfoJsonObject.getString("last_name");
                    String user_image = mInfoJsonObject.getString("user_image");
                    String fb_id = mInfoJsonObject.getString("fb_id");
                    String tw_id = mInfoJsonObject.getString("tw_id");
                    String g_id = mInfoJsonObject.getString("g_id");
                    String email = mInfoJsonObject.getString("email");
                    String sessionId;
                    // sessionId is the only optional field; when the key is absent the column gets
                    // an empty string rather than null.
                    if (mInfoJsonObject.has("sessionId")) {
                        sessionId = mInfoJsonObject.getString("sessionId");
                    } else {
                        sessionId = "";
                    }
                    String dob = mInfoJsonObject.getString("dob");

                    // The user id is nested: result._id is itself an object, and its "$id" string
                    // is what is stored in user_id.
                    String user_id = mInfoJsonObject.getJSONObject("_id").getString("$id");

                    // An insert adds a row next to any rows from earlier calls; getAllUserData
                    // then returns the values of the row it reads last.
                    SQLiteDatabase db = this.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(KEY_USER_ID, user_id);
                    // username is built by joining the two names with one space, so first_name "A"
                    // and last_name "B" give "A B".
                    values.put(KEY_USER_NAME, first_name + " " + last_name);
                    values.put(KEY_FIRST_NAME, first_name);
                    values.put(KEY_LAST_NAME, last_name);
                    values.put(KEY_MOBILE, mobile);
                    values.put(KEY_USER_IMAGE, user_image);
                    values.put(KEY_FB_ID, fb_id);
                    values.put(KEY_GPLUS_ID, g_id);
                    values.put(KEY_TWITTER_ID, tw_id);
                    values.put(KEY_SESSION_ID, sessionId);
                    values.put(KEY_EMAIL, email);
                    values.put(KEY_DOB, dob);

                    // The row id returned by insert is not checked, so a failed insert goes
                    // unnoticed by the caller.
                    db.insert(TABLE_USER, null, values);
                    db.close();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * @param : AppInfo
     * @method : addOfflineData
     * @access : public
     * @purpose : saving data into database for offline url
     */
    public void addOfflineData(AppInfo info, String status, String download_status, String size_converted, String downloadedSize, String downloadSize, String percent) {
        // Inserts a new offline row for a single asset or a series season built from the AppInfo
        // and the given progress values.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // code is the primary key: if a row with this code is already stored the insert fails,
        // returns -1 and the existing row stays unchanged; updateOfflineData replaces a row
        // instead.
        values.put(KEY_CODE, info.code);
        values.put(KEY_REF_CODE, info.ref_code);
        values.put(KEY_SEASON_NO, info.season_no);
        values.put(KEY_TITLE, info.getName());
        values.put(KEY_TOTAL_EPISODE, info.total_episode);
        values.put(KEY_URL, info.getUrl());
        // size_converted goes into size, while info.size goes into size_float, the column that
        // getVideoTotalSize and the model readers use.
        values.put(KEY_SIZE, size_converted);
        values.put(KEY_SIZE_FLOAT, info.size);
        values.put(KEY_DOWNLOADED_SIZE, downloadedSize);
        values.put(KEY_STATUS, status);
        values.put(KEY_TYPE, info.type);
        values.put(KEY_HOUR, info.hour);
        values.put(KEY_MIN, info.min);
        values.put(KEY_SEC, info.sec);
        values.put(KEY_IMAGE, info.getImage());
        values.put(KEY_DOWNLOAD_STATUS, download_status);
        // The insert time orders getOfflineData newest first, and updateOfflineData carries it
        // over so that a paused item keeps its place in that list.
        values.put(KEY_TIME, System.currentTimeMillis());
        values.put(KEY_PERCENT, percent);
        db.insert(TABLE_OFFLINE, null, values);
        db.close();
    }

    /**
     * @param : AppInfo
     * @method : addOfflineEpisodeData
     * @access : public
     * @purpose : saving episode data into database for offline url
     */
    public void addOfflineEpisodeData(AppInfo info, String status, String download_status, String size_converted, String downloadedSize, String downloadSize, String percent) {
        // Inserts a new episode row; an existing row with the same code makes the insert fail and
        // leaves the stored row as it was.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CODE, info.code);
        values.put(KEY_REF_CODE, info.ref_code);
        values.put(KEY_SEASON_NO, info.season_no);
        // episode_no is what getOfflineEpisodeData and getOfflineEpisodeDataBasisOfStatus sort on,
        // compared as text.
        values.put(KEY_EPISODE_NO, info.episode_no);
        values.put(KEY_TOTAL_EPISODE, info.total_episode);
        values.put(KEY_TITLE, info.getName());
        values.put(KEY_URL, info.getUrl());
        values.put(KEY_SIZE, size_converted);
        values.put(KEY_SIZE_FLOAT, info.size);
        values.put(KEY_DOWNLOADED_SIZE, downloadedSize);
        values.put(KEY_STATUS, status);
        values.put(KEY_TYPE, info.type);
        values.put(KEY_HOUR, info.hour);
        values.put(KEY_MIN, info.min);
        values.put(KEY_SEC, info.sec);
        values.put(KEY_IMAGE, info.getImage());
        values.put(KEY_DOWNLOAD_STATUS, download_status);
        values.put(KEY_TIME, System.currentTimeMillis());
        values.put(KEY_PERCENT, percent);
        db.insert(TABLE_OFFLINE_EPISODE, null, values);
        db.close();
    }

    /**
     * @param AppInfo
     * @method : updateOfflineData
     * @access : public
     * @purpose : update offline pause item into database
     */
    public void updateOfflineData(AppInfo info, String status, String download_status, String size_converted, String downloadedSize, String downloadSize, String percent) {

        // These three reads must run before deleteOfflineData below; after the delete they would
        // find no row and return null, null and "0".
        String time = getTime(info.code);
        String down_size = getAssetDownloadSize(info.code);
        String per = getAssetPercent(info.code);

        // Deleting and then inserting replaces the whole row, including ref_code, season_no and
        // total_episode from the AppInfo, while the three saved values keep the time and progress
        // that were stored before.
        deleteOfflineData(info.code);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CODE, info.code);
        values.put(KEY_REF_CODE, info.ref_code);
        values.put(KEY_SEASON_NO, info.season_no);
        values.put(KEY_TOTAL_EPISODE, info.total_episode);
        values.put(KEY_TITLE, info.getName());
        values.put(KEY_URL, info.getUrl());
        values.put(KEY_SIZE, size_converted);
        values.put(KEY_SIZE_FLOAT, info.size);
        // The downloaded size and percent written here are the stored ones read above, so the
        // progress set through updateDownloadSizeOfAssets and updatePercent survives this call.
        values.put(KEY_DOWNLOADED_SIZE, down_size);
        values.put(KEY_STATUS, status);
        values.put(KEY_TYPE, info.type);
        values.put(KEY_HOUR, info.hour);
        values.put(KEY_MIN, info.min);
        values.put(KEY_SEC, info.sec);
        values.put(KEY_IMAGE, info.getImage());
        values.put(KEY_DOWNLOAD_STATUS, download_status);
        // Keeping the original time keeps the item's position in getOfflineData; if there was no
        // previous row, time and size are null and percent is "0" in the new row.
        values.put(KEY_TIME, time);
        values.put(KEY_PERCENT, per);
        db.insert(TABLE_OFFLINE, null, values);
        db.close();
    }

    /**
     * @param AppInfo
     * @method : updateOfflineEpisodeData
     * @access : public
     * @purpose : update offline pause episode item into database
     */
    public void updateOfflineEpisodeData(AppInfo info, String status, String download_status, String size_converted, String downloadedSize, String downloadSize, String percent) {

        // Reads the stored time, downloaded size and percent of the episode first, so that they
        // are written back unchanged by the update below.
        String time = getEpisodeTime(info.code);
        String down_size = getAssetDownloadSizeEpisode(info.code);
        String per = getEpidosePercent(info.code);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only these columns are in the update; code, ref_code, season_no, episode_no and
        // total_episode keep their stored values.
        values.put(KEY_TITLE, info.getName());
        values.put(KEY_URL, info.getUrl());
        values.put(KEY_SIZE, size_converted);
        values.put(KEY_SIZE_FLOAT, info.size);
        values.put(KEY_DOWNLOADED_SIZE, down_size);
        values.put(KEY_STATUS, status);
        values.put(KEY_TYPE, info.type);
        values.put(KEY_HOUR, info.hour);
        values.put(KEY_MIN, info.min);
        values.put(KEY_SEC, info.sec);
        values.put(KEY_IMAGE, info.getImage());
        values.put(KEY_DOWNLOAD_STATUS, download_status);
        values.put(KEY_TIME, time);
        values.put(KEY_PERCENT, per);
        // Updates in place by code instead of deleting and inserting; when no episode row has this
        // code, nothing changes and no row is created.
        db.update(TABLE_OFFLINE_EPISODE, values, KEY_CODE + " = ?", new String[]{info.code});
        db.close();
    }

    /**
     * Private helper for updateOfflineEpisodeData: returns the stored time of an episode, or null
     * when code is null or no row matches.
     */
    private String getEpisodeTime(String code) {
        String time = null;
        if (code != null) {
            String countQuery = "SELECT " + KEY_TIME + " FROM " + TABLE_OFFLINE_EPISODE + " WHERE " + KEY_CODE + " = ?";
            Cursor c = this.getWritableDatabase().rawQuery(countQuery, new String[]{code.trim()});
            if (c.moveToFirst()) {
                time = c.getString(c.getColumnIndex(KEY_TIME));
            }
            c.close();
        }
        return time;
    }

    /**
     * @param String
     * @method : getPauseEpisodeItem
     * @access : public
     * @purpose : gets pause item into episode database
     */
    public OfflineModel getPauseEpisodeItem(String code) {
        // Returns null when no episode row has this code; code is trimmed without a null check, so
        // it must not be null.
        OfflineModel model = null;
        String selectQuery = "SELECT * FROM " + TABLE_OFFLINE_EPISODE + " WHERE " + KEY_CODE + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{code.trim()});
        // moveToFirst and then a counted loop: each pass reads the current row and moves to the
        // next; since code is the primary key there is at most one row, so the model holds that
        // row.
        c.moveToFirst();
        int count = c.getCount();
        while (count > 0) {
            model = new OfflineModel();

            model.title = c.getString(c.getColumnIndexOrThrow(KEY_TITLE));
            model.episode_no = c.getString(c.getColumnIndexOrThrow(KEY_EPISODE_NO));
            model.total_episode = c.getString(c.getColumnIndexOrThrow(KEY_TOTAL_EPISODE));
            model.ref_code = c.getString(c.getColumnIndexOrThrow(KEY_REF_CODE));
            // Both size and sizeFloat come from size_float, the AppInfo.size stored at insert, not
            // from the size column.
            model.size = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
            model.sizeFloat = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
            model.url = c.getString(c.getColumnIndexOrThrow(KEY_URL));
            model.code = c.getString(c.getColumnIndexOrThrow(KEY_CODE));
            model.status = c.getString(c.getColumnIndexOrThrow(KEY_STATUS));
            model.download_status = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOAD_STATUS));
            model.type = c.getString(c.getColumnIndexOrThrow(KEY_TYPE));
            model.hour = c.getString(c.getColumnIndexOrThrow(KEY_HOUR));
            model.min = c.getString(c.getColumnIndexOrThrow(KEY_MIN));
            model.sec = c.getString(c.getColumnIndexOrThrow(KEY_SEC));
            model.image = c.getString(c.getColumnIndexOrThrow(KEY_IMAGE));
            model.download_size = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOADED_SIZE));
            model.percent = c.getString(c.getColumnIndexOrThrow(KEY_PERCENT));
            count--;
            c.moveToNext();
        }
        if (c != null) {
            c.close();
        }
        return model;
    }

    /**
     * @param String
     * @method : getPauseItem
     * @access : public
     * @purpose : gets pause item into database
     */
    public OfflineModel getPauseItem(String code) {
        // Looks up one offline row by trimmed code and returns null when none matches; code must
        // not be null.
        OfflineModel model = null;
        String selectQuery = "SELECT * FROM " + TABLE_OFFLINE + " WHERE " + KEY_CODE + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{code.trim()});
        c.moveToFirst();
        int count = c.getCount();
        // At most one row matches because code is the primary key, so the loop runs once or not at
        // all.
        while (count > 0) {
            model = new OfflineModel();

            model.title = c.getString(c.getColumnIndexOrThrow(KEY_TITLE));
            model.size = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
            model.sizeFloat = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
            model.url = c.getString(c.getColumnIndexOrThrow(KEY_URL));
            model.code = c.getString(c.getColumnIndexOrThrow(KEY_CODE));
            model.status = c.getString(c.getColumnIndexOrThrow(KEY_STATUS));
            model.download_status = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOAD_STATUS));
            model.type = c.getString(c.getColumnIndexOrThrow(KEY_TYPE));
            model.hour = c.getString(c.getColumnIndexOrThrow(KEY_HOUR));
            model.min = c.getString(c.getColumnIndexOrThrow(KEY_MIN));
            model.sec = c.getString(c.getColumnIndexOrThrow(KEY_SEC));
            model.image = c.getString(c.getColumnIndexOrThrow(KEY_IMAGE));
            model.download_size = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOADED_SIZE));
            model.percent = c.getString(c.getColumnIndexOrThrow(KEY_PERCENT));
            count--;
            c.moveToNext();
        }
        if (c != null) {
            c.close();
        }
        return model;
    }

    /**
     * @method : getOfflineData
     * @access : public
     * @purpose : get offline data from data base
     */
    public List<OfflineModel> getOfflineData() {
        // Returns all offline rows newest first by insert time; on an empty table the loop does
        // not run and an empty list is returned.
        List<OfflineModel> detail = new ArrayList<OfflineModel>();

        Utils.showMessage("DataBaseHelper getOfflineData");

        OfflineModel model = null;
        // Rows with the same time text come back in no set order, because time is the only sort
        // key.
        String selectQuery = "SELECT * FROM " + TABLE_OFFLINE + " ORDER BY  " + KEY_TIME + " DESC";
        Utils.showMessage("DataBaseHelper selectQuery : " + selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        int count = c.getCount();
        // count starts at getCount, and each pass reads the row under the cursor and then
        // advances; for an empty cursor count is 0, so the loop never reads from the row that
        // moveToFirst could not reach.
        while (count > 0) {
            model = new OfflineModel();
            model.title = c.getString(c.getColumnIndexOrThrow(KEY_TITLE));
            model.size = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
            model.sizeFloat = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
            model.url = c.getString(c.getColumnIndexOrThrow(KEY_URL));
            model.code = c.getString(c.getColumnIndexOrThrow(KEY_CODE));
            model.ref_code = c.getString(c.getColumnIndexOrThrow(KEY_REF_CODE));
            model.season_no = c.getString(c.getColumnIndexOrThrow(KEY_SEASON_NO));
            model.total_episode = c.getString(c.getColumnIndexOrThrow(KEY_TOTAL_EPISODE));
            model.status = c.getString(c.getColumnIndexOrThrow(KEY_STATUS));
            model.download_status = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOAD_STATUS));
            model.type = c.getString(c.getColumnIndexOrThrow(KEY_TYPE));
            model.hour = c.getString(c.getColumnIndexOrThrow(KEY_HOUR));
            model.min = c.getString(c.getColumnIndexOrThrow(KEY_MIN));
            model.sec = c.getString(c.getColumnIndexOrThrow(KEY_SEC));
            model.image = c.getString(c.getColumnIndexOrThrow(KEY_IMAGE));
            model.download_size = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOADED_SIZE));
            model.percent = c.getString(c.getColumnIndexOrThrow(KEY_PERCENT));
            // isEdit is set to "0" on every model returned, whatever the caller had set before.
            model.isEdit = "0";
            detail.add(model);
            count--;
            c.moveToNext();
        }
        if (c != null) {
            c.close();
        }
        return detail;
    }

    /**
     * @method : getDownloadedAssetsList
     * @access : public
     * @purpose : get completely downloaded movies and videos from data base
     */
    public List<OfflineModel> getDownloadedAssetsList() {
        // Returns the finished single assets: offline rows whose download_status equals the
        // complete constant and whose type is movie, vod or video, newest first.
        List<OfflineModel> detail = new ArrayList<OfflineModel>();

        Utils.showMessage("DataBaseHelper getOfflineData");

        OfflineModel model = null;
        // AppConstants.DOWNLOAD_COMPLETE is trimmed and put into the SQL text as a quoted literal,
        // so the stored download_status must equal the trimmed value exactly; rows of any other
        // type are left out.
        String selectQuery = "SELECT * FROM " + TABLE_OFFLINE + " where " + KEY_DOWNLOAD_STATUS + " = '"
                + AppConstants.DOWNLOAD_COMPLETE.trim() + "' AND (" + KEY_TYPE + " = 'movie' OR " + KEY_TYPE
                + " = 'vod' OR " + KEY_TYPE + " = 'video') ORDER BY  " + KEY_TIME + " DESC";
        Utils.showMessage("DataBaseHelper selectQuery : " + selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        int count = c.getCount();
        while (count > 0) {
            model = new OfflineModel();
            model.title = c.getString(c.getColumnIndexOrThrow(KEY_TITLE));
            model.size = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
            model.sizeFloat = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
            model.url = c.getString(c.getColumnIndexOrThrow(KEY_URL));
            model.code = c.getString(c.getColumnIndexOrThrow(KEY_CODE));
            model.ref_code = c.getString(c.getColumnIndexOrThrow(KEY_REF_CODE));
            model.season_no = c.getString(c.getColumnIndexOrThrow(KEY_SEASON_NO));
            model.total_episode = c.getString(c.getColumnIndexOrThrow(KEY_TOTAL_EPISODE));
            model.status = c.getString(c.getColumnIndexOrThrow(KEY_STATUS));
            model.download_status = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOAD_STATUS));
            model.type = c.getString(c.getColumnIndexOrThrow(KEY_TYPE));
            model.hour = c.getString(c.getColumnIndexOrThrow(KEY_HOUR));
            model.min = c.getString(c.getColumnIndexOrThrow(KEY_MIN));
            model.sec = c.getString(c.getColumnIndexOrThrow(KEY_SEC));
            model.image = c.getString(c.getColumnIndexOrThrow(KEY_IMAGE));
            model.download_size = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOADED_SIZE));
            model.percent = c.getString(c.getColumnIndexOrThrow(KEY_PERCENT));
            model.isEdit = "0";
            detail.add(model);
            count--;
            c.moveToNext();
        }
        if (c != null) {
            c.close();
        }
        return detail;
    }

    /**
     * @param String, String, String
     * @method : getOfflineEpisodeDataBasisOfStatus
     * @access : public
     * @purpose : get offline episode data of given download status from data base
     */
    public List<OfflineModel> getOfflineEpisodeDataBasisOfStatus(String seriesCode, String season_no, String mStatus) {
        // Lists the episodes of one series season that have the given download status, ordered by
        // episode_no.
        List<OfflineModel> detail = new ArrayList<OfflineModel>();

        Utils.showMessage("DataBaseHelper getOfflineEpisodeData seriesCode : " + seriesCode + " season_no " + season_no);

        // Either null argument gives an empty list without a query; mStatus is not checked here.
        if (season_no != null && seriesCode != null) {
            OfflineModel model = null;
            // episode_no is TEXT, so ORDER BY compares text: "10" sorts before "2".
            String selectQuery = "SELECT * FROM " + TABLE_OFFLINE_EPISODE + " WHERE " + KEY_REF_CODE + " = ? AND "
                    + KEY_SEASON_NO + " = ? AND " + KEY_DOWNLOAD_STATUS + " = ? ORDER BY  " + KEY_EPISODE_NO + " ASC";
            Utils.showMessage("DataBaseHelper selectQuery : " + selectQuery);

            SQLiteDatabase db = this.getWritableDatabase();
            // The series code and season are trimmed, but mStatus is passed through
            // String.valueOf, so a null status becomes the text "null" and matches only rows
            // storing that text.
            Cursor c = db.rawQuery(selectQuery,
                    new String[]{seriesCode.trim(), season_no.trim(), String.valueOf(mStatus)});
            c.moveToFirst();
            int count = c.getCount();
            while (count > 0) {
                model = new OfflineModel();
                model.title = c.getString(c.getColumnIndexOrThrow(KEY_TITLE));
                model.size = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
                model.sizeFloat = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
                model.url = c.getString(c.getColumnIndexOrThrow(KEY_URL));
                model.code = c.getString(c.getColumnIndexOrThrow(KEY_CODE));
                model.ref_code = c.getString(c.getColumnIndexOrThrow(KEY_REF_CODE));
                model.season_no = c.getString(c.getColumnIndexOrThrow(KEY_SEASON_NO));
                model.episode_no = c.getString(c.getColumnIndexOrThrow(KEY_EPISODE_NO));
                model.total_episode = c.getString(c.getColumnIndexOrThrow(KEY_TOTAL_EPISODE));
                model.status = c.getString(c.getColumnIndexOrThrow(KEY_STATUS));
                model.download_status = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOAD_STATUS));
                model.type = c.getString(c.getColumnIndexOrThrow(KEY_TYPE));
                model.hour = c.getString(c.getColumnIndexOrThrow(KEY_HOUR));
                model.min = c.getString(c.getColumnIndexOrThrow(KEY_MIN));
                model.sec = c.getString(c.getColumnIndexOrThrow(KEY_SEC));
                model.image = c.getString(c.getColumnIndexOrThrow(KEY_IMAGE));
                model.download_size = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOADED_SIZE));
                model.percent = c.getString(c.getColumnIndexOrThrow(KEY_PERCENT));
                model.isEdit = "0";
                detail.add(model);
                count--;
                c.moveToNext();
            }
            if (c != null) {
                c.close();
            }
        }
        return detail;
    }

    /**
     * @param String, String
     * @method : getOfflineEpisodeData
     * @access : public
     * @purpose : get offline episode data from data base
     */
    public List<OfflineModel> getOfflineEpisodeData(String seriesCode, String season_no) {
        // Lists every stored episode of one series season whatever its download status, ordered by
        // episode_no as text.
        List<OfflineModel> detail = new ArrayList<OfflineModel>();

        Utils.showMessage("DataBaseHelper getOfflineEpisodeData seriesCode : " + seriesCode + " season_no " + season_no);

        // A null series code or season gives an empty list without a query.
        if (season_no != null && seriesCode != null) {
            OfflineModel model = null;
            String selectQuery = "SELECT * FROM " + TABLE_OFFLINE_EPISODE + " WHERE " + KEY_REF_CODE + " = ? AND "
                    + KEY_SEASON_NO + " = ? ORDER BY  " + KEY_EPISODE_NO + " ASC";
            Utils.showMessage("DataBaseHelper selectQuery : " + selectQuery);

            SQLiteDatabase db = this.getWritableDatabase();
            // Both arguments are trimmed before binding, so surrounding spaces in the arguments do
            // not stop a match.
            Cursor c = db.rawQuery(selectQuery, new String[]{seriesCode.trim(), season_no.trim()});
            c.moveToFirst();
            int count = c.getCount();
            while (count > 0) {
                model = new OfflineModel();
                model.title = c.getString(c.getColumnIndexOrThrow(KEY_TITLE));
                model.size = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
                model.sizeFloat = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
                model.url = c.getString(c.getColumnIndexOrThrow(KEY_URL));
                model.code = c.getString(c.getColumnIndexOrThrow(KEY_CODE));
                model.ref_code = c.getString(c.getColumnIndexOrThrow(KEY_REF_CODE));
                model.season_no = c.getString(c.getColumnIndexOrThrow(KEY_SEASON_NO));
                model.episode_no = c.getString(c.getColumnIndexOrThrow(KEY_EPISODE_NO));
                model.total_episode = c.getString(c.getColumnIndexOrThrow(KEY_TOTAL_EPISODE));
                model.status = c.getString(c.getColumnIndexOrThrow(KEY_STATUS));
                model.download_status = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOAD_STATUS));
                model.type = c.getString(c.getColumnIndexOrThrow(KEY_TYPE));
                model.hour = c.getString(c.getColumnIndexOrThrow(KEY_HOUR));
                model.min = c.getString(c.getColumnIndexOrThrow(KEY_MIN));
                model.sec = c.getString(c.getColumnIndexOrThrow(KEY_SEC));
                model.image = c.getString(c.getColumnIndexOrThrow(KEY_IMAGE));
                model.download_size = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOADED_SIZE));
                model.percent = c.getString(c.getColumnIndexOrThrow(KEY_PERCENT));
                model.isEdit = "0";
                detail.add(model);
                count--;
                c.moveToNext();
            }
            if (c != null) {
                c.close();
            }
        }
        return detail;
    }

    /**
     * Returns episode rows of every series whose download_status is the literal '1', oldest insert
     * first by time.
     */
    public List<OfflineModel> getAllOfflineEpisodesNotDownloaded() {

        List<OfflineModel> detail = new ArrayList<OfflineModel>();
        OfflineModel model = null;
        // This query has no series or season filter, so the list can mix episodes from different
        // series.
        String selectQuery = "SELECT * FROM " + TABLE_OFFLINE_EPISODE + " WHERE " + KEY_DOWNLOAD_STATUS
                + " = '1'  ORDER BY  " + KEY_TIME + " ASC";
        Utils.showMessage("DataBaseHelper selectQuery : " + selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        int count = c.getCount();
        while (count > 0) {
            model = new OfflineModel();
            model.title = c.getString(c.getColumnIndexOrThrow(KEY_TITLE));
            model.size = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
            model.sizeFloat = c.getString(c.getColumnIndexOrThrow(KEY_SIZE_FLOAT));
            model.url = c.getString(c.getColumnIndexOrThrow(KEY_URL));
            model.code = c.getString(c.getColumnIndexOrThrow(KEY_CODE));
            model.ref_code = c.getString(c.getColumnIndexOrThrow(KEY_REF_CODE));
            model.season_no = c.getString(c.getColumnIndexOrThrow(KEY_SEASON_NO));
            model.episode_no = c.getString(c.getColumnIndexOrThrow(KEY_EPISODE_NO));
            model.total_episode = c.getString(c.getColumnIndexOrThrow(KEY_TOTAL_EPISODE));
            model.status = c.getString(c.getColumnIndexOrThrow(KEY_STATUS));
            model.download_status = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOAD_STATUS));
            model.type = c.getString(c.getColumnIndexOrThrow(KEY_TYPE));
            model.hour = c.getString(c.getColumnIndexOrThrow(KEY_HOUR));
            model.min = c.getString(c.getColumnIndexOrThrow(KEY_MIN));
            model.sec = c.getString(c.getColumnIndexOrThrow(KEY_SEC));
            model.image = c.getString(c.getColumnIndexOrThrow(KEY_IMAGE));
            model.download_size = c.getString(c.getColumnIndexOrThrow(KEY_DOWNLOADED_SIZE));
            model.percent = c.getString(c.getColumnIndexOrThrow(KEY_PERCENT));
            model.isEdit = "0";
            detail.add(model);
            count--;
            c.moveToNext();
        }
        if (c != null) {
            c.close();
        }

        return detail;
    }

    /**
     * @param String, String, String
     * @method : getCountOfEpisodeBasisOfStatus
     * @access : public
     * @purpose : get count of offline episodes with given download status
     */
    public int getCountOfEpisodeBasisOfStatus(String seriesCode, String season_no, String download_status) {

        // Counts the episode rows of a series season with the given status by running SELECT * and
        // taking the cursor's row count.
        String selectQuery = "SELECT * FROM " + TABLE_OFFLINE_EPISODE + " WHERE " + KEY_REF_CODE + " = ? AND "
                + KEY_SEASON_NO + " = ? AND " + KEY_DOWNLOAD_STATUS + " = ?";
        // All three arguments are trimmed without null checks, so each of them must be non-null.
        String[] args = new String[]{seriesCode.trim(), season_no.trim(), download_status.trim()};
        Utils.showMessage("DataBaseHelper selectQuery : " + selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, args);
        c.moveToFirst();
        return c.getCount();
    }

    /**
     * @param String
     * @method : deleteOfflineEpisodeData
     * @access : public
     * @purpose : delete offline item from database
     */
    public void deleteOfflineEpisodeData(String code) {
        // Removes the episode row with this code; the code is bound as given, not trimmed, so it
        // must match the stored code exactly.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_OFFLINE_EPISODE, KEY_CODE + " = ?", new String[]{code});
    }

    /**
     * @param String
     * @method : deleteOfflineData
     * @access : public
     * @purpose : delete offline item from database
     */
    public void deleteOfflineData(String code) {
        // updateOfflineData calls this before inserting the replacement row; the code is bound
        // untrimmed.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_OFFLINE, KEY_CODE + " = ?", new String[]{code});
    }

    /**
     * @method : deleteOfflineEpisodeTable
     * @access : public
     * @purpose : delete all table
     */
    public void deleteOfflineEpisodeTable() {
        // Deletes every row of the episode table; the table itself stays.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_OFFLINE_EPISODE, null, null);
    }

    /**
     * @method : deleteOfflineTable
     * @access : public
     * @purpose : delete all table
     */
    public void deleteOfflineTable() {
        // Deletes every row of the offline table; the table itself stays.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_OFFLINE, null, null);
    }

    /**
     * @param : String
     * @method : addSearchData
     * @access : public
     * @purpose : saving data into database
     */
    public void addSearchData(String name) {
        // Caps the history: when exactly 10 rows exist, the oldest name is removed before the
        // insert. With ten rows whose oldest entry is "news", every row named "news" is deleted
        // and then the new name is added.
        if (getSearchDataCount() == 10) {
            // deleteSearchData matches by name, so if the oldest name was stored more than once
            // all its copies go at once; the test is == 10, so a table already holding more rows
            // gets nothing deleted.
            deleteSearchData(getLastSearchKey());
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // No check for an existing identical name, so repeating a search adds another row with the
        // same name.
        values.put(KEY_SEARCH_NAME, name);
        db.insert(TABLE_SEARCH, null, values);
        db.close();
    }

    /**
     * @method : getSearchDataCount
     * @access : public
     * @purpose : get count data from search table
     */
    public int getSearchDataCount() {

        // Gets the row count by running SELECT * over the search table and reading the cursor's
        // count.
        List<String> history = new ArrayList<String>();
        String selectQuery = "SELECT * FROM " + TABLE_SEARCH + " ORDER BY  " + KEY_ID + " ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        int count = c.getCount();
        if (c != null) {
            c.close();
        }
        return count;
    }

    /**
     * @method : getLastSearchKey
     * @access : public
     * @purpose : get oldest data from search table
     */
    public String getLastSearchKey() {

        // Returns the search name with the lowest id, that is the oldest stored row, after reading
        // every row into the list.
        List<String> history = new ArrayList<String>();
        String selectQuery = "SELECT * FROM " + TABLE_SEARCH + " ORDER BY  " + KEY_ID + " ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        int count = c.getCount();
        while (count > 0) {
            history.add(c.getString(c.getColumnIndexOrThrow(KEY_SEARCH_NAME)));
            count--;
            c.moveToNext();
        }
        if (c != null) {
            c.close();
        }
        // On an empty table the list is empty and get(0) throws IndexOutOfBoundsException;
        // addSearchData calls this only when ten rows exist.
        return history.get(0);
    }

    /**
     * @method : getSearchData
     * @access : public
     * @purpose : get data from search table
     */
    public List<String> getSearchData() {

        // Returns stored search names oldest first by id, at most ten of them.
        List<String> history = new ArrayList<String>();
        String selectQuery = "SELECT * FROM " + TABLE_SEARCH + " ORDER BY  " + KEY_ID + " ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        int count = c.getCount();
        while (count > 0) {
            history.add(c.getString(c.getColumnIndexOrThrow(KEY_SEARCH_NAME)));
            // The loop breaks right after the tenth name is added, so rows beyond ten are not read
            // even if the table holds more.
            if (history.size() == 10) {
                break;
            } else {
                count--;
                c.moveToNext();
            }
        }
        if (c != null) {
            c.close();
        }
        return history;
    }

    /**
     * @param String
     * @method : deleteSearchData
     * @access : public
     * @purpose : delete data from table
     */
    public void deleteSearchData(String search_name) {
        // Deletes every row whose name equals the argument exactly, including duplicates.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SEARCH, KEY_SEARCH_NAME + " = ?", new String[]{search_name});
    }

    /**
     * @method : deleteAllSearchData
     * @access : public
     * @purpose : delete all table
     */
    public void deleteAllSearchData() {
        // Empties the search history; the table stays, and autoincrement ids keep counting up from
        // the last used value.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SEARCH, null, null);
    }

    /**
     * @method : getAllUserData
     * @access : public
     * @purpose : get all user details
     */
    public LoginBean getAllUserData() {
        // Always returns a LoginBean; on an empty table no setter is called and the bean keeps
        // whatever defaults it starts with.
        LoginBean model = new LoginBean();
        String selectQuery = " SELECT * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        int count = c.getCount();
        // Each pass overwrites the same bean, so with several user rows the values of the row read
        // last win; the query has no ORDER BY.
        while (count > 0) {
            // Only these eight fields are copied into the bean; the session and social ids are not
            // read back here.
            model.setFirst_name(c.getString(c.getColumnIndexOrThrow(KEY_FIRST_NAME)));
            model.setLast_name(c.getString(c.getColumnIndexOrThrow(KEY_LAST_NAME)));
            model.setId(c.getString(c.getColumnIndexOrThrow(KEY_USER_ID)));
            model.setUsername(c.getString(c.getColumnIndexOrThrow(KEY_USER_NAME)));
            model.setMobile(c.getString(c.getColumnIndexOrThrow(KEY_MOBILE)));
            model.setUser_image(c.getString(c.getColumnIndexOrThrow(KEY_USER_IMAGE)));
            model.setEmail(c.getString(c.getColumnIndexOrThrow(KEY_EMAIL)));
            model.setDob(c.getString(c.getColumnIndexOrThrow(KEY_DOB)));
            count--;
            c.moveToNext();
        }
        if (c != null) {
            c.close();
        }
        return model;
    }

    /**
     * @param String
     * @method : deleteTable
     * @access : public
     * @purpose : delete the data from table
     */
    public void deleteTable(String table_name) {
        // The table name is concatenated into the SQL text, so it must be the plain name of an
        // existing table; rows are removed and the table is kept.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + table_name);
    }

    /**
     * @param int, String
     * @method : deleteAllData
     * @access : public
     * @purpose : Deleting All data
     */
    public boolean deleteAllData(int tabType, String data) {
        // Deletes all rows of the table named by data and returns true only when at least one row
        // was removed, so an empty table gives false.
        SQLiteDatabase db = this.getWritableDatabase();
        int res = db.delete(data, null, null);
        return res > 0;
    }

    /**
     * @method : deleteAllOfflineData
     * @access : public
     * @purpose : delete all data
     */
    public boolean deleteAllOfflineData() {
        // Clears the offline table; returns false when it was already empty.
        SQLiteDatabase db = this.getWritableDatabase();
        int res = db.delete(TABLE_OFFLINE, null, null);
        return res > 0;
    }

    /**
     * @param String, String
     * @method : deleteOfflineDataSeries
     * @access : public
     * @purpose : delete series season data
     */
    public boolean deleteOfflineDataSeries(String ref_code, String season_no) {
        // Removes the offline rows of one series season, matched on trimmed ref_code and
        // season_no; the episode rows of that season are not touched.
        SQLiteDatabase db = this.getWritableDatabase();
        // Both arguments are trimmed without null checks, so they must be non-null;
        // checkIfMoroEpisodeExist calls this after checking them.
        int res = db.delete(TABLE_OFFLINE, KEY_REF_CODE + "=? AND " + KEY_SEASON_NO + "=?",
                new String[]{ref_code.trim(), season_no.trim()});
        return res > 0;
    }

    /**
     * @method : deleteAllOfflineEpisodeData
     * @access : public
     * @purpose : delete all data
     */
    public boolean deleteAllOfflineEpisodeData() {
        // Clears the episode table; returns false when it was already empty.
        SQLiteDatabase db = this.getWritableDatabase();
        int res = db.delete(TABLE_OFFLINE_EPISODE, null, null);
        return res > 0;
    }

    /**
     * @param : String, String
     * @method : updateDownloadStatusOfAssets
     * @access : public
     * @purpose : update download status of assets
     */
    public void updateDownloadStatusOfAssets(String code, String download_status) {
        // Changes only download_status of the offline row with this exact code; when no row
        // matches, nothing changes.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DOWNLOAD_STATUS, download_status);
        db.update(TABLE_OFFLINE, values, KEY_CODE + " = ?", new String[]{code});
        db.close();
    }

    /**
     * @param : String, String
     * @method : updateDownloadStatusOfEpisode
     * @access : public
     * @purpose : update download status of episode
     */
    public void updateDownloadStatusOfEpisode(String code, String download_status) {
        // Changes only download_status of the episode row with this exact code.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DOWNLOAD_STATUS, download_status);
        db.update(TABLE_OFFLINE_EPISODE, values, KEY_CODE + " = ?", new String[]{code});
        db.close();
    }

    /**
     * @param : String, String, String
     * @method : updateDownloadStatusOfSeries
     * @access : public
     * @purpose : update download status of series
     */
    public void updateDownloadStatusOfSeries(String ref_code, String season_no, String status) {
        // Both values are null-checked, but unlike deleteOfflineDataSeries they are bound
        // untrimmed, so they must match the stored text exactly.
        if (ref_code != null && season_no != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_DOWNLOAD_STATUS, status);
            // Updates every offline row of the series season, which may be more than one row if
            // several were stored with the same pair.
            db.update(TABLE_OFFLINE, values, KEY_REF_CODE + "=? AND " + KEY_SEASON_NO + "=?",
                    new String[]{ref_code, season_no});
            db.close();
        }
    }

    /**
     * @param : String, String
     * @method : updateDownloadSizeOfAssets
     * @access : public
     * @purpose : update downloaded size of assets
     */
    public void updateDownloadSizeOfAssets(String code, String down_size) {
        // Sets downloaded_size of one offline row; updateOfflineData later reads this value and
        // writes it back.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DOWNLOADED_SIZE, down_size);
        db.update(TABLE_OFFLINE, values, KEY_CODE + " = ?", new String[]{code});
        db.close();
    }

    /**
     * @param : String, String
     * @method : updatePercent
     * @access : public
     * @purpose : update percent of asset
     */
    public void updatePercent(String code, String percent) {
        // Sets percent of one offline row; updateOfflineData reads it through getAssetPercent and
        // keeps it.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PERCENT, percent);
        db.update(TABLE_OFFLINE, values, KEY_CODE + " = ?", new String[]{code});
        db.close();
    }

    /**
     * @param : String, String
     * @method : updatePercentEpisode
     * @access : public
     * @purpose : update percent of episode asset
     */
    public void updatePercentEpisode(String code, String percent) {
        // Sets percent of one episode row; updateOfflineEpisodeData reads it through
        // getEpidosePercent and keeps it.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PERCENT, percent);
        db.update(TABLE_OFFLINE_EPISODE, values, KEY_CODE + " = ?", new String[]{code});
        db.close();
    }

    /**
     * @param String
     * @method : getAssetDownloadStatus
     * @access : public
     * @purpose : get download status of assets
     */
    public String getAssetDownloadStatus(String code) {
        // Returns the download_status of an offline row, or null when code is null or no row
        // matches.
        String download_status = null;
        if (code != null) {
            String countQuery = "SELECT " + KEY_DOWNLOAD_STATUS + " FROM " + TABLE_OFFLINE + " WHERE "
                    + KEY_CODE + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim()});
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    // The do-while keeps the value of the last row read; since code is the primary
                    // key, that is the only row.
                    do {
                        download_status = c.getString(c.getColumnIndex(KEY_DOWNLOAD_STATUS));
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
            }
        }
        return download_status;
    }

    /**
     * @param String
     * @method : getAssetDownloadStatusEpisode
     * @access : public
     * @purpose : get download status of episode
     */
    public String getAssetDownloadStatusEpisode(String code) {
        // Returns the download_status of an episode row by trimmed code, or null when code is null
        // or no row matches.
        String download_status = null;
        if (code != null) {
            String countQuery = "SELECT " + KEY_DOWNLOAD_STATUS + " FROM " + TABLE_OFFLINE_EPISODE + " WHERE "
                    + KEY_CODE + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim()});
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    download_status = c.getString(c.getColumnIndex(KEY_DOWNLOAD_STATUS));
                }
            }
            if (c != null) {
                c.close();
            }
        }
        return download_status;
    }

    /**
     * @param String, String
     * @method : getSeriesDownloadStatus
     * @access : public
     * @purpose : get download status of series
     */
    public String getSeriesDownloadStatus(String ref_code, String season_no) {
        // Returns the download_status of the first offline row that matches the series season, or
        // null when ref_code is null or nothing matches.
        String download_status = null;
        if (ref_code != null) {
            String countQuery = "SELECT " + KEY_DOWNLOAD_STATUS + " FROM " + TABLE_OFFLINE + " WHERE "
                    + KEY_REF_CODE + " = ? AND " + KEY_SEASON_NO + " = ?";
            // Only ref_code is null-checked; season_no is trimmed directly, so it must not be
            // null.
            String[] args = new String[]{ref_code.trim(), season_no.trim()};
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, args);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    download_status = c.getString(c.getColumnIndex(KEY_DOWNLOAD_STATUS));
                }
            }
            if (c != null) {
                c.close();
            }
        }
        return download_status;
    }

    /**
     * @method : checkIfOtherSeriesIsDownloading
     * @access : public
     * @purpose : check for any other series is downloading or not
     */
    public boolean checkIfOtherSeriesIsDownloading() {

        // Returns true when any row in the whole episode table has download_status '1' or '2'; no
        // series is excluded from the check.
        String xQuery = "SELECT * FROM " + TABLE_OFFLINE_EPISODE + " WHERE "
                + KEY_DOWNLOAD_STATUS + " = '1'  OR "
                + KEY_DOWNLOAD_STATUS + " = '2'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(xQuery, null);
        // A null cursor is treated the same as an empty one and gives false.
        boolean statu = c != null && c.getCount() > 0;
        if (c != null) {
            c.close();
        }
        return statu;
    }

    /**
     * @param String
     * @method : getTime
     * @access : public
     * @purpose : get last updated time from database
     */
    public String getTime(String code) {
        // Returns the stored insert time of an offline row as text, or null when code is null or
        // no row matches; updateOfflineData depends on this value.
        String time = null;
        if (code != null) {
            String countQuery = "SELECT " + KEY_TIME + " FROM " + TABLE_OFFLINE + " WHERE " + KEY_CODE + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim()});
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        time = c.getString(c.getColumnIndex(KEY_TIME));
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
            }
        }
        return time;
    }

    /**
     * @param String
     * @method : getAssetDownloadSize
     * @access : public
     * @purpose : get download size of assets
     */
    public String getAssetDownloadSize(String code) {
        // Returns downloaded_size of an offline row, or null when there is no row;
        // updateOfflineData writes this value back.
        String size = null;
        if (code != null) {
            String countQuery = "SELECT " + KEY_DOWNLOADED_SIZE + " FROM " + TABLE_OFFLINE + " WHERE " + KEY_CODE
                    + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim()});
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        size = c.getString(c.getColumnIndex(KEY_DOWNLOADED_SIZE));
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
            }
        }
        return size;
    }

    /**
     * @param String
     * @method : getAssetDownloadSizeEpisode
     * @access : public
     * @purpose : get download size of episode
     */
    public String getAssetDownloadSizeEpisode(String code) {
        // Returns downloaded_size of an episode row, or null when there is no row;
        // updateOfflineEpisodeData writes this value back.
        String size = null;
        if (code != null) {
            String countQuery = "SELECT " + KEY_DOWNLOADED_SIZE + " FROM " + TABLE_OFFLINE_EPISODE + " WHERE " + KEY_CODE
                    + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim()});
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        size = c.getString(c.getColumnIndex(KEY_DOWNLOADED_SIZE));
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
            }
        }
        return size;
    }

    /**
     * @param String
     * @method : getAssetPercent
     * @access : public
     * @purpose : get Percent of assets from database
     */
    public String getAssetPercent(String code) {
        // Defaults to "0" when code is null or no row matches; a row that exists with a NULL
        // percent returns null instead.
        String percent = "0";
        if (code != null) {
            String countQuery = "SELECT " + KEY_PERCENT + " FROM " + TABLE_OFFLINE + " WHERE " + KEY_CODE
                    + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim()});
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        percent = c.getString(c.getColumnIndex(KEY_PERCENT));
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
            }
        }
        return percent;
    }

    /**
     * @param String
     * @method : getEpidosePercent
     * @access : public
     * @purpose : get Percent of episode
     */
    public String getEpidosePercent(String code) {
        // The episode version of getAssetPercent, with the same "0" default for a missing row.
        String percent = "0";
        if (code != null) {
            String countQuery = "SELECT " + KEY_PERCENT + " FROM " + TABLE_OFFLINE_EPISODE + " WHERE " + KEY_CODE
                    + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim()});
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        percent = c.getString(c.getColumnIndex(KEY_PERCENT));
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
            }
        }
        return percent;
    }

    /**
     * @param String
     * @method : checkAssetExistence
     * @access : public
     * @purpose : check assets exist into database
     */
    public boolean checkAssetExistence(String code) {
        // True when an offline row with the trimmed code exists, whatever its download status;
        // false for a null code.
        if (code != null) {
            String countQuery = "SELECT " + KEY_DOWNLOAD_STATUS + " FROM " + TABLE_OFFLINE + " WHERE " + KEY_CODE
                    + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim()});
            if (c != null && c.getCount() > 0) {
                return true;
            }
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * @param String
     * @method : checkEpisodeExist
     * @access : public
     * @purpose : check episode exist into database
     */
    public boolean checkEpisodeExist(String code) {
        // True when an episode row with the trimmed code exists; false for a null code.
        if (code != null) {
            String countQuery = "SELECT " + "*" + " FROM " + TABLE_OFFLINE_EPISODE + " WHERE " + KEY_CODE
                    + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim()});
            if (c != null && c.getCount() > 0) {
                return true;
            }
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * @param String, String
     * @method : checkSeriesExist
     * @access : public
     * @purpose : check series season exist into database
     */
    public boolean checkSeriesExist(String code, String season_no) {

        Utils.showMessage("DataBaseHelper checkSeriesExist selectQuery : code : " + code + " sessionNo : " + season_no);

        // Both values must be non-null to query; otherwise the method logs them and returns false.
        if (code != null && season_no != null) {
            String countQuery = "SELECT * " + " FROM " + TABLE_OFFLINE + " WHERE " + KEY_REF_CODE + " = ? AND "
                    + KEY_SEASON_NO + " = ?";
            Utils.showMessage("DataBaseHelper checkSeriesExist selectQuery : " + countQuery);

            SQLiteDatabase db = this.getWritableDatabase();
            // Looks in the offline table, not the episode table, so it reports whether the season
            // entry itself is stored.
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim(), season_no.trim()});
            if (c != null && c.getCount() > 0) {
                return true;
            }
            if (c != null) {
                c.close();
            }
        } else {
            Utils.showMessage("DataBaseHelper checkSeriesExist selectQuery : code : " + code + " sessionNo : " + season_no);
        }
        return false;
    }

    /**
     * @param String, String
     * @method : updateDownLoadSize
     * @access : public
     * @purpose : set current downloading size
     */
    public void updateDownLoadSize(String code, String size) {
        // Same effect as updateDownloadSizeOfAssets: sets downloaded_size on the offline row with
        // this exact code.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DOWNLOADED_SIZE, size);
        db.update(TABLE_OFFLINE, values, KEY_CODE + " = ?", new String[]{code});
        db.close();
    }

    /**
     * @param String, String
     * @method : updateDownLoadSizeEpisode
     * @access : public
     * @purpose : set current downloading size
     */
    public void updateDownLoadSizeEpisode(String code, String size) {
        // Sets downloaded_size on the episode row; updateOfflineEpisodeData later copies this
        // value back.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DOWNLOADED_SIZE, size);
        db.update(TABLE_OFFLINE_EPISODE, values, KEY_CODE + " = ?",
                new String[]{code});
        db.close();
    }

    /**
     * @param String
     * @method : getVideoTotalSize
     * @access : public
     * @purpose : get total size of asset
     */
    public String getVideoTotalSize(String code) {
        // Returns size_float of an offline row, the AppInfo.size stored at insert, or "0" when no
        // row matches.
        String totalSize = "0";
        if (code != null) {
            String countQuery = "SELECT " + KEY_SIZE_FLOAT + " FROM " + TABLE_OFFLINE + " WHERE " + KEY_CODE
                    + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim()});
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        totalSize = c.getString(c.getColumnIndex(KEY_SIZE_FLOAT));
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
            }
        }
        return totalSize;
    }

    /**
     * @param String
     * @method : getEpisodeTotalSize
     * @access : public
     * @purpose : get total size of episode
     */
    public String getEpisodeTotalSize(String code) {
        // Returns size_float of an episode row, or "0" when code is null or no row matches.
        String totalSize = "0";
        if (code != null) {
            String countQuery = "SELECT " + KEY_SIZE_FLOAT + " FROM " + TABLE_OFFLINE_EPISODE + " WHERE " + KEY_CODE
                    + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim()});
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        totalSize = c.getString(c.getColumnIndex(KEY_SIZE_FLOAT));
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
            }
        }
        return totalSize;
    }

    /**
     * @param String
     * @method : getEpisodeSize
     * @access : public
     * @purpose : get total size of episode
     */
    public String getEpisodeSize(String code) {
        // Reads only the first row where getEpisodeTotalSize keeps the last; with code as primary
        // key both return the same value.
        String totalSize = "0";
        if (code != null) {
            String countQuery = "SELECT " + KEY_SIZE_FLOAT + " FROM " + TABLE_OFFLINE_EPISODE + " WHERE " + KEY_CODE
                    + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim()});
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    totalSize = c.getString(c.getColumnIndex(KEY_SIZE_FLOAT));
                }
            }
            if (c != null) {
                c.close();
            }
        }
        return totalSize;
    }

    // recently watched

    /**
     * @param : AssetModel
     * @method : insertRecentlyWatchedData
     * @access : public
     * @purpose : inserting data into databse
     */
    public void insertRecentlyWatchedData(AssetModel model) {
        // Stores a watched asset; its code column is UNIQUE, so inserting an asset already in the
        // table fails with -1 and the stored copy stays, unless deleteRecentlyWatchedData removes
        // it first.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ASSET_ID, model._id);
        values.put(KEY_CHANNEL_NAME, model.channel_name);
        values.put(KEY_TYPE, model.type);
        values.put(KEY_CODE, model.code);
        values.put(KEY_CHARGE_CODE, model.charge_code);
        values.put(KEY_NAME, model.name);
        values.put(KEY_TITLE, model.title);
        values.put(KEY_IMAGE, model.image);
        values.put(KEY_IMAGE_PUBLIC_ID, model.image_public_id);
        values.put(KEY_SYNOPSIS, model.synopsis);
        // The model's hours field goes into the hour column, and getRecentlyWatchedData reads it
        // back into hours.
        values.put(KEY_HOUR, model.hours);
        values.put(KEY_MIN, model.min);
        values.put(KEY_SEC, model.sec);
        values.put(KEY_BANNER_URL, model.banner_url);
        values.put(KEY_AD_STATUS, model.ad_status);
        values.put(KEY_CONTENT_ID, model.content_id);
        values.put(KEY_URL, model.url);
        values.put(KEY_NEXT_TITLE, model.nextTitle);
        values.put(KEY_ADVERTISEMENT_URL, model.advertisement_url);
        values.put(KEY_LANGUAGE, model.languages);
        values.put(KEY_BNR_STATUS, model.bnr_status);
        values.put(KEY_CATCHUP, model.catchup);
        values.put(KEY_DOENLOAD_RIGHT, model.download_rights);
        values.put(KEY_CONTENT_TYPE, model.contentType);
        values.put(KEY_CONTENT_AVAILABILITY, model.content_availability);
        values.put(KEY_CTYPE, model.ctype);
        values.put(KEY_VIDEO_ID, model.videoid);
        db.insert(RECENTLY_WATCHED, null, values);
        db.close();
    }

    /**
     * @method : getRecentlyWatchedData
     * @access : public
     * @purpose : get all data from recently watched table
     */
    public List<AssetModel> getRecentlyWatchedData() {
        // Returns every recently watched row; the query has no ORDER BY and no limit, so order and
        // size follow what is stored.
        List<AssetModel> mList = new ArrayList<>();
        AssetModel model;
        String selectQuery = "SELECT * FROM " + RECENTLY_WATCHED;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        int count = c.getCount();
        // Same counted loop as the other readers: count from getCount, one row read and one
        // moveToNext per pass.
        while (count > 0) {

            model = new AssetModel();

            model._id = c.getString(c.getColumnIndexOrThrow(KEY_ASSET_ID));
            model.channel_name = c.getString(c.getColumnIndexOrThrow(KEY_CHANNEL_NAME));
            model.type = c.getString(c.getColumnIndexOrThrow(KEY_TYPE));
            model.code = c.getString(c.getColumnIndexOrThrow(KEY_CODE));
            model.charge_code = c.getString(c.getColumnIndexOrThrow(KEY_CHARGE_CODE));
            model.name = c.getString(c.getColumnIndexOrThrow(KEY_NAME));
            model.title = c.getString(c.getColumnIndexOrThrow(KEY_TITLE));
            model.image = c.getString(c.getColumnIndexOrThrow(KEY_IMAGE));
            model.image_public_id = c.getString(c.getColumnIndexOrThrow(KEY_IMAGE_PUBLIC_ID));
            model.synopsis = c.getString(c.getColumnIndexOrThrow(KEY_SYNOPSIS));
            model.hours = c.getString(c.getColumnIndexOrThrow(KEY_HOUR));
            model.min = c.getString(c.getColumnIndexOrThrow(KEY_MIN));
            model.sec = c.getString(c.getColumnIndexOrThrow(KEY_SEC));
            model.banner_url = c.getString(c.getColumnIndexOrThrow(KEY_BANNER_URL));
            model.ad_status = c.getString(c.getColumnIndexOrThrow(KEY_AD_STATUS));
            model.content_id = c.getString(c.getColumnIndexOrThrow(KEY_CONTENT_ID));
            model.url = c.getString(c.getColumnIndexOrThrow(KEY_URL));
            model.nextTitle = c.getString(c.getColumnIndexOrThrow(KEY_NEXT_TITLE));
            model.advertisement_url = c.getString(c.getColumnIndexOrThrow(KEY_ADVERTISEMENT_URL));
            model.languages = c.getString(c.getColumnIndexOrThrow(KEY_LANGUAGE));
            model.bnr_status = c.getString(c.getColumnIndexOrThrow(KEY_BNR_STATUS));
            model.catchup = c.getString(c.getColumnIndexOrThrow(KEY_CATCHUP));
            model.download_rights = c.getString(c.getColumnIndexOrThrow(KEY_DOENLOAD_RIGHT));
            model.contentType = c.getString(c.getColumnIndexOrThrow(KEY_CONTENT_TYPE));
            model.content_availability = c.getString(c.getColumnIndexOrThrow(KEY_CONTENT_AVAILABILITY));
            model.ctype = c.getString(c.getColumnIndexOrThrow(KEY_CTYPE));
            model.videoid = c.getString(c.getColumnIndexOrThrow(KEY_VIDEO_ID));
            mList.add(model);
            count--;
            c.moveToNext();
        }
        if (c != null) {
            c.close();
        }
        return mList;
    }

    /**
     * @param String
     * @method : deleteRecentlyWatchedData
     * @access : public
     * @purpose : delete recently watched data
     */
    public void deleteRecentlyWatchedData(String code) {
        // Removes the recently watched row with this exact code; the UNIQUE constraint means at
        // most one row goes.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(RECENTLY_WATCHED, KEY_CODE + " = ?", new String[]{code});
    }

    /**
     * @param String, String
     * @method : getTotalEpisode
     * @access : public
     * @purpose : get count of stored episodes of a season
     */
    public int getTotalEpisode(String code, String session_no) {

        // Returns the number of episode rows stored for the series season, or 0 when either
        // argument is null or nothing matches.
        Utils.showMessage("DataBaseHelper getTotalEpisode selectQuery : code : " + code + " sessionNo : " + session_no);

        if (code != null && session_no != null) {
            // The ORDER BY does not change the result, because only the cursor's row count is
            // used.
            String countQuery = "SELECT * FROM " + TABLE_OFFLINE_EPISODE + " WHERE " + KEY_REF_CODE + " = ? AND "
                    + KEY_SEASON_NO + " = ? ORDER BY  " + KEY_TIME + " ASC";
            Utils.showMessage("DataBaseHelper checkSeriesExist selectQuery : " + countQuery);

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim(), session_no.trim()});
            if (c != null && c.getCount() > 0) {
                return c.getCount();
            }
            if (c != null) {
                c.close();
            }
        } else {
            Utils.showMessage("DataBaseHelper getTotalEpisode selectQuery : ref_code : " + code + " season_no : " + session_no);
        }
        return 0;

    }

    /**
     * @param String
     * @method : getSeriesNameFromTable
     * @access : public
     * @purpose : get series name from table
     */
    public String getSeriesNameFromTable(String code) {

        Utils.showMessage("DataBaseHelper getSeriesNameFromTable selectQuery : seriesCode : " + code);

        // Returns "" when code is null or no offline row matches; the lookup uses the row's own
        // code, not ref_code.
        String seriesName = "";
        if (code != null) {
            String countQuery = "SELECT " + KEY_TITLE + "," + KEY_SEASON_NO + " FROM " + TABLE_OFFLINE + " WHERE "
                    + KEY_CODE + " = ?";
            Utils.showMessage("DataBaseHelper checkSeriesExist selectQuery : " + countQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim()});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                String mSeries = c.getString(c.getColumnIndexOrThrow(KEY_TITLE));
                String mSeasonNo = c.getString(c.getColumnIndexOrThrow(KEY_SEASON_NO));
                // Builds the label from the season and the title: season_no "2" and title "X" give
                // "S2 : X"; a NULL season_no gives "Snull : X".
                seriesName = "S" + mSeasonNo + " : " + mSeries;
            }
            if (c != null) {
                c.close();
            }
        } else {
            Utils.showMessage("DataBaseHelper getSeriesNameFromTable : seriesName : " + seriesName);
        }
        return seriesName;
    }

    /**
     * @param OfflineModel
     * @method : checkIfMoroEpisodeExist
     * @access : public
     * @purpose : delete the series entry when only one episode of the season is left
     */
    public void checkIfMoroEpisodeExist(OfflineModel model) {

        // The series code comes from the model's ref_code, and both it and season_no must be
        // non-null for the query to run.
        String season_no = model.season_no;
        String code = model.ref_code;

        Utils.showMessage("DataBaseHelper checkIfMoroEpisodeExist selectQuery : seriesCode : " + code
                + " seasonNo : " + season_no);

        if (code != null && season_no != null) {
            // Counts episode rows of this season; only the row count is used, not the selected
            // columns.
            String countQuery = "SELECT " + KEY_TITLE + "," + KEY_SEASON_NO + " FROM " + TABLE_OFFLINE_EPISODE
                    + " WHERE " + KEY_REF_CODE + " = ? AND " + KEY_SEASON_NO + " = ?";
            Utils.showMessage("DataBaseHelper checkIfMoroEpisodeExist selectQuery : " + countQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(countQuery, new String[]{code.trim(), season_no.trim()});
            // The season's offline entry is deleted only when exactly one episode row remains; if
            // the episode's own row was already deleted, the count is 0 and the season entry
            // stays.
            if (c != null && c.getCount() == 1) {
                Utils.showMessage("DataBaseHelper checkIfMoroEpisodeExist selectQuery : only one record found");
                if (deleteOfflineDataSeries(code, season_no)) {
                    Utils.showMessage("DataBaseHelper checkIfMoroEpisodeExist row deleted code : " + code);
                } else {
                    Utils.showMessage("DataBaseHelper checkIfMoroEpisodeExist could not delete : " + code);
                }
            } else {
                // This branch runs both for zero rows and for more than one row, and in both cases
                // nothing is deleted.
                Utils.showMessage("DataBaseHelper checkIfMoroEpisodeExist selectQuery : more than one record found");
            }
            if (c != null) {
                c.close();
            }
        } else {
            Utils.showMessage("DataBaseHelper getSeriesNameFromTable : seriesName : " + "");
        }
    }
}
