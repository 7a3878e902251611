/*
 * Shows the user's watchlist as a grid, loaded in two chained steps: a playlist lookup (request
 * code 101) and then a fetch of the assets in the first playlist (102). Every reply arrives in
 * onResponse, which branches on the request code. Codes 102 and 1 rebuild the grid, 4 reloads it
 * after a single removal, and 5 closes the screen after clearing everything. The playlistid taken
 * from the 101 reply is shared by refresh, reload and delete-all. Swipe refresh, the delete icon
 * with its confirmation dialog, and connectivity changes are the other entry points.
 */
package com.lorrilix.nexgtv.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.MyPlayListItemsAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.livetv.LivetvDetailActivity;
import com.lorrilix.nexgtv.models.ItemModel;
import com.lorrilix.nexgtv.models.MyPlayListContentModel;
import com.lorrilix.nexgtv.models.PlayListArrayListModel;
import com.lorrilix.nexgtv.models.PlayListModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPlayListActivity extends AppCompatActivity implements ApiResponseListener, DroidListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ProgressBar mProgressBar;
    private ObjectMapper objectMapper;
    private Toolbar toolbar;
    private GridView mGridView;
    private MyPlayListItemsAdapter mAdapter;
    private TextView emptyText;
    private TextView empty_state_text, blank_state_text ;
    private DroidNet mDroidNet;
    private ImageView iv_watchlist_delete;
    /**
     * Id of the first playlist in the 101 reply; it stays null until that reply is parsed, and
     * onRefresh uses this null to choose between restarting the lookup and fetching assets
     * directly.
     */
    private String playlistid;
    private PlayListArrayListModel playListArrayListModel;
    /**
     * Current watchlist contents, replaced on each successful 102 or 1 reply and cleared in place
     * by onRefresh.
     */
    private MyPlayListContentModel model;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout prarenLayout;
    private Boolean isPullToRefresh = false;
    private TextView tv_title;
    /**
     * Holds the channel name passed to the most recent single-item delete.
     */
    private String channelName;
    private LinearLayout lin_empty_state;
    private ItemModel showModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list);
        // Registering here pairs with the removal in onDestroy; once registered, losing the
        // connection finishes this screen.
        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);
        toolbar = (Toolbar) findViewById(com.lorrilix.horizentv.R.id.toolbar);
        mGridView = (GridView) findViewById(R.id.gv_playlist);
        mProgressBar = (ProgressBar) findViewById(R.id.bar);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        prarenLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        emptyText = (TextView) findViewById(R.id.emptyText);
        lin_empty_state = (LinearLayout) findViewById(R.id.empty_state);
        empty_state_text = (TextView) findViewById(R.id.empty_text);
        blank_state_text = (TextView) findViewById(R.id.blank_text);
        // Only empty_state_text carries messages in this screen, so the second text view starts
        // hidden.
        blank_state_text.setVisibility(View.GONE);
        if (toolbar != null) {
            // From API 21 the window draws its own system bar backgrounds, so making both bars
            // transparent lets the toolbar gradient, set as the window background, show behind
            // them.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);

            }
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        tv_title = (TextView) findViewById(R.id.tv_screen_title);

        tv_title.setText("My Watchlist");

        iv_watchlist_delete = (ImageView) findViewById(R.id.iv_playlist_delete);

        iv_watchlist_delete.setOnClickListener(this);

        // Starting with an empty model lets onRefresh pass its null check even before the first
        // load; getPlayList then begins the 101 to 102 chain.
        model = new MyPlayListContentModel();
        getPlayList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(String responseStr, int requestCode) {
        // A reply can arrive after the screen starts finishing, so UI updates are skipped then,
        // but the progress bar and swipe spinner below are still reset.
        if (!this.isFinishing()) {
            if (requestCode == 101 && responseStr != null) {
                try {
                    JSONObject object = new JSONObject(responseStr);
                    // The status is compared as the string "200". Any other value shows a generic
                    // toast and ends the chain, so no asset fetch follows.
                    if (object.getString("error_code").equals("200")) {
                        // The mapper created here is reused by the 102/1 branch, so asset parsing
                        // relies on a 101 reply having been handled first.
                        objectMapper = new ObjectMapper();
                        playListArrayListModel = objectMapper.readValue(responseStr, PlayListArrayListModel.class);
                        if (playListArrayListModel.getResult().size() > 0) {
                            // Only the first playlist is used; with three playlists in the result,
                            // only the first one's id is fetched and shown.
                            playlistid = ((PlayListModel) playListArrayListModel.getResult().get(0)).getPlaylistid();

                            getDataForPlayList(playlistid);
                        } else {
                            lin_empty_state.setVisibility(View.VISIBLE);
                            empty_state_text.setText(getResources().getString(R.string.blank_play_list));
                        }
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.notification_not_setting));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if ((requestCode == 102 && responseStr != null) || (requestCode == 1 && responseStr != null)) {
                lin_empty_state.setVisibility(View.GONE);
                try {
                    model = objectMapper.readValue(responseStr, MyPlayListContentModel.class);
                    if(model.getResult().size()>0){
                        // The delete-all icon appears only for two or more items. For example, a
                        // size of 1 hides it and a size of 3 shows it.
                        if(model.getResult().size()>1)
                            iv_watchlist_delete.setVisibility(View.VISIBLE);
                        else
                            iv_watchlist_delete.setVisibility(View.GONE);
                        mGridView.setVisibility(View.VISIBLE);
                        // A fresh adapter is built for each reply instead of updating the old one,
                        // and it receives the current playlistid along with the model.
                        mAdapter = new MyPlayListItemsAdapter(MyPlayListActivity.this, model, playlistid);
                        mGridView.setAdapter(mAdapter);
                        mProgressBar.setVisibility(View.GONE);
                    }else{
                        iv_watchlist_delete.setVisibility(View.GONE);
                        mGridView.setVisibility(View.GONE);
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText(getResources().getString(R.string.blank_play_list));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 4) {
                AppUtils.showToast(this, getString(R.string.item_remove_play_list));
                notifyAdapter();
            } else if (requestCode == 5) {
                AppUtils.showToast(this, getString(R.string.item_remove_play_list));
                finish();
            }
        }

        // These run for every request code, including codes no branch matched and replies that
        // arrived while finishing.
        mProgressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(String errorString, int errorId) {
        // Shows the same generic toast as a non-200 reply, whatever request failed.
        if (!this.isFinishing()) {
            mProgressBar.setVisibility(View.GONE);
            AppUtils.showToast(this, getResources().getString(R.string.notification_not_setting));
        }
    }

    /**
     * Starts the chain. When offline it shows a toast and returns without sending a request.
     */
    public void getPlayList() {
        mProgressBar.setVisibility(View.VISIBLE);
        if (!AppUtils.isInternetOn(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> mObjectMap = new HashMap<>();
        mObjectMap.put("action", "getplaylist");
        mObjectMap.put("platform", AppConstants.platform);
        mObjectMap.put("catlogue", AppConstants.catlogue);
        Map<String, String> mObjectHeader = new HashMap<>();
        mObjectHeader.put("appinventiv", "acmemedia");
        // Every request in this class authenticates with the OTP session id from shared
        // preferences.
        mObjectHeader.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // The reply comes back through onResponse under code 101, which triggers the asset fetch.
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.PLAYLIST.path, mObjectMap, mObjectHeader, this, "playlist", 101);
        mObjectMap.clear();
    }

    /**
     * Uses the same endpoint as the playlist lookup but with action getPlayListAsset and reply
     * code 102; it neither checks connectivity nor shows the progress bar itself.
     */
    private void getDataForPlayList(String playListId) {
        HashMap<String, String> mObjectMap = new HashMap<>();
        mObjectMap.put("action", "getPlayListAsset");
        mObjectMap.put("playlistid", playListId);
        mObjectMap.put("platform", AppConstants.platform);
        mObjectMap.put("catlogue", AppConstants.catlogue);
        Map<String, String> mObjectHeader = new HashMap<>();
        mObjectHeader.put("appinventiv", "acmemedia");
        mObjectHeader.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.PLAYLIST.path, mObjectMap, mObjectHeader, this, "playlist", 102);
    }

    /**
     * Called from the confirmation dialog. It sends all=true for the stored playlistid, and the
     * code 5 reply closes the screen.
     */
    public void deleteAllWatchList() {
        mProgressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> mObjectMap = new HashMap<>();
        mObjectMap.clear();
        // playlistid is set only by a successful 101 reply, so this request carries whatever that
        // reply produced.
        mObjectMap.put("playlistid", playlistid);
        mObjectMap.put("all", "true");
        mObjectMap.put("action", "deleteAssetFromPlaylist");
        mObjectMap.put("platform", "android");
        mObjectMap.put("catlogue", AppConstants.catlogue);
        Map<String, String> mObjectHeader = new HashMap<>();
        mObjectHeader.put("appinventiv", "acmemedia");
        mObjectHeader.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.PLAYLIST.path, mObjectMap, mObjectHeader, this, "playlist", 5);
    }

    /**
     * Public entry point for removing a single asset. The playlist id comes from the caller rather
     * than the field, and the code 4 reply triggers a reload.
     */
    public void deleteVideoFromPlayList(String channeName, String assetID, String m_playlistAssetID, String playlist_id) {
        channelName = channeName;
        mProgressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> mObjectMap = new HashMap<>();
        mObjectMap.clear();
        mObjectMap.put("playlistid", playlist_id);
        mObjectMap.put("assetId", assetID);
        // The item is identified by both its asset id and its id within the playlist.
        mObjectMap.put("playlist_asset_id", m_playlistAssetID);
        mObjectMap.put("action", "deleteAssetFromPlaylist");
        mObjectMap.put("platform", AppConstants.platform);
        mObjectMap.put("catlogue", AppConstants.catlogue);
        Map<String, String> mObjectHeader = new HashMap<>();
        mObjectHeader.put("appinventiv", "acmemedia");
        mObjectHeader.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.PLAYLIST.path, mObjectMap, mObjectHeader, this, "playlist", 4);
    }

    /**
     * Clears the items on screen first so the grid empties while the reload runs.
     */
    @Override
    public void onRefresh() {
        if (model != null) {
            model.getResult().clear();
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#96257c"));
            // If a playlist id is already known, the lookup is skipped and the assets are fetched
            // directly; otherwise the full two-step chain restarts.
            if (playlistid != null) {
                getDataForPlayList(playlistid);
            } else {
                getPlayList();
            }
        }
    }

    /**
     * Reloads the asset list under code 1, which onResponse treats like 102. Only the playlist id
     * and action are sent.
     */
    public void notifyAdapter() {
        mProgressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> mObjectMap = new HashMap<>();
        HashMap<String, String> mObjectHeader = new HashMap<>();
        mObjectMap.put("playlistid", playlistid);
        mObjectMap.put("action", "getPlayListAsset");
        mObjectHeader.put("appinventiv", "acmemedia");
        mObjectHeader.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.PLAYLIST.path, mObjectMap, mObjectHeader, this, "playlist", 1);
    }

    /**
     * Opens the detail screen for an asset, doing nothing when type or code is null and showing a
     * toast when offline.
     */
    public void assetDetailsPage(String type, String code, String mEntitlementID) {
        if (type != null && code != null) {
            try {
                if (AppUtils.isInternetOn(this)) {
                    try {
                        Intent mIntent;
                        // Types are matched case-insensitively. For example, "Movie" opens
                        // MoviesAssetDetailActivity, while an unlisted type such as "channel"
                        // falls through to LivetvDetailActivity.
                        if (type.equalsIgnoreCase("event")) {
                            mIntent = new Intent(this, LiveEventDetailActivity.class);
                        } else if (type.equalsIgnoreCase("episode") || type.equalsIgnoreCase("tvshow")) {
                            mIntent = new Intent(this, AssetDetailActivity.class);
                        } else if (type.equalsIgnoreCase("movie") || type.equalsIgnoreCase("vod") || type.equalsIgnoreCase("video")) {
                            mIntent = new Intent(this, MoviesAssetDetailActivity.class);
                        } else {
                            mIntent = new Intent(this, LivetvDetailActivity.class);
                        }
                        // All targets receive the same three extras; the entitlement id travels as
                        // CHARGE_CODE.
                        mIntent.putExtra("TYPE", type);
                        mIntent.putExtra("CODE", code);
                        mIntent.putExtra("CHARGE_CODE", mEntitlementID);
                        startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(this, this.getResources().getString(R.string.no_internet_connection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The delete icon is the only view that registers this activity as its click listener.
        if (view.getId() == R.id.iv_playlist_delete)
            confirmDelete();

    }

    /**
     * Asks for confirmation before clearing the whole watchlist. Because the dialog is not
     * cancelable, only its two buttons close it.
     */
    public void confirmDelete() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.5f);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A fully transparent background lets the dialog layout's own shape show instead of the
        // default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();
        TextView tv_title = (TextView) dialog.findViewById(R.id.remove_title);
        tv_title.setText("Remove all content from Watchlist?");

        final TextView tv_no = (TextView) dialog.findViewById(R.id.tv_cancel);
        final TextView tv_yes = (TextView) dialog.findViewById(R.id.tv_done);

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent before the dialog closes, and its code 5 reply later
                // finishes the activity.
                deleteAllWatchList();
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before destruction stops connectivity callbacks from reaching a destroyed
        // activity.
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Only a loss of connection acts; regaining the connection does nothing here.
        if(!isConnected){
            finish();
        }
    }
}
