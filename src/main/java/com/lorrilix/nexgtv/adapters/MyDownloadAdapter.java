/*
 * Lists offline downloads and lets the user select, open, play, pause, resume, cancel or delete
 * them. getView inflates a new row for each position and fills the title, size text and progress
 * from DataBaseHelper according to the row's type and stored download status. It loads a thumbnail
 * from the private imageDir and wires handlers for the checkbox, the row surface, the download
 * icon and the swipe delete button. The download icon opens a dialog whose options depend on the
 * asset's status, and the choice comes back through onClick(String), which reads the code saved by
 * showDownlaodOptionDialog and calls into MainActivity.
 */
package com.lorrilix.nexgtv.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.daimajia.swipe.SwipeLayout;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.MyDownloadEpisodeActivity;
import com.lorrilix.nexgtv.activities.PlayerActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.downloads.GetSelectedItemsSize;
import com.lorrilix.nexgtv.downloads.MovieDownloadOptionAdapter;
import com.lorrilix.nexgtv.interfaces.OnClickEvents;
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

/**
 * Implements OnClickEvents so it can pass itself to MovieDownloadOptionAdapter and receive the
 * option tapped in the download dialog.
 */
public class MyDownloadAdapter extends BaseAdapter implements OnClickEvents {


    Context mContext;
    /**
     * The caller's list object is kept by reference, and the checkbox handler writes
     * isCheckBoxSelected into its items, so the caller sees those changes.
     */
    List<OfflineModel> showList;
    LayoutInflater inflater;
    ImageLoader imageLoader;

    /**
     * Applies to every row: it decides whether the swipe-to-delete layout can be dragged open.
     */
    private boolean isSwipe;

    /**
     * Used for episode counts, while status and size lookups in getView use a DataBaseHelper
     * created per bound row.
     */
    DataBaseHelper db;
    SeriesItemSelectedForDelete seriesItemSelectedForDelete;
    private GetSelectedItemsSize getSelectedItemsSize;

    /**
     * The selection listener is also cast to SeriesItemSelectedForDelete, so an object that does
     * not implement both interfaces fails here with ClassCastException.
     */
    public MyDownloadAdapter(Context context, List<OfflineModel> showList, boolean isSwipe, GetSelectedItemsSize getSelectedItemsSize) {
        this.mContext = context;
        this.showList = showList;
        inflater = LayoutInflater.from(mContext);
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
        this.isSwipe = isSwipe;
        db = new DataBaseHelper(context);
        this.getSelectedItemsSize = getSelectedItemsSize;
        this.seriesItemSelectedForDelete = (SeriesItemSelectedForDelete) getSelectedItemsSize;
    }

    @Override
    public int getCount() {
        // The count follows the list size, so changes to the list must be followed by
        // notifyDataSetChanged before the ListView asks for rows again.
        return showList.size();
    }

    @Override
    public OfflineModel getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids shift whenever items are removed or reordered.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view argument is replaced by a new inflation on every call, so no state
        // from an earlier row carries into this one.
        ViewHolder holder = new ViewHolder();
        view = inflater.inflate(R.layout.row_my_downloads, parent, false);
        holder.reminderIV = view.findViewById(R.id.iv_item);
        holder.ll_check_box = view.findViewById(R.id.ll_check_box);
        holder.iv_image = view.findViewById(R.id.iv_image);
        holder.title = view.findViewById(R.id.tv_title);
        holder.size = view.findViewById(R.id.tv_size);
        holder.rel_incomplete = view.findViewById(R.id.rel_incomplete);
        holder.rl_circularProgressbar = view.findViewById(R.id.rl_circularProgressbar);
        holder.iv_download = view.findViewById(R.id.iv_download);
        holder.checkbox = view.findViewById(R.id.checkbox);
        holder.bar_Percentage = view.findViewById(R.id.circularProgressbar);
        holder.ll_check_box = view.findViewById(R.id.ll_check_box);

        //SWIPE
        // Binding delete button and its click listener//
        holder.swipeLayout = view.findViewById(R.id.swipe_layout);
        holder.btnDelete = view.findViewById(R.id.delete);
        // The listener captures this position and holder, so a later tap deletes the item that was
        // at this position when the row was bound.
        holder.btnDelete.setOnClickListener(onDeleteListener(position, holder));
        // Each row's swipe layout gets its position as its view id.
        holder.swipeLayout.setId(position);

        view.setTag(holder);

        if (isSwipe) {
            holder.swipeLayout.setSwipeEnabled(true);

        } else {
            holder.swipeLayout.setSwipeEnabled(false);
        }

        // The checkbox icon mirrors isCheckBoxSelected, which the checkbox container's click
        // handler below flips.
        if (showList.get(position).isCheckBoxSelected) {
            holder.checkbox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox));
        } else {
            holder.checkbox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_outline));
        }

        // isEdit is read outside the try block, so it must be non-null. Only "1", in any case,
        // shows the checkbox container.
        if (showList.get(position).isEdit.equalsIgnoreCase("1")) {
            holder.ll_check_box.setVisibility(View.VISIBLE);
        } else {
            holder.ll_check_box.setVisibility(View.GONE);
        }

        // Any exception while binding is printed, and the row is still returned with whatever had
        // been set before the failure.
        try {

            holder.ll_check_box.setTag(position);
            OfflineModel offlineModel = getItem(position);

            // Episode rows show the season and an episode count for the series code and season,
            // and hide progress views. For example, season_no "2" and title "Pilot" give "S2 :
            // Pilot".
            if (offlineModel.type.equalsIgnoreCase("episode")) {
                holder.title.setText("S" + offlineModel.season_no + " : " + offlineModel.title);
                holder.size.setText("Episodes : " + db.getTotalEpisode(offlineModel.ref_code, offlineModel.season_no));
                holder.rl_circularProgressbar.setVisibility(View.GONE);
                holder.rel_incomplete.setVisibility(View.GONE);
            } else {
                holder.title.setText(offlineModel.title);
                DataBaseHelper dataBaseHelper = new DataBaseHelper(mContext);
                // The stored status string picks one of three branches. A status matching none of
                // them leaves the size text and progress as the layout inflated them.
                String status = dataBaseHelper.getAssetDownloadStatus(offlineModel.code);
                if (status.equalsIgnoreCase("3")) {
                    try {
                        // The stored total is parsed as a long, turned into a number string by
                        // Utils.getDownloadedSize, and parsed back to a double. A null or
                        // non-numeric total throws and jumps to the catch below, leaving the size
                        // text untouched.
                        double size = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(dataBaseHelper.getVideoTotalSize(offlineModel.code))));
                        DF.format(size);
                        // The text uses Double.toString, so 12.5 shows as "12.5 MB". It is then
                        // replaced below by "12.5 mb".
                        holder.size.setText(size + " MB");
                        // The total is read a second time, and size falls back to 0.0 when nothing
                        // is stored for the code.
                        if (offlineModel.code != null) {
                            if (dataBaseHelper.getVideoTotalSize(offlineModel.code) != null) {
                                size = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(dataBaseHelper.getVideoTotalSize(offlineModel.code))));
                                DF.format(size);
                            } else {
                                size = 0.0;
                            }
                        }

                        if (offlineModel.type.equalsIgnoreCase("episode")) {
                            holder.size.setText("Episodes : " + db.getTotalEpisode(offlineModel.ref_code, offlineModel.season_no));
                        } else {
                            holder.size.setText(size + " mb");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These views are hidden after the catch, so they are hidden even when the
                    // size could not be parsed.
                    holder.rl_circularProgressbar.setVisibility(View.GONE);
                    holder.rel_incomplete.setVisibility(View.GONE);
                    holder.size.setTextColor(mContext.getResources().getColor(R.color.quciky_color));
                } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)
                        || status.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {
                    // For a started or running download, the already-downloaded value is shown as
                    // stored, without going through Utils.getDownloadedSize.
                    holder.rel_incomplete.setVisibility(View.VISIBLE);
                    // A parse failure here is not caught locally. It goes to the outer catch,
                    // which skips the rest of this row's binding, including its thumbnail and
                    // click handlers.
                    double valueToPlay = Double.parseDouble(dataBaseHelper.getAssetDownloadSize(offlineModel.code));
                    DF.format(valueToPlay);
                    double videoSize = 0;
                    // videoSize stays 0 if the total cannot be parsed. For example, a stored "3.0"
                    // then shows as "3.0 mb of 0.0 mb".
                    try {
                        videoSize = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(dataBaseHelper.getVideoTotalSize(offlineModel.code))));
                        DF.format(videoSize);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    holder.size.setText(valueToPlay + " mb of " + videoSize + " mb");
                    // percent is an adapter-wide field holding the last row's value.
                    // Integer.parseInt needs whole-number text: "45" gives progress 45, while
                    // "45.5" throws into the outer catch.
                    percent = dataBaseHelper.getAssetPercent(offlineModel.code);
                    holder.bar_Percentage.setVisibility(View.VISIBLE);
                    holder.size.setTextColor(mContext.getResources().getColor(R.color.quciky_color));
                    holder.bar_Percentage.setProgress(Math.round(Integer.parseInt(percent)));
                    // A running download shows the pause icon. The paused and failed states below
                    // show the resume icon.
                    holder.iv_download.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download_pause));
                } else if (status.equalsIgnoreCase("4")
                        || (status.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET)) || status.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED)) {
                    // Covers status "4", no-internet and interrupted downloads.
                    holder.iv_download.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download_resume));
                    holder.rel_incomplete.setVisibility(View.VISIBLE);
                    double valueToPlay = Double.parseDouble(dataBaseHelper.getAssetDownloadSize(offlineModel.code));
                    // Unlike the running branch, a missing or bad total is not guarded here, so it
                    // aborts binding through the outer catch.
                    double videoSize = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(dataBaseHelper.getVideoTotalSize(offlineModel.code))));
                    DF.format(valueToPlay);
                    DF.format(videoSize);
                    if (offlineModel.type.equalsIgnoreCase("episode")) {
                        holder.size.setText("Episodes : " + db.getTotalEpisode(offlineModel.ref_code, offlineModel.season_no));
                    } else {
                        holder.size.setText(valueToPlay + " MB of " + videoSize + " MB");
                    }
                    percent = dataBaseHelper.getAssetPercent(offlineModel.code);
                    holder.bar_Percentage.setVisibility(View.VISIBLE);
                    holder.size.setTextColor(mContext.getResources().getColor(R.color.quciky_color));
                    holder.bar_Percentage.setProgress(Math.round(Integer.parseInt(percent)));
                }
            }


            try {
                // Thumbnails live in the app-private imageDir. Episode rows are keyed by ref_code,
                // so every episode of a series shares one image, and other rows use code; for
                // example, code "A1" maps to imageDir/A1.jpg.
                File file = new ContextWrapper(mContext).getDir("imageDir", Context.MODE_PRIVATE);
                if (offlineModel.type.equalsIgnoreCase("episode")) {
                    file = new File(file, offlineModel.ref_code + ".jpg");
                } else {
                    file = new File(file, offlineModel.code + ".jpg");
                }

                // Picasso scales the image to the view and rounds it with RoundedTransformation. A
                // load error is only printed, and the view keeps its layout default.
                Picasso.get().load(Uri.fromFile(file)).fit().transform(new RoundedTransformation(10, 0, true, true))
                        .into((ImageView) holder.reminderIV, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                            }
                        });
                // Toggles the item's flag, reports the position and the whole list to the
                // listener, then redraws so getView sets the matching checkbox icon.
                holder.ll_check_box.setOnClickListener(view1 -> {
                    if (showList.get(position).isCheckBoxSelected) {
                        showList.get(position).isCheckBoxSelected = false;
                        getSelectedItemsSize.onClick(position, showList);
                    } else {
                        showList.get(position).isCheckBoxSelected = true;
                        getSelectedItemsSize.onClick(position, showList);
                    }
                    notifyDataSetChanged();
                });

                // Tapping the row body opens a season view for episode and tvshow rows and plays
                // other rows. mContext must be a MainActivity for both paths.
                holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (showList.get(position).type.equalsIgnoreCase("episode") || showList.get(position).type.equalsIgnoreCase("tvshow")) {
                            try {
                                // The screen is added as a fragment into content_frame, and the
                                // arguments carry the series code and season number it reads.
                                MyDownloadEpisodeActivity fragment = new MyDownloadEpisodeActivity();
                                Bundle bundle = new Bundle();
                                bundle.putString("SERIES_CODE", showList.get(position).ref_code);
                                bundle.putString("SEASON_NO", showList.get(position).season_no);
                                fragment.setArguments(bundle);
                                ((MainActivity) mContext).getSupportFragmentManager().beginTransaction()
                                        .add(R.id.content_frame, fragment).
                                        commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Only items whose own download_status field is "3" play. This is the
                            // model's field, not the database status read while binding, and other
                            // statuses make the tap do nothing.
                            if (showList.get(position).download_status.equalsIgnoreCase("3")) {
                                String offlineId = showList.get(position).code;
                                String title = showList.get(position).title;
                                // The playback path is built as filesDir/Downloads/<code>.mp4.
                                File file = new File(mContext.getFilesDir(), "/Downloads/" + offlineId + ".mp4");
                                String localUrl = file.getAbsolutePath();
                                ((MainActivity) mContext).stopAudio();
                                ((MainActivity) mContext).offlineVideoCount = showList.size(); //offline
                                // Passing the OfflineModel as an extra requires it to be
                                // Serializable or Parcelable. The extra keys must match what
                                // PlayerActivity reads.
                                Intent intent = new Intent(mContext, PlayerActivity.class);
                                intent.putExtra("ResponseModel", showList.get(position));
                                intent.putExtra("VideoType", "Offline");
                                intent.putExtra("loocalUrl", localUrl);
                                mContext.startActivity(intent);

                            }
                        }
                    }
                });

                // The download icon clears isSelected. It then opens the options dialog only when
                // a connection is present, and otherwise shows a toast.
                holder.iv_download.setOnClickListener(view12 -> {
                    showList.get(position).isSelected = false;

                    if (AppUtils.isInternetOn(mContext)) {
                        showDownlaodOptionDialog(showList.get(position).code);
                    } else {
                        AppUtils.showToast(mContext, mContext.getString(R.string.no_internet_connection));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Attaches a swipe listener whose callbacks are all empty, so opening or closing the swipe
     * triggers no action.
     */
    private void setSwipeViewFeatures(SwipeLayout swipeLayout, final int position) {
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
    }

    /**
     * Maps the asset's status to an action: a running download is paused, a starting one is left
     * alone, and a paused one is resumed when online and a pause record exists. Any other status
     * opens MainActivity's delete dialog. Nothing happens if the asset has no database row.
     */
    private void checkDownloadStatus(DataBaseHelper dataBaseHelper, String assetCode) {
        if (dataBaseHelper == null)
            dataBaseHelper = new DataBaseHelper(mContext);

        if (dataBaseHelper != null && dataBaseHelper.checkAssetExistence(assetCode)) {
            String status = dataBaseHelper.getAssetDownloadStatus(assetCode);
            if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
                ((MainActivity) mContext).downloadPause(mContext, assetCode);
            } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {
                // download is only starting, nothing to do
            } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE)) {
                if (AppUtils.isInternetOn(mContext)) {
                    OfflineModel offlineModel = dataBaseHelper.getPauseItem(assetCode);
                    if (offlineModel != null) {
                        ((MainActivity) mContext).downloadOfflineVideoForPendingTask(offlineModel);
                    }
                } else {
                    AppUtils.showToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
                }
            } else {
                ((MainActivity) mContext).dialogForDeleteOption(assetCode);
            }
            // Redraws so rows reflect whatever state the MainActivity call changed.
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's views so handlers can reach them. btnDelete's listener uses swipeLayout to
     * close the row after a delete.
     */
    public static class ViewHolder {
        ImageView reminderIV;
        private SwipeLayout swipeLayout;
        View ll_check_box;
        ImageView iv_image;
        TextView title;
        ImageView checkbox;
        TextView size;
        TextView tv_percentage;
        ProgressBar bar_Percentage;
        RelativeLayout rel_incomplete;
        ImageView iv_download;

        private View btnDelete;
        RelativeLayout rl_circularProgressbar;
    }

    int pStatus = 0;
    private Handler handler = new Handler();
    /**
     * Shared by all rows and overwritten on each bind of a started, running or paused row.
     */
    String percent;
    private Dialog downloadOptionsDialog;
    /**
     * Created lazily by showDownlaodOptionDialog, checkDownloadStatus or onClick.
     */
    DataBaseHelper dataBaseHelper = null;

    /**
     * Written by showDownlaodOptionDialog and read by onClick, which ties the tapped option back
     * to the asset whose dialog was opened.
     */
    private String downloadOptionsDialogCode = "";
    /**
     * Formats to two decimals, for example 12.5 to "12.50".
     */
    private DecimalFormat DF = new DecimalFormat("0.00");
    public void showDownlaodOptionDialog(String code) {
        this.downloadOptionsDialogCode = code;

        // Created once on first use and reused by later dialogs and option clicks.
        if (dataBaseHelper == null) {
            dataBaseHelper = new DataBaseHelper(mContext);
        }
        List<String> dialogItemsToShow = new ArrayList<>();
        String status = dataBaseHelper.getAssetDownloadStatus(downloadOptionsDialogCode);
        // Options follow the current status. For example, a running download gives ["PAUSE
        // Download", "CANCEL Download"], and a paused one while offline gives an empty list, so
        // the dialog shows only its cancel button.
        if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {
            dialogItemsToShow.add("CANCEL Download");
        } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
            dialogItemsToShow.add("PAUSE Download");
            dialogItemsToShow.add("CANCEL Download");
        } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE)) {
            if (AppUtils.isInternetOn(mContext)) {
                OfflineModel offlineModel = dataBaseHelper.getPauseItem(downloadOptionsDialogCode);
                if (offlineModel != null) {
                    dialogItemsToShow.add("RESUME Download");
                    dialogItemsToShow.add("CANCEL Download");
                }
            }
        } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE) || (status.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET))) {
            if (AppUtils.isInternetOn(mContext)) {
                OfflineModel offlineModel = dataBaseHelper.getPauseItem(downloadOptionsDialogCode);
                if (offlineModel != null) {
                    dialogItemsToShow.add("RESUME Download");
                    dialogItemsToShow.add("CANCEL Download");
                }
            }
        } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED) ) {
            if (AppUtils.isInternetOn(mContext)) {
                OfflineModel offlineModel = dataBaseHelper.getPauseItem(downloadOptionsDialogCode);
                if (offlineModel != null) {
                    dialogItemsToShow.add("CANCEL Download");
                }
            }
        } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_COMPLETE)) {
            // A finished download offers only deletion.
            dialogItemsToShow.add("DELETE");
        }

        // A new dialog is built on every call and replaces the field, so onClick dismisses the
        // latest one.
        this.downloadOptionsDialog = new Dialog(mContext);
        this.downloadOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.downloadOptionsDialog.setContentView(R.layout.download_dialog_layout);
        // Touches outside do not close the dialog. It closes only through the cancel text, the
        // back key or an option tap.
        this.downloadOptionsDialog.setCancelable(false);
        this.downloadOptionsDialog.getWindow().setDimAmount(0.50f);
        this.downloadOptionsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.downloadOptionsDialog.getWindow().setGravity(Gravity.CENTER);
        this.downloadOptionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.downloadOptionsDialog.show();
        TextView tv_cancel = downloadOptionsDialog.findViewById(R.id.tv_cancel);
        ListView list_download_option = downloadOptionsDialog.findViewById(R.id.list_download_option);
        // Passing this adapter as the click target routes option taps to onClick(String) below.
        MovieDownloadOptionAdapter movieDownloadOptionAdapter = new MovieDownloadOptionAdapter(mContext, dialogItemsToShow, this);
        list_download_option.setAdapter(movieDownloadOptionAdapter);

        tv_cancel.setOnClickListener(view -> downloadOptionsDialog.dismiss());

        // Returning true consumes every key while the dialog is shown, and the back key cancels
        // the dialog.
        downloadOptionsDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                downloadOptionsDialog.cancel();
            }

            return true;
        });

    }

    /**
     * Re-reads the status for the saved code rather than trusting the list that was shown. Option
     * text is compared ignoring case, so "CANCEL Download" matches "Cancel Download".
     */
    @Override
    public void onClick(String option) {
        if (dataBaseHelper == null)
            dataBaseHelper = new DataBaseHelper(mContext);

        String status = dataBaseHelper.getAssetDownloadStatus(downloadOptionsDialogCode);
        // For a starting or running download, cancel deletes it and any other option pauses it.
        if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_START) || status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
            if (option.equalsIgnoreCase("Cancel Download")) {
                ((MainActivity) mContext).deleteOfflineVideo(downloadOptionsDialogCode);
            } else {
                ((MainActivity) mContext).downloadPause(mContext, downloadOptionsDialogCode);
            }
        } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE) || (status.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET))) {
            // For a paused or no-internet download, cancel deletes it, and any other option
            // resumes it only when online and a pause record exists.
            if (option.equalsIgnoreCase("Cancel Download")) {
                ((MainActivity) mContext).deleteOfflineVideo(downloadOptionsDialogCode);
            } else {
                if (AppUtils.isInternetOn(mContext)) {
                    OfflineModel offlineModel = dataBaseHelper.getPauseItem(downloadOptionsDialogCode);
                    if (offlineModel != null) {
                        ((MainActivity) mContext).downloadOfflineVideoForPendingTask(offlineModel);
                    }
                } else {
                    AppUtils.showToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
                }
            }

        } else if (option.equalsIgnoreCase("Cancel Download")) {
            ((MainActivity) mContext).deleteOfflineVideo(downloadOptionsDialogCode);
        }
        // The dialog is closed after the action, whatever option or status applied.
        if (downloadOptionsDialog != null)
            downloadOptionsDialog.dismiss();
    }

    /**
     * Adds up file lengths recursively through subfolders. For example, a 100-byte file plus a
     * subfolder holding a 50-byte file gives 150. directory must be a directory that listFiles can
     * read.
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
     * Episode rows are handed to the SeriesItemSelectedForDelete listener with their position and
     * model. Other rows open MainActivity's delete dialog for their code, and the swipe closes
     * either way.
     */
    private View.OnClickListener onDeleteListener(final int position, final ViewHolder holder) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(showList.get(position).type.equalsIgnoreCase("episode")){
                    seriesItemSelectedForDelete.onSeriesItemSelectedForDelete(position,showList.get(position));
                }else{
                    ((MainActivity) mContext).dialogForDeleteOption(showList.get(position).code);
                }
                holder.swipeLayout.close();

            }
        };
    }

    /**
     * Implemented by the object passed to the constructor as GetSelectedItemsSize, which receives
     * episode rows chosen for deletion.
     */
    public interface SeriesItemSelectedForDelete{
        void onSeriesItemSelectedForDelete(int pos, OfflineModel offlineModel);
    }
}
