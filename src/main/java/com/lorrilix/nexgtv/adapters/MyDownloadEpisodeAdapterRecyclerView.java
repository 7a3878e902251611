/*
 * Binds a season's downloaded or downloading episodes, held as OfflineModel rows, into a
 * RecyclerView. Each bind reads the episode's current status and sizes from DataBaseHelper to pick
 * the size label, progress ring and icons. Checkbox taps flip the model flag and hand the whole
 * list to the host fragment, and the swipe delete button reports the row to the fragment. Tapping
 * the progress area opens an options dialog whose list adapter calls onClick with the chosen
 * label. onClick depends on episodeCode and offlineModel, which that earlier tap and dialog store.
 * Playback and download actions go through casts of the context to MainActivity.
 */
package com.lorrilix.nexgtv.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.daimajia.swipe.SwipeLayout;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.downloads.MovieDownloadOptionAdapter;
import com.lorrilix.nexgtv.exo.PlaybackActivityTrailer;
import com.lorrilix.nexgtv.interfaces.OnClickEvents;
import com.lorrilix.nexgtv.models.AppInfo;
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

/**
 * Implements OnClickEvents so the options dialog's list adapter can report the chosen action back
 * through onClick(String).
 */
public class MyDownloadEpisodeAdapterRecyclerView extends RecyclerView.Adapter<MyDownloadEpisodeAdapterRecyclerView.MyViewHolder>implements OnClickEvents {
    Context mContext;
    LayoutInflater inflater;
    List<OfflineModel> showList;
    EPGAdapter.MyViewHolder mHolder;
    String seasonNo;
    String seasonCode;
    DataBaseHelper db;
    ClickDownloadRowOption clickDownloadRowOption;
    CheckBoxOption checkBoxOption;
    SwipeForDelete swipeForDelete;

    /**
     * Set once in the constructor; every bind uses it to decide whether rows may be swiped open to
     * reveal the delete button.
     */
    private boolean isSwipe;
    ImageLoader imageLoader;
    /**
     * Holds the percentage string last read during a bind; it is shared across rows, so it only
     * reflects the most recently bound in-progress row.
     */
    String percent;
    int pStatus = 0;
    private Handler handler = new Handler();
    private Dialog downloadOptionsDialog;
    /**
     * Pattern that renders exactly two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat DF = new DecimalFormat("0.00");
    List<ShowModel> epgList;

    /**
     * Codes of rows whose checkbox is on. It is rebuilt as rows are bound: a code is removed
     * before being re-added so it appears once, and removed again when unchecked. Only rows that
     * have been bound are reflected.
     */
    List<String> selectedList = new ArrayList<>();
    /**
     * Created lazily and shared by the options dialog and its onClick callback; it is a separate
     * instance from db and from the helpers created per bind.
     */
    DataBaseHelper dataBaseHelper = null;
    /**
     * Code of the episode whose options dialog was opened last. onClick reads it, so onClick only
     * acts on a meaningful episode after showDownlaodOptionDialog has set it.
     */
    private String episodeCode = "";
    /**
     * Row model captured when the progress area is tapped; the cancel action passes this object to
     * MainActivity.
     */
    private OfflineModel offlineModel;

    /**
     * The same fragment is cast to all three callback interfaces, so it must implement each of
     * them or construction throws ClassCastException. The context is later cast to MainActivity
     * when a row is played or a download action is chosen.
     */
    public MyDownloadEpisodeAdapterRecyclerView(Context mContext, List<OfflineModel> showList, boolean isSwipe, Fragment fragment, String seasonNo, String seasonCode) {
        this.mContext = mContext;
        this.showList = showList;
        this.inflater = LayoutInflater.from(mContext);
        this.imageLoader = NexgTvApplication.getInstance().getImageLoader();
        this.isSwipe = isSwipe;
        this.seasonNo = seasonNo;
        this.seasonCode = seasonCode;
        db = new DataBaseHelper(mContext);
        clickDownloadRowOption = ((ClickDownloadRowOption) fragment);
        checkBoxOption = ((CheckBoxOption) fragment);
        swipeForDelete = ((SwipeForDelete) fragment);
    }

    public int getItemCount() {
        return showList.size();
    }

    /**
     * Ids equal positions, so an item's id changes when items before it are removed or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // Every row uses the same layout; the view type argument is ignored.
        View v = inflater.inflate(R.layout.row_my_downloads, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Set on every bind because holders are recycled; a reused holder would otherwise keep the
        // swipe state of the row it showed before.
        if (isSwipe) {
            holder.swipeLayout.setSwipeEnabled(true);
        } else {
            holder.swipeLayout.setSwipeEnabled(false);
        }

        // The listener captures this bind's position; rebinding replaces it, so a recycled holder
        // reports the item it currently shows.
        holder.btnDelete.setOnClickListener(onDeleteListener(position, holder));

        // Keeps selectedList in step with the model flag. Removing first means a row bound twice,
        // e.g. after notifyDataSetChanged, still has its code listed only once.
        if (showList.get(position).isCheckBoxSelected) {

            if (selectedList.contains(showList.get(position).code)) {
                selectedList.remove(showList.get(position).code);
            }
            selectedList.add(showList.get(position).code);
           holder.checkbox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox));

        } else {
            if (selectedList.contains(showList.get(position).code)){
                selectedList.remove(showList.get(position).code);
            }
           holder.checkbox.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_outline));
        }


        // An isEdit of "1" switches the row into selection mode, with the checkbox shown and the
        // download control hidden. isEdit must not be null, since this check runs outside the try
        // block.
        if (showList.get(position).isEdit.equalsIgnoreCase("1")) {

            holder.ll_check_box.setVisibility(View.VISIBLE);
            holder.rl_circularProgressbar.setVisibility(View.GONE);

        } else {

            holder.ll_check_box.setVisibility(View.GONE);
            holder.rl_circularProgressbar.setVisibility(View.VISIBLE);
        }


        // Everything below runs in one try. Any parse or lookup failure is printed and skips the
        // rest of the row's binding, including the click listeners set further down.
        try {

            holder.ll_check_box.setTag(position);

            OfflineModel offlineModel = showList.get(position);
            // A fresh helper per bind reads the stored download state. Rows therefore reflect the
            // database at bind time, not the model's download_status.
            DataBaseHelper helper = new DataBaseHelper(mContext);
            String downloadEpisodeStatus = helper.getAssetDownloadStatusEpisode(offlineModel.code);

            holder.title.setText("Episode "+offlineModel.episode_no+" : "+offlineModel.title );

            // Rows whose status is not "3" pick a progress rendering by status. A null status
            // matches neither this nor the "3" branch, so the size text and progress keep whatever
            // this holder showed before.
            if (downloadEpisodeStatus != null && !downloadEpisodeStatus.equalsIgnoreCase("3")) {
                if (downloadEpisodeStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {

                    // Only the total is shown at this stage, converted by Utils.getDownloadedSize
                    // from the stored long. If the total is missing, the label stays at 0.0.
                    double totaldownloadedSizeEpisode = 0.0;

                    if (offlineModel.code != null) {
                        if (helper.getEpisodeTotalSize(offlineModel.code) != null) {
                            totaldownloadedSizeEpisode = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(helper.getEpisodeTotalSize(offlineModel.code))));
                            DF.format(totaldownloadedSizeEpisode);
                        } else {
                            DF.format(0.0);
                        }
                    }
                    // Concatenation uses Double.toString, so the text reads e.g. "350.0 MB", not
                    // the two-decimal form of DF.
                    holder.size.setText(totaldownloadedSizeEpisode + " MB");

                    holder.bar_Percentage.setVisibility(View.VISIBLE);
                    holder.size.setTextColor(mContext.getResources().getColor(R.color.quciky_color));
                    holder.iv_download.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download_pause));

                } else if (downloadEpisodeStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {

                    holder.rel_incomplete.setVisibility(View.VISIBLE);
                    // The downloaded amount is parsed as stored, while the total goes through
                    // Utils.getDownloadedSize. A non-numeric stored amount throws, and the outer
                    // catch ends the bind.
                    double sizeOfDownloadedEpisode = Double.parseDouble(helper.getAssetDownloadSizeEpisode(offlineModel.code));
                    DF.format(sizeOfDownloadedEpisode);


                    double totalSizeOfEpisode = 0.0;
                    // A missing or non-numeric total reaches Long.parseLong and throws
                    // NumberFormatException, which is caught here. The total stays 0.0, and the
                    // label still shows the downloaded amount, e.g. "120.5 MB of 0.0 MB".
                    try {
                        totalSizeOfEpisode = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(helper.getEpisodeTotalSize(offlineModel.code))));
                        DF.format(totalSizeOfEpisode);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    holder.size.setText(sizeOfDownloadedEpisode + " MB" + " of " + totalSizeOfEpisode + " MB");

                    // The percentage must be an integer string such as "42". Math.round of an int
                    // leaves it unchanged, while a string like "42.5" throws and aborts the bind.
                    percent = helper.getEpidosePercent(offlineModel.code);
                    holder.bar_Percentage.setVisibility(View.VISIBLE);
                    holder.size.setTextColor(mContext.getResources().getColor(R.color.quciky_color));
                    holder.bar_Percentage.setProgress(Math.round(Integer.parseInt(percent)));
                    holder.iv_download.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download_pause));


                } else if (downloadEpisodeStatus.equalsIgnoreCase("4") || downloadEpisodeStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET) || downloadEpisodeStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED)) {

                    // Paused or stalled downloads show the resume icon with the same "x MB of y
                    // MB" label and progress ring as the in-progress case. Here a bad total is not
                    // caught locally, so it ends the bind.
                    holder.iv_download.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download_resume));
                    holder.rel_incomplete.setVisibility(View.VISIBLE);

                    double sizeOfDownloadedEpisode = Double.parseDouble(helper.getAssetDownloadSizeEpisode(offlineModel.code));
                    double totalSizeOfEpisode = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(helper.getEpisodeTotalSize(offlineModel.code))));
                    DF.format(sizeOfDownloadedEpisode);
                    DF.format(totalSizeOfEpisode);
                    holder.size.setText(sizeOfDownloadedEpisode + " MB" + " of " + totalSizeOfEpisode + " MB");

                    percent = helper.getEpidosePercent(offlineModel.code);
                    holder.bar_Percentage.setVisibility(View.VISIBLE);
                    holder.size.setTextColor(mContext.getResources().getColor(R.color.quciky_color));
                    holder.bar_Percentage.setProgress(Math.round(Integer.parseInt(percent)));

                }


            } else if ("3".equalsIgnoreCase(downloadEpisodeStatus)) {

                // For status "3" the label shows only the total, e.g. "350.0 MB". Presence is
                // checked with getVideoTotalSize and the value read with getEpisodeTotalSize. A
                // failure is caught here, so the thumbnail and listeners below still get set.
                double downloadedSize = 0.0;

                try {

                    if (offlineModel.code != null) {
                        if (helper.getVideoTotalSize(offlineModel.code) != null) {
                            downloadedSize = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(helper.getEpisodeTotalSize(offlineModel.code))));
                            DF.format(downloadedSize);
                        }
                    }
                    holder.size.setText(downloadedSize + " MB");
                } catch (Exception e) {

                    e.printStackTrace();
                }

                // This overrides the visibility the isEdit check set above, so status "3" rows
                // never show the download control.
                holder.rl_circularProgressbar.setVisibility(View.GONE);
                holder.rel_incomplete.setVisibility(View.GONE);
                holder.size.setTextColor(mContext.getResources().getColor(R.color.quciky_color));

            }

            // Thumbnails are read from the app's private "imageDir" directory. The file is named
            // after the code for episode rows and after ref_code for any other type.
            ContextWrapper cw = new ContextWrapper(mContext);
            File dir = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File file ;

            if(offlineModel.type.equalsIgnoreCase("episode")){
                file = new File(dir, offlineModel.code+".jpg");

            }else{
                file = new File(dir, offlineModel.ref_code+".jpg");
            }

            // Picasso loads asynchronously into reminderIV. A missing file only reaches onError,
            // which prints the exception and leaves the view unchanged.
            Picasso.get().load(Uri.fromFile(file)).fit().transform(new RoundedTransformation(10, 0,true,true)).into(holder.reminderIV, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            });

            // Toggles the model flag and hands the full list to the fragment. It then redraws
            // every row, so the checkbox images and selectedList are rebuilt from the flags in the
            // next binds.
            holder.ll_check_box.setOnClickListener(v -> {

                if (showList.get(position).isCheckBoxSelected) {

                    showList.get(position).isCheckBoxSelected = false;
                    checkBoxOption.onCheckBoxOption(showList);

                } else {

                    showList.get(position).isCheckBoxSelected = true;
                    checkBoxOption.onCheckBoxOption(showList);
                }

                notifyDataSetChanged();
            });

            // Only rows whose model download_status is "3" play. The path sits under
            // filesDir/Downloads, e.g. code ABC gives .../Downloads/ABC.mp4. MainActivity stops
            // audio and records the list size before playback starts.
            holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showList.get(position).download_status.equalsIgnoreCase("3")) {
                        String movie_code_name = showList.get(position).code;
                        String movie_name = showList.get(position).title;

                        String download_file_path = new File(mContext.getFilesDir(), "/Downloads/" + movie_code_name + ".mp4").getAbsolutePath();
                        ((MainActivity) mContext).stopAudio();
                        ((MainActivity) mContext).offlineVideoCount = showList.size();

                        openOfflineVideo(download_file_path);
                    }
                }
            });

            // Opens the options only when online. The fragment is told first, then the dialog is
            // built from the stored status. Keeping the model in the field lets onClick later
            // cancel the right episode.
            holder.rl_circularProgressbar.setOnClickListener(v -> {
                OfflineModel offlineModel1 = showList.get(position);
                showList.get(position).isSelected = false;
                this.offlineModel = offlineModel1;
                if (AppUtils.isInternetOn(mContext)){

                    clickDownloadRowOption.onClickDownloadRowOption(position, this.offlineModel);
                    showDownlaodOptionDialog(position, offlineModel1);

                }else{
                    AppUtils.showToast(mContext,mContext.getString(R.string.no_internet_connection));
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Starts PlaybackActivityTrailer with the local path in "offline_url" and "playing_type" set
     * to "offline". Launch failures are printed, not thrown.
     */
    public void openOfflineVideo(String filePath) {
        try {

            Intent goToVideoPlayer = new Intent(mContext, PlaybackActivityTrailer.class).setData(null)
                    .putExtra("offline_url", filePath).putExtra("playing_type", "offline");
            mContext.startActivity(goToVideoPlayer);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds up file lengths recursively through subdirectories, e.g. a 100-byte file plus a 50-byte
     * file in a subfolder gives 150. listFiles returns null for a path that is not a readable
     * directory, and the loop then throws NullPointerException.
     */
    public long folderSize(File directory) {
        long length = 0;

        for (File file : directory.listFiles()) {
            /* Check the File is file or directroy */
            if (file.isFile())
                length += file.length();
            else
                length += folderSize(file);
        }

        return length;
    }

    /**
     * Reports the row's position and model to the fragment, which performs the removal. It then
     * closes the swipe so the recycled row does not stay open.
     */
    private View.OnClickListener onDeleteListener(final int position, final MyViewHolder holder) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                swipeForDelete.onSwipeForDelete(position, showList.get(position));
                holder.swipeLayout.close();
            }
        };
    }

    /**
     * Registers a listener whose callbacks all have empty bodies, so swipe events trigger nothing
     * here.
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
     * Implemented by the host fragment; it receives the position and model of the row whose delete
     * button was tapped.
     */
    public interface SwipeForDelete {
        void onSwipeForDelete(int position, OfflineModel offlineModel);
    }

    /**
     * Acts on a stored asset by its status. An in-progress download is paused, and a just-started
     * one is left alone. An incomplete one resumes from the saved paused item when online. Any
     * other status asks MainActivity for the delete dialog. Assets not in the database are
     * ignored, otherwise every row is redrawn to show the new state.
     */
    private void checkDownloadStatus(DataBaseHelper dataBaseHelper, String assetUrl) {

        if (dataBaseHelper == null)
            dataBaseHelper = new DataBaseHelper(mContext);

        if (dataBaseHelper != null) {
            if (dataBaseHelper.checkAssetExistence(assetUrl)) {
                String assetStatus = dataBaseHelper.getAssetDownloadStatus(assetUrl);

                if (assetStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {

                    ((MainActivity) mContext).downloadPause(mContext, assetUrl);
                } else if (assetStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {
                    // a download that has only just started needs no action here
                } else if (assetStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE)) {
                    //start from last download
                    if (AppUtils.isInternetOn(mContext)) {
                        OfflineModel offlineModel = dataBaseHelper.getPauseEpisodeItem(assetUrl);
                        if (offlineModel != null) {
                            ((MainActivity) mContext).downloadOfflineVideoForPendingTask(offlineModel);
                        }

                    } else {
                        AppUtils.showToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
                    }

                } else {
                    ((MainActivity) mContext).dialogForDeleteOption(assetUrl);
                }
                notifyDataSetChanged();

            }
        }
    }

    public static class ViewHolder {

        ImageView iv_image;
        TextView title;
        TextView size;
        TextView tv_percentage;
        RelativeLayout rel_incomplete;
        RelativeLayout rl_circularProgressbar;
        ProgressBar bar_Percentage;
        private View btnDelete;
        private SwipeLayout swipeLayout;
        ImageView iv_download;
        ImageView checkbox;
        ImageView reminderIV;
        View ll_check_box;

    }

    /**
     * Looks up each row view once at creation so binds only set values. bar_Percentage is the view
     * with id circularProgressbar, and reminderIV, with id iv_item, receives the thumbnail.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView title;
        TextView size;
        TextView tv_percentage;
        RelativeLayout rel_incomplete;
        RelativeLayout rl_circularProgressbar;
        ProgressBar bar_Percentage;
        View btnDelete;
        SwipeLayout swipeLayout;
        ImageView iv_download;
        ImageView checkbox;
        ImageView reminderIV;
        View ll_check_box;

        public MyViewHolder(View convertView) {
            super(convertView);
            reminderIV = (ImageView) convertView.findViewById(R.id.iv_item);
            ll_check_box = (View) convertView.findViewById(R.id.ll_check_box);
            iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            title = (TextView) convertView.findViewById(R.id.tv_title);
            size = (TextView) convertView.findViewById(R.id.tv_size);
            rel_incomplete = (RelativeLayout) convertView.findViewById(R.id.rel_incomplete);
            rl_circularProgressbar = (RelativeLayout) convertView.findViewById(R.id.rl_circularProgressbar);
            iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
            checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
            bar_Percentage = convertView.findViewById(R.id.circularProgressbar);
            ll_check_box = (View) convertView.findViewById(R.id.ll_check_box);



            swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_layout);
            btnDelete = convertView.findViewById(R.id.delete);

        }
    }

    /**
     * Called with the whole list after each checkbox toggle, so the host sees every row's
     * isCheckBoxSelected flag, not just the toggled one.
     */
    public interface CheckBoxOption {
        public void onCheckBoxOption(List<OfflineModel> showEpisodes);
    }

    /**
     * Called just before the options dialog opens, with the tapped position and model.
     */
    public interface ClickDownloadRowOption {
        public void onClickDownloadRowOption(int position, OfflineModel offlineModel);
    }

    /**
     * Builds option labels from the episode's stored status, then shows them in a dialog. A null
     * status shows a toast and returns without a dialog. Each label reaches onClick as the action
     * string, which is compared ignoring case, so "CANCEL Download" matches "Cancel Download".
     */
    public void showDownlaodOptionDialog(int position, OfflineModel offlineModel) {

        episodeCode = offlineModel.code;

        if (dataBaseHelper == null)
            dataBaseHelper = new DataBaseHelper(mContext);
        List<String> downloadoptionList = new ArrayList();
        String downloadStatus = dataBaseHelper.getAssetDownloadStatusEpisode(episodeCode);

        if (downloadStatus == null) {

            Toast.makeText(mContext,"Please Try again",Toast.LENGTH_SHORT).show();
            return;
        }

        // A started download offers only cancel, and an in-progress one offers pause then cancel.
        // Incomplete ones offer resume and cancel only when online and a paused item exists.
        // Otherwise the dialog opens with an empty list.
        if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {

            downloadoptionList.add("CANCEL Download");

        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {

            downloadoptionList.add("PAUSE Download");
            downloadoptionList.add("CANCEL Download");
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE)) {

            if (AppUtils.isInternetOn(mContext)) {
                OfflineModel pauseOfflineModel = dataBaseHelper.getPauseEpisodeItem(episodeCode);
                if (pauseOfflineModel != null) {
                    downloadoptionList.add("RESUME Download");
                    downloadoptionList.add("CANCEL Download");
                }
            }

        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE) ||
                downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET)) {

            if (AppUtils.isInternetOn(mContext)) {
                OfflineModel pauseOfflineModel = dataBaseHelper.getPauseEpisodeItem(episodeCode);
                if (pauseOfflineModel != null) {
                    downloadoptionList.add("RESUME Download");
                    downloadoptionList.add("CANCEL Download");
                }


            }

        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED)) {

            if (AppUtils.isInternetOn(mContext)) {
                OfflineModel pauseOfflineModel = dataBaseHelper.getPauseEpisodeItem(episodeCode);
                if (pauseOfflineModel != null) {
                    downloadoptionList.add("CANCEL Download");
                }

            }

        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_COMPLETE)) {

            downloadoptionList.add("DELETE");
        }


        // requestWindowFeature has to come before setContentView, or Android throws. The dialog is
        // kept in a field so onClick can dismiss it after an action.
        downloadOptionsDialog = new Dialog(mContext);
        downloadOptionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadOptionsDialog.setContentView(R.layout.download_dialog_layout);
        // Touches outside and the default back handling are disabled; the key listener below
        // cancels on back instead.
        downloadOptionsDialog.setCancelable(false);
        downloadOptionsDialog.getWindow().setDimAmount(0.5f);
        downloadOptionsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        downloadOptionsDialog.getWindow().setGravity(Gravity.CENTER);
        downloadOptionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        downloadOptionsDialog.show();

        TextView tv_cancel = downloadOptionsDialog.findViewById(R.id.tv_cancel);
        ListView list_download_option = downloadOptionsDialog.findViewById(R.id.list_download_option);

        // Passing this adapter as the OnClickEvents callback routes the tapped label to onClick
        // below.
        MovieDownloadOptionAdapter optionAdapter = new MovieDownloadOptionAdapter(mContext, downloadoptionList, this);
        list_download_option.setAdapter(optionAdapter);

        tv_cancel.setOnClickListener(v -> downloadOptionsDialog.dismiss());

        // Consumes every key event because it returns true: back cancels the dialog and any other
        // key is swallowed.
        downloadOptionsDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                downloadOptionsDialog.cancel();
            }
            return true;
        });
    }

    /**
     * Re-reads the status for episodeCode at tap time, so the action follows the current state,
     * not the one used to build the labels. A null status makes the first comparison throw.
     */
    @Override
    public void onClick(String actionType) {

        if (dataBaseHelper == null)
            dataBaseHelper = new DataBaseHelper(mContext);

        String downloadStatus = dataBaseHelper.getAssetDownloadStatusEpisode(episodeCode);

        // In the start and in-progress states, any label other than cancel pauses. The pause goes
        // through downloadPauseEpisode with an AppInfo built from the saved paused item.
        if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_START)) {

            if (actionType.equalsIgnoreCase("Cancel Download")) {
                ((MainActivity) mContext).deleteOfflineEpisode(offlineModel);

            } else {

                AppUtils appUtils = new AppUtils();
                AppInfo appInfo = appUtils.makeAppInfoObjectFormOfflineObject(dataBaseHelper.getPauseEpisodeItem(episodeCode));
                ((MainActivity) mContext).downloadPauseEpisode(mContext, episodeCode, appInfo);
            }

        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_PROGRESS)) {

            if (actionType.equalsIgnoreCase("Cancel Download")) {
                ((MainActivity) mContext).deleteOfflineEpisode(offlineModel);

            } else {

                AppUtils appUtils = new AppUtils();
                AppInfo appInfo = appUtils.makeAppInfoObjectFormOfflineObject(dataBaseHelper.getPauseEpisodeItem(episodeCode));
                ((MainActivity) mContext).downloadPauseEpisode(mContext, episodeCode, appInfo);
            }
        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE)) {

            // For the incomplete, no-internet and interrupted states, a non-cancel label resumes
            // from the saved paused item only when online; offline it just shows a toast.
            if (actionType.equalsIgnoreCase("Cancel Download")) {

                ((MainActivity) mContext).deleteOfflineEpisode(offlineModel);

            } else {

                if (AppUtils.isInternetOn(mContext)) {
                    OfflineModel pauseofflineModel = dataBaseHelper.getPauseEpisodeItem(episodeCode);
                    if (pauseofflineModel != null) {
                        ((MainActivity) mContext).downloadOfflineVideoForPendingTask(pauseofflineModel);
                    }

                } else {
                    AppUtils.showToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
                }
            }

        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_IN_COMPLETE) || downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_NO_INTERNET)) {

            if (actionType.equalsIgnoreCase("Cancel Download")) {

                ((MainActivity) mContext).deleteOfflineEpisode(offlineModel);

            } else {

                if (AppUtils.isInternetOn(mContext)) {
                    OfflineModel pauseofflineModel = dataBaseHelper.getPauseEpisodeItem(episodeCode);
                    if (pauseofflineModel != null) {
                        ((MainActivity) mContext).downloadOfflineVideoForPendingTask(pauseofflineModel);
                    }

                } else {
                    AppUtils.showToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
                }
            }

        } else if (downloadStatus.equalsIgnoreCase(AppConstants.DOWNLOAD_INTERRUPTED)) {

            if (actionType.equalsIgnoreCase("Cancel Download")) {

                ((MainActivity) mContext).deleteOfflineEpisode(offlineModel);

            } else {

                if (AppUtils.isInternetOn(mContext)) {
                    OfflineModel pauseofflineModel = dataBaseHelper.getPauseEpisodeItem(episodeCode);
                    if (pauseofflineModel != null) {
                        ((MainActivity) mContext).downloadOfflineVideoForPendingTask(pauseofflineModel);
                    }

                } else {
                    AppUtils.showToast(mContext, mContext.getResources().getString(R.string.no_internet_connection));
                }
            }

        } else if (actionType.equalsIgnoreCase("Cancel Download")) {

            ((MainActivity) mContext).deleteOfflineEpisode(offlineModel);
        }
        // Dismissal comes last, so every branch that finishes without throwing closes the dialog,
        // including a label that no branch matches.
        if (downloadOptionsDialog != null)
            downloadOptionsDialog.dismiss();
    }

}
