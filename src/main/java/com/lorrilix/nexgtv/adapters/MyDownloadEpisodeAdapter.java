/*
 * Adapter for a list of downloaded episodes from one season, where each row shows an episode's
 * saved download state and lets the user act on it. getView reads each episode's status, sizes and
 * percent from DataBaseHelper, then shows a finished size, a progress ring with "x mb of y mb", or
 * a plain size, plus a thumbnail from the app's private image folder. The delete button hands the
 * item to the hosting fragment through DeleteFromDownload. The download icon opens an options
 * dialog whose list adapter calls back onClick(String). That callback relies on
 * downloadOptionsDialogCode and downloadOptionsDialog, both set by showDownlaodOptionDialog, so
 * the dialog must be opened first.
 */
package com.lorrilix.nexgtv.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.daimajia.swipe.SwipeLayout;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.downloads.MovieDownloadOptionAdapter;
import com.lorrilix.nexgtv.interfaces.OnClickEvents;
import com.lorrilix.nexgtv.models.AppInfo;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.lorrilix.nexgtv.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyDownloadEpisodeAdapter extends BaseAdapter implements OnClickEvents {
    String seasonNo;
    Context mContext;
    String seasonCode;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    DeleteFromDownload deleteFromDownload;
    /**
     * Kept by reference, so checkbox toggles written into its items are visible to whoever passed
     * the list in.
     */
    List<OfflineModel> showList;
    private int pos;
    int pStatus = 0;
    private boolean isSwipe;
    String percent;
    private Handler handler = new Handler();
    /**
     * Kept as a field so onClick can dismiss the dialog after handling the chosen option.
     */
    private Dialog downloadOptionsDialog;
    /**
     * Code of the episode whose options dialog was opened last; onClick reads its status again
     * using this code.
     */
    private String downloadOptionsDialogCode = "";
    private DecimalFormat DF = new DecimalFormat("0.00");

    /**
     * Created lazily and shared by the dialog builder and onClick; getView uses its own local
     * helper instead.
     */
    DataBaseHelper dataBaseHelper = null;
    /**
     * The fragment must implement DeleteFromDownload, or the cast below throws ClassCastException
     * while the adapter is being built.
     */
    public MyDownloadEpisodeAdapter(Context mContext, List<OfflineModel> list, boolean isSwipe, Fragment fragment, String seasonCode, String seasonNo) {
        this.mContext = mContext;
        this.showList = list;
        this.seasonCode=seasonCode;
        this.seasonNo=seasonNo;
        deleteFromDownload = (DeleteFromDownload) fragment;
        inflater = LayoutInflater.from(mContext);
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
        this.isSwipe = isSwipe;
    }


    @Override
    public int getCount() {
        return showList.size();
    }

    @Override
    public OfflineModel getItem(int postion) {
        return showList.get(postion);
    }

    @Override
    public long getItemId(int i) {
        // Ids are list positions, so they change when items are removed or reordered.
        return i;
    }

    /**
     * Binds one row from the item's in-memory flags and its database status; each call also
     * reassigns every click listener, because they capture this call's position.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are cached in a ViewHolder tag; recycled rows
        // reuse that holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.row_my_downloads_episode, viewGroup, false);
            viewHolder.reminderIV = view.findViewById(R.id.iv_item);
            viewHolder.ll_check_box = (View) view.findViewById(R.id.ll_check_box);
            viewHolder.iv_image = view.findViewById(R.id.iv_image);
            viewHolder.title = view.findViewById(R.id.tv_title);
            viewHolder.size = view.findViewById(R.id.tv_size);
            viewHolder.rel_incomplete = view.findViewById(R.id.rel_incomplete);
            viewHolder.rl_circularProgressbar = view.findViewById(R.id.rl_circularProgressbar);
            viewHolder.iv_download = view.findViewById(R.id.iv_download);
            viewHolder.checkbox = view.findViewById(R.id.checkbox);
            viewHolder.bar_Percentage = view.findViewById(R.id.circularProgressbar);
            viewHolder.ll_check_box = (View)view.findViewById(R.id.ll_check_box);
            viewHolder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
            viewHolder.btnDelete = (View) view.findViewById(R.id.delete);
            viewHolder.swipeLayout.setId(position);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        // Rebind on every call so a recycled row deletes its current item
        viewHolder.btnDelete.setOnClickListener(onDeleteListener(position, viewHolder));

        // Swiping, and so reaching the delete button, is switched on or off for the whole list by
        // the constructor flag.
        if (isSwipe) {
            viewHolder.swipeLayout.setSwipeEnabled(true);
        } else {
            viewHolder.swipeLayout.setSwipeEnabled(false);

        }
        // The checkbox image comes only from isCheckBoxSelected, so a recycled row always shows
        // the current item's selection.
        if(showList.get(position).isCheckBoxSelected){
            viewHolder.checkbox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox));
        }else{
            viewHolder.checkbox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_outline));
        }
        // The checkbox column shows only when isEdit is "1" (any case); every other value hides
        // it.
        if(showList.get(position).isEdit.equalsIgnoreCase("1")){
            viewHolder.ll_check_box.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ll_check_box.setVisibility(View.GONE);

        }
        // If any step below throws, the error is printed and the row is returned with only part of
        // its content bound.
        try {
            viewHolder.ll_check_box.setTag(position);

            OfflineModel item = getItem(position);

            viewHolder.title.setText("E" + item.episode_no + " : " + item.title);
            // The status is read again on every bind, so the row reflects progress written by the
            // download code since the last refresh.
            DataBaseHelper dataBaseHelper = new DataBaseHelper(mContext);
            String statusEpisode = dataBaseHelper.getAssetDownloadStatusEpisode(item.code);
            // Status "3" shows only the total size, in the size colour, and hides both the
            // progress ring container and the incomplete overlay.
            if(statusEpisode.equalsIgnoreCase("3")){
                try {
                    String videTotalSize = dataBaseHelper.getEpisodeTotalSize(item.code);
                    // The stored total is parsed as a long, passed through
                    // Utils.getDownloadedSize, and the string it returns is parsed again as a
                    // double before " mb" is added.
                    double size1 = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(videTotalSize)));
                    DF.format(size1);
                    viewHolder.size.setText(size1 + " mb");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    viewHolder.rl_circularProgressbar.setVisibility(View.GONE);
                    viewHolder.rel_incomplete.setVisibility(View.GONE);
                    viewHolder.size.setTextColor(mContext.getResources().getColor(R.color.quciky_color));
                } catch (Exception e) {
                    e.printStackTrace();
                    return view;
                }
            }else if(statusEpisode.equalsIgnoreCase(AppConstants.DOWNLOAD_START)||statusEpisode.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)){
                viewHolder.rel_incomplete.setVisibility(View.VISIBLE);
                viewHolder.iv_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.save_video));

                showEpisodeSizes(viewHolder, dataBaseHelper, item.code);
                percent = dataBaseHelper.getEpidosePercent(item.code);
                viewHolder.bar_Percentage.setVisibility(View.VISIBLE);
                viewHolder.size.setTextColor(mContext.getResources().getColor(R.color.quciky_color));
                // The stored percent must be a whole-number string: "42" sets the ring to 42,
                // while "42.5" throws NumberFormatException, which the outer catch takes, leaving
                // the ring unchanged.
                int percentage = Math.round(Integer.parseInt(percent));
                viewHolder.bar_Percentage.setProgress(percentage);

                viewHolder.iv_download.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download_pause));
            }else if(statusEpisode.equalsIgnoreCase("4")){
                viewHolder.iv_download.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download_resume));
                viewHolder.rel_incomplete.setVisibility(View.VISIBLE);
                viewHolder.iv_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.save_video));

                showEpisodeSizes(viewHolder, dataBaseHelper, item.code);
                percent = dataBaseHelper.getEpidosePercent(item.code);
                viewHolder.bar_Percentage.setVisibility(View.VISIBLE);
                viewHolder.size.setTextColor(mContext.getResources().getColor(R.color.quciky_color));
                int percentage = Math.round(Integer.parseInt(percent));
                viewHolder.bar_Percentage.setProgress(percentage);
            }else{
                String episodeSize = dataBaseHelper.getEpisodeSize(item.code);
                double size1 = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(episodeSize)));
                viewHolder.size.setText(size1 + " mb");
                viewHolder.bar_Percentage.setVisibility(View.GONE);
                viewHolder.rel_incomplete.setVisibility(View.VISIBLE);
                viewHolder.iv_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.crop__ic_cancel));
            }

            File directory = new ContextWrapper(mContext).getDir("imageDir", Context.MODE_PRIVATE); // path to /data/data/yourapp/app_imageDir
            // Thumbnails are read from a file named after the episode code in the private
            // "imageDir" folder; if it cannot load, the error is only printed.
            File file = new File(directory, item.code+".jpg");
            //loadImage
            Picasso.get()
                    .load(Uri.fromFile(file)).fit()
                    .transform(new RoundedTransformation(10, 0, true, true))
                    .into(viewHolder.reminderIV, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                        }
                    });
            // Toggles the selection flag on the list item itself, then refreshes the whole list so
            // getView redraws the checkbox image.
            viewHolder.ll_check_box.setOnClickListener(v->{

                if(showList.get(position).isCheckBoxSelected){
                    showList.get(position).isCheckBoxSelected=false;
                }else{
                    showList.get(position).isCheckBoxSelected=true;
                }
                notifyDataSetChanged();
            });
            // Shows a toast on each drag event and returns false, so no further drag events reach
            // this listener.
            viewHolder.swipeLayout.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    Toast.makeText(mContext, "OnDragListener", Toast.LENGTH_SHORT).show();
                    return false;
                }
            });

            viewHolder.iv_download.setOnClickListener(v -> {
                showList.get(pos).isSelected = false;

                if (AppUtils.isInternetOn(mContext)) {
                    // The dialog is built for the episode at this row's captured position.
                    showDownlaodOptionDialog(showList.get(position).code);
                } else {
                    AppUtils.showToast(mContext, mContext.getString(R.string.no_internet_connection));
                }

            });
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
    /**
     * Adds up file lengths in the folder recursively; for example, two files of 100 and 50 bytes
     * plus a subfolder holding 30 bytes give 180.
     */
    public long folderSize(File directory) {
        long length = 0;
        for (File file : directory.listFiles()) {
            if (file.isFile())
                length += file.length();
            else
                length += folderSize(file);
        }
        return length;
    }
    /**
     * The listener holds the position and holder from the bind that created it.
     */
    private View.OnClickListener onDeleteListener(final int position, final ViewHolder holder) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fragment is notified first and the swipe layout is closed after.
                deleteFromDownload.onDeleteFromDownload(position, getItem(position));
                holder.swipeLayout.close();

            }
        };
    }
    private void checkDownloadStatus(DataBaseHelper db, String mediaId) {

        if (db == null) {
            db = new DataBaseHelper(mContext);
        }
        if (db != null) {
            boolean statusAsset = db.checkAssetExistence(mediaId);
            if (statusAsset) {
                String status = db.getAssetDownloadStatus(mediaId);
                if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
                    ((MainActivity) mContext).downloadPause(mContext, mediaId); //Pause video
                } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {
                    // Download just started; nothing to do
                } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE)) {
                    if (AppUtils.isInternetOn(mContext)) {
                        OfflineModel model = db.getPauseItem(mediaId);
                        if (model != null) {
                            ((MainActivity) mContext).downloadOfflineVideoForPendingTask(model);
                        }
                    } else {
                        AppUtils.showToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
                    }

                } else {
                    ((MainActivity) mContext).dialogForDeleteOption(mediaId);
                }
                notifyDataSetChanged();
            }
        }
    }

    /** "downloaded mb of total mb" of an episode that is not complete yet */
    private void showEpisodeSizes(ViewHolder viewHolder, DataBaseHelper dataBaseHelper, String code) {
        // Each value stays 0 if its text cannot be parsed, so a missing downloaded size gives "0.0
        // mb of 12.5 mb"; other exception types reach getView's catch.
        double size2=0,size1=0;
        try {
            // The downloaded amount is parsed as stored, while the total goes through
            // Utils.getDownloadedSize first.
            String videSize = dataBaseHelper.getAssetDownloadSizeEpisode(code);
            size2 = Double.parseDouble(videSize);
            DF.format(size2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            String videTotalSize = dataBaseHelper.getEpisodeTotalSize(code);
            size1 = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(videTotalSize)));
            DF.format(size1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The text is built from the two doubles' default toString, not from DF.
        viewHolder.size.setText(size2 + " mb" + " of" + " " + size1 + " mb");
    }

    /**
     * Caches row child views so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        private View btnDelete;
        TextView title, size, tv_percentage;
        ProgressBar bar_Percentage;
        ImageView reminderIV, iv_download;
        View ll_check_box;
        ImageView iv_image,checkbox;
        RelativeLayout rel_incomplete, rl_circularProgressbar;

        private SwipeLayout swipeLayout;
    }

    /**
     * Builds the option labels from the episode's current status, then shows them in a dialog; the
     * labels must match the checks in onClick without regard to case.
     */
    public  void showDownlaodOptionDialog(String code) {

        downloadOptionsDialogCode = code;
        if (dataBaseHelper == null)
            dataBaseHelper = new DataBaseHelper(mContext);
        ArrayList<String> optionList = new ArrayList<String>();
        String downloadStatus = dataBaseHelper.getAssetDownloadStatusEpisode(downloadOptionsDialogCode);
        // With no status stored, no dialog is shown and no fields other than the code change.
        if (downloadStatus == null)
            return;

        // A started download can only be cancelled; an in-progress one can also be paused.
        if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {
            optionList.add("CANCEL Download");
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
            optionList.add("PAUSE Download");
            optionList.add("CANCEL Download");
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE)) {
            // Resume and cancel are offered only when online and a paused episode record exists;
            // otherwise the list stays empty and only the cancel text can close the dialog.
            if (AppUtils.isInternetOn(mContext)) {
                OfflineModel pauseItem = dataBaseHelper.getPauseEpisodeItem(downloadOptionsDialogCode);
                if (pauseItem != null) {
                    optionList.add("RESUME Download");
                    optionList.add("CANCEL Download");
                }
            }

        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE) || downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET)) {
            // The earlier branch already handles DOWNLOAD_IN_COMPLETE, so this branch is reached
            // only for DOWNLOAD_NO_INTERNET.
            if (AppUtils.isInternetOn(mContext)) {
                OfflineModel pauseItem = dataBaseHelper.getPauseEpisodeItem(downloadOptionsDialogCode);
                if (pauseItem != null) {
                    optionList.add("RESUME Download");
                    optionList.add("CANCEL Download");
                }
            }
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED)) {
            if (AppUtils.isInternetOn(mContext)) {
                OfflineModel pauseItem = dataBaseHelper.getPauseEpisodeItem(downloadOptionsDialogCode);
                if (pauseItem != null) {
                    optionList.add("CANCEL Download");
                }
            }
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_COMPLETE)) {
            optionList.add("DELETE");
        }

        // A new dialog is created for each call and replaces the reference in the field.
        downloadOptionsDialog = new Dialog(mContext);
        downloadOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadOptionsDialog.setContentView(R.layout.download_dialog_layout);
        // Touching outside does not dismiss it; only the cancel text, the back key or a chosen
        // option close it.
        downloadOptionsDialog.setCancelable(false);
        downloadOptionsDialog.getWindow().setDimAmount(0.5f);
        downloadOptionsDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        downloadOptionsDialog.getWindow().setGravity(Gravity.CENTER);
        downloadOptionsDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        downloadOptionsDialog.show();

        TextView tvCancel = (TextView) downloadOptionsDialog.findViewById(R.id.tv_cancel);
        ListView downloadOptionsListView = (ListView) downloadOptionsDialog.findViewById(R.id.list_download_option);
        downloadOptionsListView.setAdapter(new MovieDownloadOptionAdapter(mContext, optionList, this));


        tvCancel.setOnClickListener(v -> {
            downloadOptionsDialog.dismiss();
        });
        downloadOptionsDialog.setOnKeyListener((dialog, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                downloadOptionsDialog.cancel();
            }
            // Returning true consumes every key, so no key other than back does anything while the
            // dialog is open.
            return true;
        });

    }

    /**
     * Called by MovieDownloadOptionAdapter with the chosen label; the status is read again because
     * the download may have changed state while the dialog was open.
     */
    @Override
    public void onClick(String option) {

        if (dataBaseHelper == null)
            dataBaseHelper = new DataBaseHelper(mContext);
        OfflineModel pauseItem;
        String downloadStatus = dataBaseHelper.getAssetDownloadStatusEpisode(downloadOptionsDialogCode);
        // For started or in-progress downloads, any label other than cancel pauses, through
        // MainActivity, using an AppInfo built from the paused episode record, so mContext must be
        // a MainActivity.
        if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_START) || downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
            if (option.equalsIgnoreCase("Cancel Download")) {

            } else {
                AppInfo appInfo = new AppUtils().makeAppInfoObjectFormOfflineObject(dataBaseHelper.getPauseEpisodeItem(downloadOptionsDialogCode));
                ((MainActivity) mContext).downloadPauseEpisode(mContext, downloadOptionsDialogCode, appInfo); //Pause video
            }
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE) || downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET)) {
            // For these states, any label other than cancel resumes when online by passing the
            // paused record to MainActivity; when offline a toast is shown.
            if (option.equalsIgnoreCase("Cancel Download")) {

            } else {
                if (AppUtils.isInternetOn(mContext)) {
                    pauseItem = dataBaseHelper.getPauseEpisodeItem(downloadOptionsDialogCode);
                    if (pauseItem != null) {
                        ((MainActivity) mContext).downloadOfflineVideoForPendingTask(pauseItem);
                    }
                } else {
                    AppUtils.showToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
                }
            }
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED)) {
            // Interrupted downloads take the same resume path as the branch above.
            if (option.equalsIgnoreCase("Cancel Download")) {

            } else {
                if (AppUtils.isInternetOn(mContext)) {
                    pauseItem = dataBaseHelper.getPauseEpisodeItem(downloadOptionsDialogCode);
                    if (pauseItem != null) {
                        ((MainActivity) mContext).downloadOfflineVideoForPendingTask(pauseItem);
                    }
                } else {
                    AppUtils.showToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
                }
            }
        } else {
            option.equalsIgnoreCase("Cancel Download");
        }
        // The dialog is dismissed after every option, whichever branch ran.
        if (downloadOptionsDialog != null)
            downloadOptionsDialog.dismiss();
    }

    /**
     * Implemented by the fragment passed to the constructor; receives the row position and item
     * when the delete button is pressed.
     */
    public interface DeleteFromDownload {
        public void onDeleteFromDownload(int position, OfflineModel item);
    }

}
