/*
 * Binds one row for each downloaded or downloading video, reading each item's status, sizes and
 * percent from DataBaseHelper and loading its thumbnail from app-private storage. Tapping a row
 * opens an episode-list fragment for episode and tvshow items, or starts offline playback for
 * finished downloads. The download icon opens an options dialog, and the user's choice comes back
 * through onClick(String). The dialog and onClick share downloadOptionsDialogCode, so
 * showDownlaodOptionDialog must run before a choice arrives. Pause, resume, delete and playback
 * are all handed to MainActivity, so the context must be that activity.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.daimajia.swipe.SwipeLayout;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.MyDownloadEpisodeActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.downloads.GetSelectedItemsSize;
import com.lorrilix.nexgtv.downloads.MovieDownloadOptionAdapter;
import com.lorrilix.nexgtv.exo.PlaybackActivityTrailer;
import com.lorrilix.nexgtv.interfaces.OnClickEvents;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.models.ShowModel;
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

public class MyDownloadAdapterRecyclerView extends RecyclerView.Adapter<MyDownloadAdapterRecyclerView.MyViewHolder> implements OnClickEvents {


    EPGAdapter.MyViewHolder mHolder;
    List<ShowModel> epgList;
    int pStatus = 0;
    private Handler handler = new Handler();
    /**
     * Code of the asset whose options dialog was opened last; onClick(String) reads it to know
     * which download to act on.
     */
    private String downloadOptionsDialogCode = "";
    /**
     * Two-decimal pattern; the results of DF.format in onBindViewHolder are not assigned, so shown
     * sizes keep the raw double text.
     */
    private DecimalFormat DF = new DecimalFormat("0.00");
    private Dialog downloadOptionsDialog;
    /**
     * Codes of checked rows, kept in step with isCheckBoxSelected as rows bind; rows that have not
     * been bound since a change do not update it.
     */
    List<String> selectedList = new ArrayList<>();
    /**
     * Created lazily by the dialog and option paths; db below is created in the constructor and is
     * used for episode counts.
     */
    DataBaseHelper dataBaseHelper = null;
    Context mContext;
    List<OfflineModel> showList;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    private boolean isSwipe;
    DataBaseHelper db;
    /**
     * Same object as getSelectedItemsSize, cast in the constructor; it receives deletes for
     * episode rows.
     */
    SeriesItemSelectedForDelete seriesItemSelectedForDelete;

    private GetSelectedItemsSize getSelectedItemsSize;


    /**
     * Callback the host implements so that deleting a series row can be handled as a group rather
     * than as one asset.
     */
    public interface SeriesItemSelectedForDelete{

        void onSeriesItemSelectedForDelete(int position, OfflineModel model);
    }
    /**
     * The object passed as getSelectedItemsSize must also implement SeriesItemSelectedForDelete;
     * otherwise the cast at the end throws ClassCastException when the adapter is built.
     */
    public MyDownloadAdapterRecyclerView(Context mContext, List<OfflineModel> showList, boolean isSwipe, GetSelectedItemsSize getSelectedItemsSize) {
        this.mContext = mContext;
        this.showList = showList;
        this.inflater = LayoutInflater.from(mContext);
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
        this.isSwipe = isSwipe;
        db = new DataBaseHelper(mContext);
        this.getSelectedItemsSize = getSelectedItemsSize;
        seriesItemSelectedForDelete= (SeriesItemSelectedForDelete) getSelectedItemsSize;

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever showList is reordered or shrinks.
        return position;
    }

    @Override
    public int getItemCount() {
        return showList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = inflater.inflate(R.layout.row_my_downloads, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(rowView);
        return viewHolder;
    }

    /**
     * Caches the row views from row_my_downloads; reminderIV is the image that receives the
     * thumbnail.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView reminderIV;
        TextView tv_percentage;
        ImageView iv_image;
        TextView title;
        TextView size;
        RelativeLayout rl_circularProgressbar;
        RelativeLayout rel_incomplete;
        ImageView iv_download;
        ProgressBar bar_Percentage;
        ImageView checkbox;
        View ll_check_box;
        View btnDelete;
        SwipeLayout swipeLayout;


        public MyViewHolder(View itemView) {
            super(itemView);
            reminderIV = itemView.findViewById(R.id.iv_item);
            ll_check_box=itemView.findViewById(R.id.ll_check_box);
            iv_image = itemView.findViewById(R.id.iv_image);
            title = itemView.findViewById(R.id.tv_title);
            size = itemView.findViewById(R.id.tv_size);
            rel_incomplete = itemView.findViewById(R.id.rel_incomplete);
            rl_circularProgressbar = itemView.findViewById(R.id.rl_circularProgressbar);
            iv_download = itemView.findViewById(R.id.iv_download);
            checkbox = itemView.findViewById(R.id.checkbox);
            bar_Percentage = itemView.findViewById(R.id.circularProgressbar);
            ll_check_box=itemView.findViewById(R.id.ll_check_box);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            btnDelete = itemView.findViewById(R.id.delete);

        }
    }

    /**
     * Holds the same set of row view references as MyViewHolder, as a static nested type.
     */
    public static class ViewHolder
    {
        ImageView reminderIV;
        TextView tv_percentage;
        ImageView iv_image;
        TextView title;
        TextView size;
        RelativeLayout rl_circularProgressbar;
        RelativeLayout rel_incomplete;
        ImageView iv_download;

        ProgressBar bar_Percentage;
        ImageView checkbox;
        View ll_check_box;
        private View btnDelete;
        private SwipeLayout swipeLayout;
    }

    /**
     * Shared across binds; holds the percent text of the row bound last, which is then parsed for
     * the progress bar.
     */
    String percent;

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Swipe-to-delete is turned on or off for every row by the constructor flag.
        if (isSwipe) {
            holder.swipeLayout.setSwipeEnabled(true);
        } else {
            holder.swipeLayout.setSwipeEnabled(false);
        }
        // The listener captures this bind's position and holder, so it acts on whatever item sits
        // at that index when tapped.
        holder.btnDelete.setOnClickListener(onDeleteListener(position, holder));

        // Removing before adding keeps at most one entry per code in selectedList, however many
        // times a row is rebound.
        if (showList.get(position).isCheckBoxSelected) {
            if (selectedList.contains(showList.get(position).code)) {
                selectedList.remove(showList.get(position).code);
            }
            selectedList.add(showList.get(position).code);
            holder.checkbox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox));
        } else {
            if (selectedList.contains(showList.get(position).code)) {
                selectedList.remove(showList.get(position).code);
            }
            holder.checkbox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_outline));
        }

        // isEdit "1" puts the row in selection mode: the checkbox replaces the progress area.
        // Episode rows hide the progress area below in either mode.
        if(showList.get(position).isEdit.equalsIgnoreCase("1")){
            holder.ll_check_box.setVisibility(View.VISIBLE);
            holder.rl_circularProgressbar.setVisibility(View.GONE);
        }else{
            holder.rl_circularProgressbar.setVisibility(View.VISIBLE);
            holder.ll_check_box.setVisibility(View.GONE);
        }
        // Any exception in this block is caught at the end and skips the remaining setup for the
        // row, including the thumbnail and all click listeners.
        try {
            holder.ll_check_box.setTag(position);
            DataBaseHelper dataBaseHelper=null;
            OfflineModel model = showList.get(position);
            // A row of type episode stands for a whole season, for example "S2 : Title" with
            // "Episodes : 5" taken from db by series ref_code and season.
            if (model.type.equalsIgnoreCase("episode")) {
                holder.title.setText("S"+model.season_no+ " : "+model.title);
                holder.size.setText("Episodes : "+db.getTotalEpisode(model.ref_code,model.season_no));
                holder.rl_circularProgressbar.setVisibility(View.GONE);
                holder.rel_incomplete.setVisibility(View.GONE);

            } else {
                holder.title.setText(model.title);

                dataBaseHelper = new DataBaseHelper(mContext);
                // Status is read from the database on every bind rather than from
                // model.download_status, so a rebind shows live progress.
                String downloadStatus = dataBaseHelper.getAssetDownloadStatus(model.code);

                // "3" is the status that row taps also require before offline playback, and it is
                // shown here with its total size only.
                if(downloadStatus.equalsIgnoreCase("3")){
                    double downloadedSize = 0.0;
                    try {

                        // The stored total is parsed as a long and converted by
                        // Utils.getDownloadedSize into a decimal string shown as MB; a null or
                        // non-numeric total lands in the catch below and leaves the size text
                        // unchanged.
                        downloadedSize = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(dataBaseHelper.getVideoTotalSize(model.code))));
                        DF.format(downloadedSize);
                        holder.size.setText(downloadedSize + " MB");
                        if (model.code != null) {
                            if (dataBaseHelper.getVideoTotalSize(model.code) != null) {
                                downloadedSize = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(dataBaseHelper.getVideoTotalSize(model.code))));
                                DF.format(downloadedSize);
                            } else {
                                downloadedSize = 0.0;
                            }
                        }
                        // Inside this non-episode branch model.type is never "episode", so this
                        // always sets the plain size text.
                        if (model.type.equalsIgnoreCase("episode")) {
                            holder.size.setText("Episodes : "+db.getTotalEpisode(model.ref_code,model.season_no));
                        }else {
                            holder.size.setText(downloadedSize + " MB");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    holder.rl_circularProgressbar.setVisibility(View.GONE);
                    holder.rel_incomplete.setVisibility(View.GONE);
                    holder.size.setTextColor(mContext.getResources().getColor(R.color.quciky_color));

                }else {

                    // For an active download the downloaded value is shown as stored, while the
                    // total goes through Utils.getDownloadedSize.
                    if(downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS) || downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_START)){
                        holder.rel_incomplete.setVisibility(View.VISIBLE);
                        double downloadedSize = Double.parseDouble(dataBaseHelper.getAssetDownloadSize(model.code));
                        DF.format(downloadedSize);
                        double totalSize = 0.0;
                        // If the total cannot be parsed, totalSize stays 0.0 and the row reads,
                        // for example, "12.5 MB of 0.0 MB".
                        try {

                            totalSize=Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(dataBaseHelper.getVideoTotalSize(model.code))));
                            DF.format(totalSize);

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        holder.size.setText(downloadedSize +" MB of " +totalSize + " MB");

                        percent = dataBaseHelper.getAssetPercent(model.code);
                        holder.bar_Percentage.setVisibility(View.VISIBLE);
                        holder.size.setTextColor(mContext.getResources().getColor(R.color.quciky_color));
                        // Integer.parseInt needs a whole-number percent string; a value such as
                        // "45.5" throws, and the outer catch then skips the rest of the row's
                        // setup.
                        holder.bar_Percentage.setProgress((int) Math.round(Integer.parseInt(percent)));
                        holder.iv_download.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download_pause));

                    }else if(downloadStatus.equalsIgnoreCase("4") || downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET) || downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED)){
                        holder.iv_download.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download_resume));
                        holder.rel_incomplete.setVisibility(View.VISIBLE);

                        double downloadedSize = Double.parseDouble(dataBaseHelper.getAssetDownloadSize(model.code));
                        double totalSize = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(dataBaseHelper.getVideoTotalSize(model.code))));
                        DF.format(downloadedSize);
                        DF.format(totalSize);
                        // Inside this non-episode branch model.type is never "episode", so this
                        // always shows the downloaded-of-total text.
                        if (model.type.equalsIgnoreCase("episode")) {
                            holder.size.setText("Episodes : "+db.getTotalEpisode(model.ref_code,model.season_no));
                        }else {
                            holder.size.setText(downloadedSize +" MB of " +totalSize + " MB");
                        }

                        percent = dataBaseHelper.getAssetPercent(model.code);
                        holder.bar_Percentage.setVisibility(View.VISIBLE);
                        holder.size.setTextColor(mContext.getResources().getColor(R.color.quciky_color));
                        holder.bar_Percentage.setProgress((int) Math.round(Integer.parseInt(percent)));
                    }
                }
            }
            File getImage = null;

            // Thumbnails live in the app-private "imageDir" directory; episode rows use the series
            // ref_code as the file name, so every season of a series shares one image.
            ContextWrapper cw = new ContextWrapper(mContext);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            if (model.type.equalsIgnoreCase("episode")) {
                getImage = new File(directory, model.ref_code + ".jpg");
            } else {
                getImage = new File(directory, model.code + ".jpg");
            }

            // The thumbnail is scaled to fit the view and its corners rounded; a missing file only
            // prints the error and leaves the view unchanged.
            Picasso.get().load(Uri.fromFile(getImage)).fit().transform(new RoundedTransformation(10, 0, true, true)).into(holder.reminderIV, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();

                        }
                    }
            );


            // Flips the model's flag, reports the whole list to the host, then rebinds every row
            // so selectedList and the checkbox icons catch up.
            holder.ll_check_box.setOnClickListener(view -> {

                if (showList.get(position).isCheckBoxSelected) {
                    showList.get(position).isCheckBoxSelected = false;
                        getSelectedItemsSize.onClick(position, showList);
                } else {
                    showList.get(position).isCheckBoxSelected = true;
                        getSelectedItemsSize.onClick(position, showList);

                }
                notifyDataSetChanged();
            });

            holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Episode and tvshow rows open MyDownloadEpisodeActivity, used as a fragment
                    // and added over content_frame with the series code and season as arguments.
                    if (showList.get(position).type.equalsIgnoreCase("episode")||showList.get(position).type.equalsIgnoreCase("tvshow")) {
                        MyDownloadEpisodeActivity myDownloadEpisodeActivity = null;
                        try {
                            myDownloadEpisodeActivity = new MyDownloadEpisodeActivity();
                            Bundle bundle = new Bundle();
                            bundle.putString("SERIES_CODE", showList.get(position).ref_code);
                            bundle.putString("SEASON_NO", showList.get(position).season_no);
                            myDownloadEpisodeActivity.setArguments(bundle);
                            ((MainActivity) mContext).getSupportFragmentManager().beginTransaction().add(R.id.content_frame, myDownloadEpisodeActivity).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only finished downloads can be played offline
                        if(showList.get(position).download_status.equalsIgnoreCase("3")){
                            // The file is expected at <filesDir>/Downloads/<code>.mp4; no
                            // existence check is made before playback starts.
                            String assetCode = showList.get(position).code;
                            String assetTitle = showList.get(position).title;

                            File file1 = new File(mContext.getFilesDir(), "/Downloads/" + assetCode + ".mp4");
                            String offlineUrl = file1.getAbsolutePath();
                            ((MainActivity) mContext).stopAudio();
                            ((MainActivity) mContext).offlineVideoCount = showList.size();
                            // offlineVideoCount is set to the count of all rows, finished or not,
                            // before the player opens.
                            openOfflineVideo(offlineUrl);

                        }

                    }
                }
            });


            // Tapping the icon clears isSelected and, only when online, opens the options dialog
            // for this row's code; offline it shows a toast.
            holder.iv_download.setOnClickListener(view -> {
                OfflineModel model1 = showList.get(position);
                model1.isSelected = false;
                if(AppUtils.isInternetOn(mContext)){
                    showDownlaodOptionDialog(showList.get(position).code);
                }
                else
                {
                    AppUtils.showToast(mContext, mContext.getString(R.string.no_internet_connection));
                }

            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void openOfflineVideo(String url) {
        try {

            // The player gets no data URI; it reads the local path from the offline_url extra,
            // with playing_type set to offline.
            Intent intent = new Intent(mContext, PlaybackActivityTrailer.class)
                    .setData( null)
                    .putExtra("offline_url", url)
                    .putExtra("playing_type", "offline");
            mContext.startActivity(intent);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums file sizes recursively in bytes. listFiles returns null for a path that is not a
     * readable directory, which makes the loop throw NullPointerException.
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

    private View.OnClickListener onDeleteListener(final int position, MyViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Episode rows go to the host callback with the position and model so the whole
                // season can be handled; other rows open MainActivity's delete dialog for the
                // single asset code.
                if (showList.get(position).type.equalsIgnoreCase("episode")) {
                    seriesItemSelectedForDelete.onSeriesItemSelectedForDelete(position, showList.get(position));
                }else {
                    ((MainActivity) mContext).dialogForDeleteOption(showList.get(position).code);
                }
                // The swipe panel closes right after the action is passed on, whatever the user
                // then chooses.
                holder.swipeLayout.close();
            }
        };
    }

    /**
     * Registers a listener whose callbacks are all empty; each call adds another listener to the
     * layout.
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
     * A null helper is replaced only inside this call; the dataBaseHelper field is not set by it.
     */
    private void checkDownloadStatus(DataBaseHelper dataBaseHelper, String code) {

        if (dataBaseHelper == null) {
            dataBaseHelper = new DataBaseHelper(mContext);
        }

        if (dataBaseHelper != null) {

            // Assets missing from the database are ignored, and the list is not refreshed for
            // them.
            if (dataBaseHelper.checkAssetExistence(code)) {
                String status = dataBaseHelper.getAssetDownloadStatus(code);

                // Maps the status to one action: in progress pauses, start does nothing,
                // incomplete resumes when online, and any other status opens the delete dialog.
                if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
                    ((MainActivity) mContext).downloadPause(mContext, code);
                } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {
                    /**
                     * no action
                     */
                } else if (status.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE)) {
                    if (AppUtils.isInternetOn(mContext)) {
                        // A resume needs the saved paused record; if getPauseItem returns null
                        // nothing happens and no message is shown.
                        OfflineModel checkAssetStatus = dataBaseHelper.getPauseItem(code);
                        if (checkAssetStatus != null) {
                            ((MainActivity) mContext).downloadOfflineVideoForPendingTask(checkAssetStatus);
                        }

                    } else {
                        AppUtils.showToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
                    }
                } else {
                    ((MainActivity) mContext).dialogForDeleteOption(code);
                }
                // Rebinds all rows so the new status is read from the database.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the option labels from the current database status; if no branch adds one (for
     * example offline while paused), the dialog still opens with an empty list.
     */
    public void showDownlaodOptionDialog(String code) {
        downloadOptionsDialogCode = code;
        if (dataBaseHelper == null) {
            dataBaseHelper = new DataBaseHelper(mContext);
        }

        List<String> downloadOptionList = new ArrayList<>();
        String downloadStatus = dataBaseHelper.getAssetDownloadStatus(downloadOptionsDialogCode);
        if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {
            downloadOptionList.add("CANCEL Download");
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
            downloadOptionList.add("PAUSE Download");
            downloadOptionList.add("CANCEL Download");
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE)) {
            if (AppUtils.isInternetOn(mContext)) {

                OfflineModel checkAssetStatus = dataBaseHelper.getPauseItem(downloadOptionsDialogCode);
                if (checkAssetStatus != null) {
                    downloadOptionList.add("RESUME Download");
                    downloadOptionList.add("CANCEL Download");
                }
            }
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE) || downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET)) {
            if (AppUtils.isInternetOn(mContext)) {
                OfflineModel checkAssetStatus = dataBaseHelper.getPauseItem(downloadOptionsDialogCode);
                if (checkAssetStatus != null) {
                    downloadOptionList.add("RESUME Download");
                    downloadOptionList.add("CANCEL Download");
                }
            }
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED)) {
            if (AppUtils.isInternetOn(mContext)) {
                OfflineModel checkAssetStatus = dataBaseHelper.getPauseItem(downloadOptionsDialogCode);
                if (checkAssetStatus != null) {
                    downloadOptionList.add("CANCEL Download");
                }
            }
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_COMPLETE)) {
            downloadOptionList.add("DELETE");
        }


        // A new dialog is made on each call and replaces the field reference, so onClick dismisses
        // only the latest one.
        downloadOptionsDialog = new Dialog(mContext);

        downloadOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadOptionsDialog.setContentView(R.layout.download_dialog_layout);
        // Touches outside do not close it; the cancel text and the Back key below are the ways out
        // besides choosing an option.
        downloadOptionsDialog.setCancelable(false);
        downloadOptionsDialog.getWindow().setDimAmount(.5f);
        downloadOptionsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        downloadOptionsDialog.getWindow().setGravity(Gravity.CENTER);

        downloadOptionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        downloadOptionsDialog.show();

        TextView tvCancel = downloadOptionsDialog.findViewById(R.id.tv_cancel);
        ListView list_download_option = downloadOptionsDialog.findViewById(R.id.list_download_option);

        // The option adapter gets this adapter as its OnClickEvents, so a tapped label comes back
        // to onClick(String).
        MovieDownloadOptionAdapter downloadOptionAdapter = new MovieDownloadOptionAdapter(mContext, downloadOptionList, this);
        list_download_option.setAdapter(downloadOptionAdapter);

        tvCancel.setOnClickListener(v -> downloadOptionsDialog.dismiss());

        // Returning true consumes every key, not only Back, while the dialog is showing.
        downloadOptionsDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                downloadOptionsDialog.cancel();
            }
            return true;
        });
    }

    /**
     * Re-reads the status instead of trusting the label, so the action matches the current state.
     * Labels such as "CANCEL Download" match "Cancel Download" because the comparison ignores
     * case.
     */
    @Override
    public void onClick(String itemValue) {
        if (dataBaseHelper == null) {
            dataBaseHelper = new DataBaseHelper(mContext);
        }

        String downloadStatus = dataBaseHelper.getAssetDownloadStatus(downloadOptionsDialogCode);
        // For started or running downloads, any label other than cancel is treated as pause, which
        // here can only be "PAUSE Download".
        if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_START) || downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {
            if (itemValue.equalsIgnoreCase("Cancel Download")) {
                ((MainActivity) mContext).deleteOfflineVideo(downloadOptionsDialogCode);
            } else {
                ((MainActivity) mContext).downloadPause(mContext, downloadOptionsDialogCode);
            }
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE) || downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET)) {
            // For paused or offline-stopped downloads, any label other than cancel is treated as
            // resume, and it needs a connection and a saved paused record.
            if (itemValue.equalsIgnoreCase("Cancel Download")) {
                ((MainActivity) mContext).deleteOfflineVideo(downloadOptionsDialogCode);
            } else {
                if (AppUtils.isInternetOn(mContext)) {
                    OfflineModel checkAssetStatus = dataBaseHelper.getPauseItem(downloadOptionsDialogCode);
                    if (checkAssetStatus != null) {
                        ((MainActivity) mContext).downloadOfflineVideoForPendingTask(checkAssetStatus);
                    }

                } else {
                    AppUtils.showToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
                }
            }
        } else if (itemValue.equalsIgnoreCase("Cancel Download")) {
            ((MainActivity) mContext).deleteOfflineVideo(downloadOptionsDialogCode);
        }

        // The dialog is closed after every choice, whether or not an action ran.
        if (downloadOptionsDialog != null) {
            downloadOptionsDialog.dismiss();
        }
    }

}
