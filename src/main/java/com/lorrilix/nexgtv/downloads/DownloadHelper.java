/*
 * Gathers the static steps of an offline download: requesting a quality's link from the server,
 * fetching the thumbnail off the main thread and handing an AppInfo to DownloadService. It also
 * stores a show's season row and deletes a download's record, file, task and notification. A
 * download runs as GetImageBitmap, which fetches the thumbnail, and then startDownload on a new
 * thread, which also saves the thumbnail to imageDir through SaveImageIntoDb. Thumbnail URLs are
 * read from MainActivity.filterType, which must be set before a download starts. Notification ids
 * come from the last three characters of a content code, so those characters must be digits.
 */
package com.lorrilix.nexgtv.downloads;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import com.aspsine.multithreaddownload.DownloadManager;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AppInfo;
import com.lorrilix.nexgtv.models.BitrateModel;
import com.lorrilix.nexgtv.models.DownloadUrls;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.services.DownloadService;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The download steps the pages that offer downloads share (MainActivity for its lists and the Downloads tab, the
 * movie page): asking the server for the link of the chosen quality, fetching the thumbnail and handing the task to
 * DownloadService, and deleting a download with its file and notification.
 */
public class DownloadHelper {

    /** request code of the link request; the page's onResponse reads an OfflineVideoUrlModel */
    public static final int DOWNLOAD_URL_REQUEST = 333;

    /**
     * Sends a GET to DOWNLOAD_LINK_URL plus videoUrl, with the stored OTP session id as the
     * authorization header. The reply reaches listener tagged with DOWNLOAD_URL_REQUEST.
     */
    public static void getDownloadedUrl(Context context, String videoUrl, ApiResponseListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "vendorapp");
        headers.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeSaveOfflineVideoGetRequest(context, AppConstants.DOWNLOAD_LINK_URL + videoUrl,
                params, headers, listener, "url", DOWNLOAD_URL_REQUEST);
    }

    /** Downloads bean's video from url: its thumbnail first (for the notification and the list), then the file. */
    public static void downloadOfflineVideo(Context context, OfflineModel bean, String url) {
        // The application context is passed so the background tasks hold no reference to the
        // calling page.
        new GetImageBitmap(context.getApplicationContext(), bean, thumbnailUrl(bean), url)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
    }

    /**
     * The row of an episode's show and season in the Downloads list, which opens its episodes: code "<show>-<season>",
     * the show's picture kept as <show>.jpg; incomplete until DownloadService has all the season's episodes.
     */
    public static void saveShow(Context context, OfflineModel episode, String showName, String showImage) {
        DataBaseHelper db = new DataBaseHelper(context);
        // Only one row is kept per show and season; when it already exists, nothing is stored and
        // the picture is not fetched again.
        if (db.checkSeriesExist(episode.ref_code, episode.season_no)) {
            return;
        }
        AppInfo show = new AppInfo();
        // Example: ref_code "S12" and season 2 give "S12-2". startDownload skips codes containing
        // '-', so a downloaded item's code never has this form.
        show.code = episode.ref_code + "-" + episode.season_no;
        show.setName(showName);
        show.type = episode.type;
        show.ref_code = episode.ref_code;
        show.season_no = episode.season_no;
        show.total_episode = episode.total_episode;
        // Both statuses start at DOWNLOAD_IN_COMPLETE and the four remaining values at "0".
        db.addOfflineData(show, AppConstants.DOWNLOAD_IN_COMPLETE, AppConstants.DOWNLOAD_IN_COMPLETE, "0", "0", "0", "0");
        // The picture is saved under ref_code rather than the row code, so all seasons of a show
        // share one image file.
        new SaveImageIntoDb(context, AppUtils.resizeImageUrl(320, 180, showImage), episode.ref_code)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
    }

    public static void deleteOfflineVideo(Context context, String code) {
        new DataBaseHelper(context).deleteOfflineData(code);
        // Removes the video at files/Downloads/<code>.mp4; deleteRecursive would also clear a
        // directory at that path.
        deleteRecursive(new File(context.getFilesDir(), "/Downloads/" + code + ".mp4"));
        DownloadManager downloadManager = DownloadManager.getInstance();
        // When the manager is null, only the database record and the file are removed.
        if (downloadManager != null) {
            downloadManager.cancel(code);
            downloadManager.delete(code);
        }
        Intent intent = new Intent(context, DownloadService.class);
        // Uses the same id rule as startDownload: code "MOV123" sends "123", which the service
        // uses to stop that notification. A code shorter than three characters makes substring
        // throw here.
        intent.putExtra("id", code.substring(code.length() - 3));
        intent.setAction("STOPNOTIFICATION");
        context.startService(intent);
    }

    /** The qualities a download is offered in, HD (chosen first) and SD, from the asset's download_url. */
    public static List<BitrateModel> qualities(DownloadUrls urls) {
        List<BitrateModel> list = new ArrayList<>();

        // HD is preselected so the picker opens on it, and SD follows unselected.
        BitrateModel model = new BitrateModel();
        model.url = urls.hd_url;
        model.name = "HD";
        model.size = urls.hd_size;
        model.isSelected = true;
        list.add(model);

        model = new BitrateModel();
        model.url = urls.sd_url;
        model.size = urls.sd_size;
        model.name = "SD";
        list.add(model);
        return list;
    }

    /** Bytes free on the storage the downloads go to. */
    public static long freeMemory() {
        // Measures the data partition, and restat refreshes the figures first. The product of
        // available blocks and block size is computed in long, so large storage does not overflow.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        statFs.restat(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    public static void deleteRecursive(File fileOrDirectory) {
        // Deletes depth-first because File.delete fails on a non-empty directory; any failed
        // delete is ignored.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

    private static String thumbnailUrl(OfflineModel bean) {
        // Uses the same choice as the episode list: a 480x270 CloudFront URL when enabled,
        // otherwise the plain image resized to 320x180. filterType must be non-null here.
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
            return new ImageUtils().getImageUrl(MainActivity.filterType.bucket, bean.thumbnail_cloudfront_url, 480, 270);
        }
        return AppUtils.resizeImageUrl(320, 180, bean.image);
    }

    private static Bitmap loadBitmap(String src) {
        try {
            // A blocking network call, used only from the background tasks. It returns null on an
            // I/O failure or when the stream does not decode as an image.
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // the notification id is the number in the code's last three characters; codes with a '-' are not downloaded
    private static void startDownload(Context context, Bitmap bmp, OfflineModel bean, String url) {
        // Codes containing '-', such as the "<show>-<season>" rows of saveShow, start nothing.
        if (!bean.code.contains("-")) {
            // Example: code "EP045" gives "045", which parses to 45 below. A non-numeric tail
            // makes parseInt throw on this thread, and no download starts.
            String id = bean.code.substring(bean.code.length() - 3);
            try {
                // The thumbnail is fetched again and written to imageDir alongside the download;
                // if that fails it is only printed.
                new SaveImageIntoDb(context, thumbnailUrl(bean), bean.code).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppInfo appInfo = new AppInfo();
            appInfo.setId(Integer.parseInt(id));
            appInfo.code = bean.code;
            appInfo.setName(bean.title);
            appInfo.setImage(bean.image);
            appInfo.setThumbnail_cloudfront_url(bean.thumbnail_cloudfront_url);
            appInfo.size = bean.size;
            appInfo.setUrl(url);
            appInfo.hour = bean.hour;
            appInfo.min = bean.min;
            appInfo.sec = bean.sec;
            if (bean.download_status == null) {
                bean.download_status = "1";
            } else {
                appInfo.download_status = bean.download_status;
            }
            appInfo.type = bean.type;
            appInfo.ref_code = bean.ref_code;
            appInfo.season_no = bean.season_no;
            appInfo.episode_no = bean.episode_no;
            appInfo.total_episode = bean.total_episode;
            // bmp is null when the thumbnail fetch failed, and it is passed on unchanged.
            DownloadService.intentDownload(context, appInfo, bmp);
        }
    }

    /** The thumbnail kept for the Downloads list (imageDir/<code>.jpg). */
    private static class SaveImageIntoDb extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final String src;
        private final String code;

        SaveImageIntoDb(Context context, String src, String code) {
            this.context = context;
            this.src = src;
            this.code = code;
        }

        @Override
        protected Void doInBackground(Void... param) {
            Bitmap myBitmap = loadBitmap(src);
            // With no image, nothing is written and the code has no saved picture.
            if (myBitmap == null) {
                return null;
            }
            File directory = new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE);
            // try-with-resources closes the stream even if compress throws, and an existing file
            // for the same code is overwritten.
            try (FileOutputStream fos = new FileOutputStream(new File(directory, code + ".jpg"))) {
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * The first step of a download: it fetches the thumbnail off the main thread and then starts
     * the download.
     */
    private static class GetImageBitmap extends AsyncTask<Void, Void, Bitmap> {
        private final Context context;
        private final OfflineModel bean;
        private final String src;
        private final String url;

        GetImageBitmap(Context context, OfflineModel bean, String src, String url) {
            this.context = context;
            this.bean = bean;
            this.src = src;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... param) {
            return loadBitmap(src);
        }

        @Override
        protected void onPostExecute(Bitmap myBitmap) {
            // onPostExecute runs on the main thread, so startDownload, which parses the id and
            // starts the service, moves to a new thread. myBitmap may be null here.
            new Thread(() -> startDownload(context, myBitmap, bean, url)).start();
        }
    }
}
