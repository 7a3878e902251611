/*
 * Shows the user's offline downloads in a fragment, reading rows from DataBaseHelper and building
 * a new MyDownloadAdapterRecyclerView whenever the data or the edit mode changes.
 * showDownlaodDetails reloads the shared offlineData list from the database and recomputes the
 * header totals: video count, size in MB and minutes. The click handlers and the adapter work on
 * that list. Edit mode is tracked by the Edit/Cancel label and by the isEdit and
 * isCheckBoxSelected flags on each model. The delete bar passes selected non-episode codes to
 * MainActivity and keeps selected episodes for deleteEpisodes. A Timer posts to a Handler every
 * three seconds to check connectivity; on the first tick that finds no connection, it reloads the
 * list and cancels itself.
 */
package com.lorrilix.nexgtv.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.aspsine.multithreaddownload.DownloadManager;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.MyDownloadAdapterRecyclerView;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.downloads.GetSelectedItemsSize;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.Utils;
import com.lorrilix.nexgtv.utils.VerticalSpaceItemDecoration;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives the adapter's checkbox-change callback (onClick) and its series-delete callback. The
 * delete bar casts the hosting activity to MainActivity, so it must be hosted there.
 */
public class MyDownloadActivity extends Fragment implements GetSelectedItemsSize, MyDownloadAdapterRecyclerView.SeriesItemSelectedForDelete {
    /**
     * offlineData is replaced from the database by showDownlaodDetails, newAdapter and
     * updateAdapterAfterDelete, and it is passed to each new adapter. Selection flags set on its
     * models therefore last only until the next reload.
     */
    private List<OfflineModel> offlineData, downloadedList;
    private MyDownloadAdapterRecyclerView downloadAdapter;
    private RecyclerView recyclerView;
    private Activity activity;
    private View ll_select_all;
    private RelativeLayout rel_no_internet;
    private TextView tv_retry;
    View download_desc, download_fl;
    private TextView videos, size, duration;
    /**
     * Created only in onCreateView; once cancelled, a java.util.Timer accepts no new tasks, so
     * connectivity checks stop for this view.
     */
    private Timer singleTask;
    DataBaseHelper db;
    LinearLayout lin_empty_state;
    private TextView edit;
    /**
     * The tag holds the select-all state as 0 or 1 and is compared through toString() against "0".
     */
    ImageView checkbox_all;
    View selected_items;
    TextView selected_items_tv;
    private List<OfflineModel> offlineDataDelete = new ArrayList<>();
    private List<OfflineModel> offlineSeriesData;
    /**
     * Filled by the delete bar click with selected models of type "episode"; deleteEpisodes later
     * deletes each one's series and season.
     */
    List<OfflineModel> selectedSeriesModelCodeListForDeletion = new ArrayList<>();
    int selectedItemIndex = 0;
    /**
     * Rounds to two decimals, for example 12.3456 becomes "12.35".
     */
    private DecimalFormat DF = new DecimalFormat("0.00");

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.activity_my_download, container, false);
        activity = getActivity();
        db = new DataBaseHelper(activity);

        // Both lists are loaded again by showDownlaodDetails below, so these first reads only need
        // to be non-null.
        offlineData = db.getOfflineData();
        downloadedList = db.getDownloadedAssetsList();

        recyclerView = myView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds 20 units of vertical space between rows.
        VerticalSpaceItemDecoration verticalSpaceItemDecoration = new VerticalSpaceItemDecoration(20);
        recyclerView.addItemDecoration(verticalSpaceItemDecoration);

        lin_empty_state = myView.findViewById(R.id.lin_empty);
        download_desc = myView.findViewById(R.id.download_desc);
        download_fl = myView.findViewById(R.id.download_fl);
        edit = myView.findViewById(R.id.edit);
        ll_select_all = myView.findViewById(R.id.ll_select_all);
        checkbox_all = myView.findViewById(R.id.checkbox_all);
        // Tag 0 means select-all starts unchecked.
        checkbox_all.setTag(0);

        rel_no_internet = myView.findViewById(R.id.rel_no_internet);
        tv_retry = myView.findViewById(R.id.tv_retry);
        videos = myView.findViewById(R.id.videos);
        size = myView.findViewById(R.id.size);
        duration = myView.findViewById(R.id.duration);
        selected_items_tv = myView.findViewById(R.id.selected_items_tv);
        selected_items = myView.findViewById(R.id.selected_items);

        // An empty download table shows the empty-state layout in place of the list container.
        if (offlineData.size() == 0) {
            lin_empty_state.setVisibility(View.VISIBLE);
            download_fl.setVisibility(View.GONE);
        } else {
            lin_empty_state.setVisibility(View.GONE);
            download_fl.setVisibility(View.VISIBLE);
        }
        // Reloads offlineData and fills the video count, size and duration labels before the list
        // is built.
        showDownlaodDetails();

        // On first creation singleTask is still null here, so the cancel inside
        // showNoConnectionDialog does nothing. The timer below still starts, and its first tick
        // finds the same offline state.
        if (!AppUtils.isInternetOn(activity)) {
            showNoConnectionDialog();
            if (offlineData != null && offlineData.size() > 0) {
                for (int i = 0; i < offlineData.size(); i++) {
                    // While offline, rows with download_status "1" whose type is neither "episode"
                    // nor "tvshow" get status "6" in the database. offlineData in memory keeps the
                    // old value until the next reload.
                    if (offlineData.get(i).download_status.equalsIgnoreCase("1") && !offlineData.get(i).type.equalsIgnoreCase("episode") && !offlineData.get(i).type.equalsIgnoreCase("tvshow")) {
                        db.updateDownloadStatusOfAssets(offlineData.get(i).code, "6");
                    }
                }
            }
        }
        // Builds the first adapter in default, non-edit mode.
        setListData(true);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label is the only record of edit mode; "Edit" means edit mode is
                // off, and any other text means it is on.
                if (edit.getText().toString().equalsIgnoreCase("Edit")) {
                    edit.setText("Cancel");
                    // Entering edit mode resets select-all to unchecked and clears every row's
                    // checkbox, so no earlier selection carries over.
                    checkbox_all.setTag(0);
                    checkbox_all.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_outline));
                    ll_select_all.setVisibility(View.VISIBLE);
                    download_desc.setVisibility(View.GONE);
                    edit.setBackground(null);
                    if (offlineData != null && offlineData.size() > 0) {
                        for (int i = 0; i < offlineData.size(); i++) {
                            // Both flags are set on every model before the adapter is rebuilt with
                            // isDefault false.
                            offlineData.get(i).isEdit = "1";
                            offlineData.get(i).isCheckBoxSelected = false;
                        }
                        setListData(false);
                    }
                } else {
                    // Leaving edit mode hides the delete bar. It does not clear
                    // isCheckBoxSelected; the showDownlaodDetails call that follows reloads
                    // offlineData from the database.
                    selected_items.setVisibility(View.GONE);
                    edit.setText("Edit");
                    ll_select_all.setVisibility(View.GONE);
                    if (offlineData != null && offlineData.size() > 0) {
                        for (int i = 0; i < offlineData.size(); i++) {
                            offlineData.get(i).isEdit = "0";
                        }
                        setListData(true);
                    }
                    showDownlaodDetails();
                }
            }
        });

        checkbox_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between 0 and 1. The first tap checks every row; the next tap clears
                // every row.
                if (checkbox_all.getTag().toString().equalsIgnoreCase("0")) {
                    checkbox_all.setTag(1);
                    checkbox_all.setImageDrawable(getResources().getDrawable(R.drawable.checkbox));
                    List<String> codeList = new ArrayList<>();
                    if (offlineData != null && offlineData.size() > 0) {
                        for (int i = 0; i < offlineData.size(); i++) {
                            offlineData.get(i).isCheckBoxSelected = true;
                            codeList.add(offlineData.get(i).code);
                        }
                        setListData(false);
                        // Updates the delete bar to "DELETE (n)", where n is the full list size
                        // after select-all.
                        showAllSeletedItems(offlineData);
                    }
                } else {
                    checkbox_all.setTag(0);
                    checkbox_all.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_outline));
                    if (offlineData != null && offlineData.size() > 0) {
                        for (int i = 0; i < offlineData.size(); i++) {
                            offlineData.get(i).isCheckBoxSelected = false;
                        }
                        setListData(false);
                    }
                    // Runs even if offlineData is empty; showAllSeletedItems then finds zero and
                    // hides the delete bar.
                    showAllSeletedItems(offlineData);
                }
            }
        });

        // TimerTask.run executes on the timer's background thread, so it only sends a message.
        // checkConnectionDialog then runs on the Handler's thread, where views may be touched. The
        // first run is immediate, then one every 3000 ms.
        singleTask = new Timer();
        singleTask.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    updateLabel.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 3000);


        //Delete all selected items from DowmLoads listing
        selected_items.setOnClickListener(v -> {
            // Splits the selection: episode rows go to selectedSeriesModelCodeListForDeletion and
            // other rows contribute their code to codeList.
            List<String> codeList = new ArrayList<>();
            boolean isAllSelected = false;
            selectedSeriesModelCodeListForDeletion.clear();

            for (int m = 0; m < offlineData.size(); m++) {
                if (offlineData.get(m).isCheckBoxSelected) {
                    if (offlineData.get(m).type.equalsIgnoreCase("episode")) {
                        selectedSeriesModelCodeListForDeletion.add(offlineData.get(m));
                    } else {
                        codeList.add(offlineData.get(m).code);
                    }
                }
            }

            // isAllSelected is true only when every row is a selected non-episode. For example,
            // with 3 rows all selected and one of them an episode, codeList has 2 entries against
            // 3 rows, so it stays false.
            if (codeList.size() == offlineData.size())
                isAllSelected = true;

            ((MainActivity) getActivity()).deleteOfflineVideoDialog(codeList, isAllSelected);
        });

        return myView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void showNoConnectionDialog() {
        if (singleTask != null) {
            singleTask.cancel();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void checkConnectionDialog() {
        // Called on every timer tick. Online, it hides the no-internet layout. Offline, it reloads
        // the list and stops the timer, so no further checks happen after that.
        if (AppUtils.isInternetOn(activity)) {
            rel_no_internet.setVisibility(View.GONE);

        } else {
            newAdapter();
            showNoConnectionDialog();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reloads offlineData through a new DataBaseHelper and rebuilds the adapter in default mode,
     * so edit mode in the list is dropped.
     */
    public void newAdapter() {
        lin_empty_state.setVisibility(View.GONE);

        activity = getActivity();

        offlineData = new DataBaseHelper(activity).getOfflineData();
        if (offlineData.size() == 0) {
            lin_empty_state.setVisibility(View.VISIBLE);
            download_fl.setVisibility(View.GONE);
        } else {
            lin_empty_state.setVisibility(View.GONE);
            download_fl.setVisibility(View.VISIBLE);
        }

        if (offlineData.size() == 0) {
            lin_empty_state.setVisibility(View.VISIBLE);
            download_fl.setVisibility(View.GONE);
        } else {
            lin_empty_state.setVisibility(View.GONE);
            download_fl.setVisibility(View.VISIBLE);
        }
        setListData(true);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Exceptions from the connectivity check are printed, not propagated.
     */
    private Handler updateLabel = new Handler() {
        public void handleMessage(Message message) {
            try {
                checkConnectionDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @SuppressLint("NotifyDataSetChanged")
    public void updateAdapter(String code) {
        if (downloadAdapter != null) {
            int itemIndex = 0;
            for (int m = 0; m < offlineData.size(); m++) {
                if (offlineData.get(m).code.equalsIgnoreCase(code)) {
                    itemIndex = m;
                    break;
                }
            }
            downloadAdapter.notifyItemChanged(itemIndex);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Lets outside callers stop the connectivity timer, for example when the fragment is left.
     */
    public void cancelTask() {
        if (singleTask != null) {
            singleTask.cancel();
        }
    }

    /**
     * Each call replaces the adapter instead of notifying the old one. isDefault is false only
     * while edit mode is on.
     */
    private void setListData(boolean isDefault) {
        downloadAdapter = new MyDownloadAdapterRecyclerView(activity, offlineData, isDefault, this);
        recyclerView.setAdapter(downloadAdapter);
    }

    @Override
    public void onClick(int pos, List<OfflineModel> offlineData) {
        int count = 0;
        for (int i = 0; i < offlineData.size(); i++) {
            if (offlineData.get(i).isCheckBoxSelected) {
                count++;
            }
        }
        if (count == 0) {
            checkbox_all.setTag(0);
            checkbox_all.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_outline));
            selected_items.setVisibility(View.GONE);
        } else {
            selected_items.setVisibility(View.VISIBLE);
            selected_items_tv.setText("DELETE (" + String.valueOf(count) + ")");
            checkbox_all.setImageDrawable(getResources().getDrawable(R.drawable.checkbox));
        }
    }

    /**
     * Same counting as onClick, used by the select-all handler. It takes the list as a parameter,
     * so it works on whichever list the caller passes.
     */
    public void showAllSeletedItems(List<OfflineModel> offlineData) {
        int count = 0;
        for (int i = 0; i < offlineData.size(); i++) {
            if (offlineData.get(i).isCheckBoxSelected) {
                count++;
            }
        }
        if (count == 0) {
            checkbox_all.setTag(0);
            checkbox_all.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_outline));
            selected_items.setVisibility(View.GONE);
        } else {
            selected_items.setVisibility(View.VISIBLE);
            selected_items_tv.setText("DELETE (" + String.valueOf(count) + ")");
            checkbox_all.setImageDrawable(getResources().getDrawable(R.drawable.checkbox));
        }
    }

    /**
     * Returns the screen to non-edit mode and shows the summary row. It reuses the current
     * offlineData without reloading it from the database.
     */
    public void updateUIAfterDeletion() {
        selected_items.setVisibility(View.GONE);
        edit.setText("Edit");
        ll_select_all.setVisibility(View.GONE);
        download_desc.setVisibility(View.VISIBLE);
        if (offlineData != null && offlineData.size() > 0) {
            for (int i = 0; i < offlineData.size(); i++) {
                offlineData.get(i).isEdit = "0";
            }
            setListData(true);
        }
    }

    @SuppressLint("SetTextI18n")
    public void dialogForDeleteOption(String refCode, String seasonNo) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        dialog.setCancelable(false);

        // Dims the screen behind at 50% and stretches the dialog to full width over a transparent
        // background.
        dialog.getWindow().setDimAmount((float) 0.5);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView removeTitle = dialog.findViewById(R.id.remove_title);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvDone = dialog.findViewById(R.id.tv_done);

        removeTitle.setText("Delete series from Downloads?");

        tvCancel.setOnClickListener(view -> dialog.dismiss());

        tvDone.setOnClickListener(view -> {
            checkDownloadItemOption(refCode, seasonNo);
            dialog.cancel();
        });
    }

    /**
     * Thin delegate that goes straight to deleteOfflineEpisodeData.
     */
    public void checkDownloadItemOption(String refCode, String seasonNo) {
        deleteOfflineEpisodeData(refCode, seasonNo);
    }

    /**
     * db is created here if null, so this method works even when db was not yet set. For each
     * episode row of the series and season, it cancels and deletes the download task, updates the
     * database and removes the local file. When no episode rows exist, it deletes the series rows
     * directly. Totals and the list are refreshed at the end.
     */
    public void deleteOfflineEpisodeData(String code, String seasonNo) {
        if (db == null)
            db = new DataBaseHelper(getActivity());

        offlineSeriesData = db.getOfflineEpisodeData(code, seasonNo);
        // DownloadManager is a shared singleton; tasks are addressed by the episode's code.
        DownloadManager downloadManager = DownloadManager.getInstance();
        if (offlineSeriesData.size() > 0) {
            for (int i = 0; i < offlineSeriesData.size(); i++) {
                if (downloadManager != null) {
                    downloadManager.cancel(offlineSeriesData.get(i).code);
                    downloadManager.delete(offlineSeriesData.get(i).code);
                }
                // checkIfMoroEpisodeExist receives the episode model. The status update is keyed
                // by the code passed into this method, not by the episode's own code.
                db.checkIfMoroEpisodeExist(offlineSeriesData.get(i));
                db.updateDownloadStatusOfAssets(code, AppConstants.DOWNLOAD_INTERRUPTED);
                db.deleteOfflineEpisodeData(offlineSeriesData.get(i).code);
                deleteItemFiles(offlineSeriesData.get(i).code);
                Utils.showMessage(this.getClass().getSimpleName(), "item removed deleteOfflineEpisodeData() : code : " + offlineSeriesData.get(i).code);
            }
        } else {
            db.deleteOfflineDataSeries(code, seasonNo);
        }
        showDownlaodDetails();
        updateAdapterAfterDelete();
    }

    /**
     * Builds the path from the app's internal files directory. For example, code "abc" resolves to
     * <filesDir>/Downloads/abc.mp4, which is then deleted.
     */
    private void deleteItemFiles(String code) {
        String currentPath = Environment.getExternalStorageDirectory().toString();
        File fdelete = new File(getActivity().getFilesDir(), "/Downloads/" + code + ".mp4");

        String url = fdelete.getAbsolutePath();
        File file = new File(url);

        Utils.showMessage(this.getClass().getSimpleName(), "item removed deleteItemFiles() : url : " + url);

        deleteRecursive(file);
    }

    /**
     * Deletes children before their parent, because File.delete fails on a non-empty directory.
     * The boolean results are ignored, so failures are not reported.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

    @Override
    public void onSeriesItemSelectedForDelete(int position, OfflineModel offlineModel) {
        selectedItemIndex = position;
        dialogForDeleteOption(offlineModel.ref_code, offlineModel.season_no);
    }

    /**
     * Does nothing if no adapter was built yet. Otherwise it reloads offlineData, rebuilds a
     * default-mode adapter and toggles the empty state; the final notify applies to the new
     * adapter.
     */
    public void updateAdapterAfterDelete() {
        if (downloadAdapter != null) {
            Utils.showMessage(this.getClass().getSimpleName() + " updateAdapterAfterDelete()");
            offlineData = db.getOfflineData();
            setListData(true);
            if (offlineData.size() == 0) {
                lin_empty_state.setVisibility(View.VISIBLE);
                download_fl.setVisibility(View.GONE);
            } else {
                lin_empty_state.setVisibility(View.GONE);
                download_fl.setVisibility(View.VISIBLE);
            }
            downloadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each selected episode triggers deletion of its whole series and season. Two selected
     * episodes from the same season cause two calls; the second finds no episode rows and falls to
     * deleteOfflineDataSeries.
     */
    public void deleteEpisodes() {
        for (int i = 0; i < selectedSeriesModelCodeListForDeletion.size(); i++) {
            deleteOfflineEpisodeData(selectedSeriesModelCodeListForDeletion.get(i).ref_code, selectedSeriesModelCodeListForDeletion.get(i).season_no);
        }

        showDownlaodDetails();
    }

    /**
     * Reloads both lists from the database and shows the empty state when offlineData is empty.
     * Each "episode" row adds the completed-episode count for its series and season.
     */
    public void showDownlaodDetails() {
        offlineData = db.getOfflineData();
        downloadedList = db.getDownloadedAssetsList();
        int downloadCount = 0;
        if (offlineData.size() == 0) {
            lin_empty_state.setVisibility(View.VISIBLE);
            download_fl.setVisibility(View.GONE);
        } else {
            lin_empty_state.setVisibility(View.GONE);
            download_fl.setVisibility(View.VISIBLE);
            for (int i = 0; i < offlineData.size(); i++) {
                if (offlineData.get(i).type.equalsIgnoreCase("episode")) {
                    downloadCount += db.getCountOfEpisodeBasisOfStatus(offlineData.get(i).ref_code, offlineData.get(i).season_no, AppConstants.DOWNLOAD_COMPLETE);
                }
            }
        }

        // The total is completed episodes plus downloaded assets. For example, 3 episodes and 2
        // assets show "5 Videos"; exactly 1 shows "1 Video".
        if (downloadCount > 0 || (downloadedList != null && downloadedList.size() > 0)) {
            downloadCount = downloadCount + downloadedList.size();

            if (downloadCount > 0 && downloadCount == 1)
                videos.setText(downloadCount + " Video");
            else
                videos.setText(downloadCount + " Videos");

            download_desc.setVisibility(View.VISIBLE);
        } else {
            download_desc.setVisibility(View.GONE);
        }

        // Size sums the string from Utils.getDownloadedSize, parsed as a double. Hours and minutes
        // accumulate as minutes, while episode seconds accumulate raw in totalDurationValue.
        double sizeInMB = 0;
        int totalDurationValue = 0;
        double totalTime = 0, totalTimeSeries = 0;
        for (int i = 0; i < offlineData.size(); i++) {
            if (offlineData.get(i).type.equalsIgnoreCase("episode")) {
                List<OfflineModel> list = db.getOfflineEpisodeDataBasisOfStatus(offlineData.get(i).ref_code, offlineData.get(i).season_no, AppConstants.DOWNLOAD_COMPLETE);
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        String total = list.get(j).sizeFloat;
                        try {
                            // sizeFloat must be whole-number text; if it is not, only that item's
                            // size is skipped, and its duration is still counted.
                            Double size = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(total)));
                            String sizeVal = DF.format(size);
                            sizeInMB = sizeInMB + size;
                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                        }

                        String hour = list.get(j).hour;
                        String min = list.get(j).min;
                        String sec = list.get(j).sec;

                        // Only empty strings default to 0; hour, min and sec must otherwise be
                        // integer text for Integer.parseInt.
                        if (hour.isEmpty())
                            hour = "0";

                        if (min.isEmpty())
                            min = "0";

                        if (sec.isEmpty())
                            sec = "0";

                        // For example, episodes of 1h5m30s and 0h10m45s give totalTimeSeries 65 +
                        // 10 = 75 and totalDurationValue 30 + 45 = 75.
                        totalDurationValue = Integer.parseInt(sec) + totalDurationValue;
                        totalTimeSeries = ((Integer.parseInt(hour) * 60.0) + Integer.parseInt(min)) + totalTimeSeries;
                    }
                }
            }
        }

        if (downloadedList != null && downloadedList.size() > 0) {
            for (int i = 0; i < downloadedList.size(); i++) {
                try {
                    Double size = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(downloadedList.get(i).sizeFloat)));
                    String sizeVal = DF.format(size);
                    sizeInMB = sizeInMB + size;
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                String hour = downloadedList.get(i).hour;
                String min = downloadedList.get(i).min;
                String sec = downloadedList.get(i).sec;

                if (hour.isEmpty())
                    hour = "0";

                if (min.isEmpty())
                    min = "0";

                if (sec.isEmpty())
                    sec = "0";

                // seconds are counted in whole minutes only
                totalTime = ((Integer.parseInt(hour) * 60.0) + (Integer.parseInt(sec) / 60)) + Integer.parseInt(min) + totalTime;
            }
        }

        // The cast truncates; for example, 512.9 MB shows "512 MB".
        int finalValSizeToCheckWhichStorageToUse = (int) sizeInMB;
        size.setText(finalValSizeToCheckWhichStorageToUse + " MB");

        // Episode seconds convert by integer division. From the example above, 75 / 60 adds 1,
        // giving 75 + 1 = 76 minutes before the assets' totalTime is added.
        totalTime = totalTime + totalTimeSeries + (totalDurationValue / 60);

        // Truncates the fractional minutes left by the hour-to-minute conversion before display.
        int intValMin = (int) totalTime;
        String sMin = "Mins";
        duration.setText(intValMin + " " + sMin);
    }
}
