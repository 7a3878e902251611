/*
 * Shows the downloaded episodes of one season in a RecyclerView, read from the local database by
 * the series code and season number passed as fragment arguments. The list has an edit mode for
 * multi-select deletion and a swipe gesture that opens a delete confirmation dialog. A one-second
 * timer posts to a handler that shows or hides the no-connection panel. A local broadcast
 * receiver, registered in onResume and unregistered in onStop, redraws rows on download updates
 * and marks an episode complete when its download finishes. A delete cancels the download task,
 * removes the database row and the file, then refreshes the list and the totals summary.
 */
package com.lorrilix.nexgtv.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.multithreaddownload.DownloadManager;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.MyDownloadEpisodeAdapterRecyclerView;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.models.AppInfo;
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
 * Receives row-tap, checkbox and swipe callbacks from the episode adapter, which is built with
 * this fragment as its listener.
 */
public class MyDownloadEpisodeActivity extends Fragment implements MyDownloadEpisodeAdapterRecyclerView.ClickDownloadRowOption,
        MyDownloadEpisodeAdapterRecyclerView.CheckBoxOption, MyDownloadEpisodeAdapterRecyclerView.SwipeForDelete {
    View selected_items;
    TextView selected_items_tv;
    View download_desc, download_fl;
    LinearLayout lin_empty_state;
    ImageView checkbox_all;
    /**
     * These are the query key for every database read here; the row callbacks overwrite them with
     * the tapped model's ref_code and season_no.
     */
    String seasonCode = "";
    String seasonNo = "";
    private RecyclerView recyclerView;
    private MyDownloadEpisodeAdapterRecyclerView downloadAdapter;
    private List<OfflineModel> downloadedList;
    private List<OfflineModel> offlineSeriesData;
    /**
     * The models in offlineData carry the isEdit and isCheckBoxSelected flags. The edit and
     * select-all handlers change those flags in place, then rebuild the adapter so the rows show
     * the new state.
     */
    private List<OfflineModel> offlineData;
    DataBaseHelper db;
    private TextView edit, videos, size, duration;
    private TextView pageTitle;
    private View ll_select_all;
    private Activity activity;

    private RelativeLayout rel_no_internet;
    private TextView tv_retry;

    private Timer singleTask;
    /**
     * Position in offlineData that updateAdapterAfterDelete removes. It must be set before any
     * delete runs.
     */
    int selectedIndex = 0;
    /**
     * Filled by the delete button with the selected rows of type episode; deleteEpisodes works
     * through it.
     */
    List<OfflineModel> selectedEpisodeListForDeletion = new ArrayList<>();

    private DownloadReceiver mReceiver;
    private DecimalFormat DF = new DecimalFormat("0.00");

    /**
     * Built without a Looper argument, so the handler binds to the looper of the thread that
     * creates the fragment. The Timer thread sends messages to it so that view changes run on that
     * looper, not on the timer thread.
     */
    private Handler updateLabel = new Handler() {
        public void handleMessage(Message msg) {
            try {
                checkConnectionDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here. A missing key only leaves a null string, which
        // shows the toast below; the fragment still goes on and queries with that null.
        seasonCode = getArguments().getString("SERIES_CODE");
        seasonNo = getArguments().getString("SEASON_NO");

        db = new DataBaseHelper(getActivity());
        if (seasonCode == null || seasonNo == null) {
            Toast.makeText(getActivity(), "No Episode found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on each onResume and builds a new receiver every time; the unRegister call in onStop
     * balances it.
     */
    public void register() {
        //动态注册广播接收器
        mReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver only reacts to this exact action string, so the sender must broadcast the
        // same one.
        intentFilter.addAction("com.aspsine.multithreaddownload.demo:action_download_broad_cast");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
    }

    private void unRegister() {
        //注销广播
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_download, container, false);
        activity = getActivity();
        db = new DataBaseHelper(activity);
        // The code below calls size() on this result directly, so the query is expected to return
        // a list, possibly empty, never null.
        offlineData = db.getOfflineEpisodeData(seasonCode, seasonNo);


        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(20));

        lin_empty_state = (LinearLayout) view.findViewById(R.id.lin_empty);

        download_desc = view.findViewById(R.id.download_desc);
        download_fl = view.findViewById(R.id.download_fl);
        edit = (TextView) view.findViewById(R.id.edit);
        videos = (TextView) view.findViewById(R.id.videos);
        size = (TextView) view.findViewById(R.id.size);
        duration = (TextView) view.findViewById(R.id.duration);
        ll_select_all = view.findViewById(R.id.ll_select_all);
        checkbox_all = (ImageView) view.findViewById(R.id.checkbox_all);
        // The tag records the select-all state: 0 means not all selected and 1 means all selected.
        // Click handlers read it through toString() and compare it with "0".
        checkbox_all.setTag(0);

        ll_select_all = view.findViewById(R.id.ll_select_all);

        rel_no_internet = view.findViewById(R.id.rel_no_internet);
        tv_retry = view.findViewById(R.id.tv_retry);
        pageTitle = view.findViewById(R.id.pageTitle);
        selected_items_tv = view.findViewById(R.id.selected_items_tv);
        selected_items = view.findViewById(R.id.selected_items);
        if (offlineData.size() == 0) {
            lin_empty_state.setVisibility(View.VISIBLE);
            download_fl.setVisibility(View.GONE);
        } else {
            lin_empty_state.setVisibility(View.GONE);
            download_fl.setVisibility(View.VISIBLE);
        }
        showDownlaodDetails();
        if (!AppUtils.isInternetOn(activity)) {
            showNoConnectionDialog();
        }

        // Passing true builds the rows for normal mode; the edit-mode paths pass false.
        setListData(true);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's label holds the mode. "Edit", matched without regard to case, means
                // normal mode, so a tap enters edit mode and changes the label to "Cancel".
                if (edit.getText().toString().equalsIgnoreCase("Edit")) {
                    edit.setText("Cancel");
                    checkbox_all.setTag(0);
                    checkbox_all.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_outline));
                    ll_select_all.setVisibility(View.VISIBLE);
                    download_desc.setVisibility(View.GONE);
                    edit.setBackground(null);
                    // Each model is marked isEdit "1" and its check is cleared before the adapter
                    // is rebuilt, so edit mode always starts with nothing selected.
                    if (offlineData != null && offlineData.size() > 0) {
                        for (int i = 0; i < offlineData.size(); i++) {
                            offlineData.get(i).isEdit = "1";
                            offlineData.get(i).isCheckBoxSelected = false;
                        }
                        setListData(false);
                    }
                } else {
                    // Leaving edit mode hides the delete bar but leaves the checkbox flags as they
                    // are; the next entry into edit mode clears them.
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
            }
        });

        checkbox_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkbox_all.getTag().toString().equalsIgnoreCase("0")) {
                    checkbox_all.setTag(1);
                    checkbox_all.setImageDrawable(getResources().getDrawable(R.drawable.checkbox));
                    List<String> slectedcode = new ArrayList<>();
                    if (offlineData != null && offlineData.size() > 0) {
                        for (int i = 0; i < offlineData.size(); i++) {
                            offlineData.get(i).isCheckBoxSelected = true;
                            slectedcode.add(offlineData.get(i).code);
                        }
                        setListData(false);
                        // Recounts the checked rows to set the delete label, so selecting all of 4
                        // rows shows "DELETE (4)".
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
                    // Sits outside the non-empty guard, so the delete bar is updated even when the
                    // list is empty.
                    showAllSeletedItems(offlineData);

                }
            }
        });


        // Fires at once and then every 1000 ms until cancelTask stops it.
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
        }, 0, 1000L);


        // Sorts the checked rows by type. Rows whose type is "episode" go into
        // selectedEpisodeListForDeletion, and every other row's code goes into codeList, which is
        // passed to MainActivity.
        selected_items.setOnClickListener(v -> {
            List<String> codeList = new ArrayList<>();
            selectedEpisodeListForDeletion.clear();
            for (int i = 0; i < offlineData.size(); i++) {
                if (offlineData.get(i).isCheckBoxSelected) {
                    if (offlineData.get(i).type.equalsIgnoreCase("episode")) {
                        selectedEpisodeListForDeletion.add(offlineData.get(i)); // episode marked for deletion
                    } else {
                        codeList.add(offlineData.get(i).code); // series marked for deletion
                    }
                }
            }

            // True only when every row in offlineData was checked and is not an episode. For
            // example, 3 such rows all checked gives 3 == 3, so true; 2 of 3 checked gives false.
            // An empty list gives 0 == 0, so true.
            boolean is_series = false;
            if (codeList.size() == offlineData.size()) {
                is_series = true;
            } else {
                is_series = false;
            }
            ((MainActivity) getActivity()).deleteOfflineVideoDialog(codeList, is_series);
        });

        return view;
    }


    /**
     * Counts the checked models. A count of zero resets both the tag and the image to unchecked
     * and hides the delete bar. A count above zero changes only the image, not the tag, and shows
     * the count in the label.
     */
    public void showAllSeletedItems(List<OfflineModel> model) {
        int select_items = 0;
        for (int i = 0; i < model.size(); i++) {
            if (model.get(i).isCheckBoxSelected) {
                select_items++;
            }
        }
        if (select_items == 0) {
            checkbox_all.setTag(0);
            checkbox_all.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_outline));
            selected_items.setVisibility(View.GONE);
        } else {
            selected_items.setVisibility(View.VISIBLE);
            selected_items_tv.setText("DELETE (" + String.valueOf(select_items) + ")");
            checkbox_all.setImageDrawable(getResources().getDrawable(R.drawable.checkbox));

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegister();
    }

    @Override
    public void onResume() {
        super.onResume();
        register();
    }

    /**
     * Asks MainActivity to switch its menu, then shows the panel. Retry opens the system Settings
     * screen. While the device is offline, each timer tick calls this again and replaces the
     * listener.
     */
    public void showNoConnectionDialog() {
        ((MainActivity) activity).loadMyDownloadFragmentMenuOnNoInternet();
        rel_no_internet.setVisibility(View.VISIBLE);
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * Returns to normal mode the same way the Cancel branch does, and rebuilds the adapter only
     * when rows remain.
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

    /**
     * The handler calls this every second, so the panel hides within about a second of the
     * connection coming back.
     */
    public void checkConnectionDialog() {
        if (AppUtils.isInternetOn(activity)) {
            rel_no_internet.setVisibility(View.GONE);
        } else {
            showNoConnectionDialog();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Requeries with the current seasonCode and seasonNo through a new helper, then rebuilds the
     * list in normal mode and sets the empty-state views from the new size.
     */
    public void newAdapter() {

        lin_empty_state.setVisibility(View.GONE);
        activity = getActivity();
        offlineData = new DataBaseHelper(activity).getOfflineEpisodeData(seasonCode, seasonNo);
        setListData(true);
        if (offlineData.size() == 0) {
            lin_empty_state.setVisibility(View.VISIBLE);
            download_fl.setVisibility(View.GONE);
        } else {
            lin_empty_state.setVisibility(View.GONE);
            download_fl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebinds the rows from the adapter's data without querying the database again; download
     * broadcasts use this.
     */
    public void updateAdapter() {

        if (downloadAdapter != null) {
            downloadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * If selectedIndex is within range, only that entry is removed and its removal is animated.
     * Otherwise the list is read again from the database. For example, with 3 rows, an index of 3
     * takes the reload path. After either path, updateUIAfterDeletion rebuilds the adapter in
     * normal mode when rows remain.
     */
    public void updateAdapterAfterDelete() {

        if (downloadAdapter != null) {
            if (selectedIndex < offlineData.size()) {
                offlineData.remove(selectedIndex);
                downloadAdapter.notifyItemRemoved(selectedIndex);
            } else {
                offlineData = db.getOfflineEpisodeData(seasonCode, seasonNo);
                downloadAdapter.notifyDataSetChanged();
            }
            if (offlineData.size() == 0) {
                lin_empty_state.setVisibility(View.VISIBLE);
                download_fl.setVisibility(View.GONE);
            } else {
                lin_empty_state.setVisibility(View.GONE);
                download_fl.setVisibility(View.VISIBLE);
            }

        }
        updateUIAfterDeletion();
    }

    /**
     * A cancelled Timer cannot be scheduled again; onCreateView creates a new one each time.
     */
    public void cancelTask() {
        if (singleTask != null) {
            singleTask.cancel();
        }
    }

    /**
     * Builds a new adapter on each call, so row state is rebound from the models. The title is
     * looked up by the key "<code>-<number>", for example "ABC-2".
     */
    private void setListData(boolean isEditable) {
        downloadAdapter = new MyDownloadEpisodeAdapterRecyclerView(activity,
                offlineData, isEditable,
                this, seasonNo, seasonCode);
        recyclerView.setAdapter(downloadAdapter);
        pageTitle.setText(db.getSeriesNameFromTable(seasonCode + "-" + seasonNo));
    }


    /**
     * The dialog cannot be cancelled by back or an outside tap, so only its two buttons close it.
     * Done deletes the item by code before it closes the dialog.
     */
    public void dialogForDeleteOption(String code) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.5f);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        TextView remove_title = (TextView) dialog.findViewById(R.id.remove_title);
        remove_title.setText("Delete from Downloads?");
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tv_done = (TextView) dialog.findViewById(R.id.tv_done);
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        tv_done.setOnClickListener(v -> {
            checkDownloadItemOption(code);
            dialog.cancel();
        });
    }


    public void checkDownloadItemOption(String code) {
        deleteOfflineEpisodeData(code);
    }


    /**
     * The steps run in this order: stop and remove the download task, update the database, delete
     * the file, update the list, then recompute the totals. The model is read at selectedIndex, so
     * onSwipeForDelete must have set a valid position first, or get() throws.
     */
    public void deleteOfflineEpisodeData(String code) {
        if (db == null) {
            db = new DataBaseHelper(getActivity());
        }
        Log.e("remove", "deleteOfflineEpisodeData()");
        // The download library's shared instance; its task is cancelled and then deleted by the
        // episode code.
        DownloadManager manager = DownloadManager.getInstance();
        if (manager != null) {
            manager.cancel(code);
            manager.delete(code);
        }
        db.checkIfMoroEpisodeExist(offlineData.get(selectedIndex));
        db.deleteOfflineEpisodeData(code);
        deleteItemFiles(code);
        updateAdapterAfterDelete();
        showDownlaodDetails();

    }


    private void deleteItemFiles(String code) {
        File path = Environment.getExternalStorageDirectory();

        // The file's path is <filesDir>/Downloads/<code>.mp4, so code "E7" resolves to
        // …/files/Downloads/E7.mp4.
        File aa = new File(getActivity().getFilesDir(), "/Downloads/" + code + ".mp4");

        String absolutePath = aa.getAbsolutePath();

        deleteRecursive(new File(absolutePath));
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete() fails on a
     * directory that is not empty. The boolean results are ignored, so a missing file passes
     * without notice.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

    /**
     * Records the row and overwrites the season key from the model before it asks for
     * confirmation, so the delete and the requery that follow use that model's season.
     */
    @Override
    public void onSwipeForDelete(int position, OfflineModel model) {
        selectedIndex = position;
        seasonCode = model.ref_code;
        seasonNo = model.season_no;
        dialogForDeleteOption(model.code);
    }

    /**
     * Only records the position and season key; nothing is deleted here.
     */
    @Override
    public void onClickDownloadRowOption(int position, OfflineModel model) {
        selectedIndex = position;
        seasonCode = model.ref_code;
        seasonNo = model.season_no;
    }

    /**
     * The adapter calls this with its list after a checkbox toggle. It works the same way as
     * showAllSeletedItems, counting checked models and updating the delete bar.
     */
    @Override
    public void onCheckBoxOption(List<OfflineModel> model) {
        int select_items = 0;
        for (int i = 0; i < model.size(); i++) {
            if (model.get(i).isCheckBoxSelected) {
                select_items++;
            }
        }
        if (select_items == 0) {
            checkbox_all.setTag(0);
            checkbox_all.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_outline));
            selected_items.setVisibility(View.GONE);
        } else {
            selected_items.setVisibility(View.VISIBLE);
            selected_items_tv.setText("DELETE (" + String.valueOf(select_items) + ")");
            checkbox_all.setImageDrawable(getResources().getDrawable(R.drawable.checkbox));
        }
    }

    /**
     * Earlier deletes shift positions, so each queued episode's current index is looked up by
     * code, compared without regard to case. For a queue [A, C] over rows [A, B, C], A is found at
     * 0 and removed, which leaves [B, C], and C is then found at 1. If a code is not found,
     * selectedIndex keeps its previous value.
     */
    public void deleteEpisodes() {
        if (selectedEpisodeListForDeletion.size() > 0) {
            for (int i = 0; i < selectedEpisodeListForDeletion.size(); i++) {
                for (int j = 0; j < offlineData.size(); j++) {
                    if (selectedEpisodeListForDeletion.get(i).code.equalsIgnoreCase(offlineData.get(j).code)) {
                        selectedIndex = j;
                        break;
                    }
                }
                deleteOfflineEpisodes(selectedEpisodeListForDeletion.get(i));
            }
        }
    }

    /**
     * Follows the same steps as deleteOfflineEpisodeData, but passes the given model to the helper
     * instead of reading offlineData at selectedIndex.
     */
    public void deleteOfflineEpisodes(OfflineModel model) {
        String code = model.code;
        if (db == null) {
            db = new DataBaseHelper(getActivity());
        }

        DownloadManager manager = DownloadManager.getInstance();
        if (manager != null) {
            manager.cancel(code);
            manager.delete(code);
        }
        db.checkIfMoroEpisodeExist(model);
        db.deleteOfflineEpisodeData(code);
        deleteItemFiles(code);

        Utils.showMessage(getClass().getSimpleName(), "item removed deleteOfflineEpisodeData() : code : " + code);
        updateAdapterAfterDelete();
        showDownlaodDetails();

    }

    /**
     * Counts the completed episodes for the current season and hides the summary when there are
     * none. Otherwise it shows the video count, the total size in MB and the total length in
     * minutes.
     */
    public void showDownlaodDetails() {
        double total_sizes = 0;
        int total_duration = 0;
        int json_size;
        int count = db.getCountOfEpisodeBasisOfStatus(seasonCode, seasonNo, AppConstants.DOWNLOAD_COMPLETE);


        if (count > 0) {
            download_fl.setVisibility(View.VISIBLE);
            download_desc.setVisibility(View.VISIBLE);

            // Uses the singular only for exactly one video.
            if (count > 0 && count == 1) {
                videos.setText(count + " Video");
            } else {
                videos.setText(count + " Videos");
            }

            List<OfflineModel> downList = db.getOfflineEpisodeDataBasisOfStatus(seasonCode, seasonNo, AppConstants.DOWNLOAD_COMPLETE);
            double hr_to_min = 0;
            if (downList != null && downList.size() > 0) {
                for (int i = 0; i < downList.size(); i++) {
                    try {
                        // sizeFloat must parse as a long, and the string from
                        // Utils.getDownloadedSize must parse as a double. If either parse fails,
                        // the exception is caught and that episode adds nothing to the size.
                        double sizes = Double.parseDouble(Utils.getDownloadedSize(Long.parseLong(downList.get(i).sizeFloat)));
                        String formated_size = DF.format(sizes);
                        total_sizes = total_sizes + sizes;
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    // An empty field counts as 0. A non-numeric value throws
                    // NumberFormatException, which this loop does not catch.
                    int hrs = downList.get(i).hour.isEmpty() ? 0 : Integer.parseInt(downList.get(i).hour);
                    int min = downList.get(i).min.isEmpty() ? 0 : Integer.parseInt(downList.get(i).min);
                    int sec = downList.get(i).sec.isEmpty() ? 0 : Integer.parseInt(downList.get(i).sec);
                    // Seconds are summed on their own and converted once at the end, while hours
                    // and minutes add up directly as minutes.
                    total_duration = total_duration + sec;
                    double hr = hrs * 60;
                    double mi = min;
                    hr_to_min = hr_to_min + hr + mi;
                }
            }
            // The cast truncates the total, so 152.87 MB shows as "152 MB".
            json_size = (int) total_sizes;
            size.setText(json_size + " MB");
            // The int division runs before widening to double, so the seconds total loses its
            // remainder. For 1h05m30s and 0h40m45s, hr_to_min = 60 + 5 + 0 + 40 = 105, the seconds
            // total 75 gives 1, and the label shows "106 Mins".
            double duratez = total_duration / 60;
            int int_duratez = (int) (hr_to_min + duratez);
            duration.setText(int_duratez + " Mins");
        } else {
            download_fl.setVisibility(View.GONE);
            download_desc.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so it calls the fragment's methods and fields directly; it only receives
     * broadcasts while registered between onResume and onStop.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("com.aspsine.multithreaddownload.demo:action_download_broad_cast")) {
                AppInfo appInfo = (AppInfo) intent.getSerializableExtra("extra_app_info");
                if (appInfo == null) {
                    return;
                }

                // Statuses 0, 3, 4 and 5 only redraw the rows; 6 also writes the completed status
                // and recomputes the totals. Any other status is ignored.
                switch (appInfo.getStatus()) {
                    case 0:
                        updateAdapter();
                        break;
                    case 3:
                        if (db == null) {
                            db = new DataBaseHelper(getActivity());
                        }
                        updateAdapter();
                        break;
                    case 4:
                        updateAdapter();
                        break;
                    case 5:
                        updateAdapter();
                        break;
                    case 6:
                        // download finished
                        try {
                            if (db == null) {
                                db = new DataBaseHelper(getActivity());
                            }

                            String available_status = db.getAssetDownloadStatus(appInfo.code);
                            if (available_status != null) {
                                if (available_status.equalsIgnoreCase("3")) {
                                }
                            }
                            // The toast shows whatever status was read above.
                            AppUtils.showToast(getActivity(), "Video is available offline");

                            // The status is written before showDownlaodDetails and updateAdapter
                            // run, so the new count and totals include this episode.
                            db.updateDownloadStatusOfEpisode(appInfo.code, AppConstants.DOWNLOAD_COMPLETE);
                            showDownlaodDetails();
                            updateAdapter();

                            List<OfflineModel> getSeriesList = db.getOfflineEpisodeData(appInfo.ref_code, appInfo.season_no);
                            if (getSeriesList.size() > 0) {
                                for (int i = 0; i < getSeriesList.size(); i++) {
                                    getSeriesList.get(i).download_status.equalsIgnoreCase("1");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }


}
