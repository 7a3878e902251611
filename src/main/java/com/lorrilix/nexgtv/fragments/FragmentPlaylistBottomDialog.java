/*
 * Shows a bottom sheet where the user adds one asset to a playlist stored on the server, or
 * creates a new playlist and then adds the asset to it. The asset id, asset type and playing type
 * come from the fragment arguments. After the activity is created, the playlists are fetched
 * (request 101) and bound to the list. Tapping a row posts the asset (104). The create panel posts
 * a new name (103), and a successful reply chains straight into 104. Every call goes through
 * ApiCall to the same playlist path with the stored session id as authorization, and all replies
 * return through onResponse, where the request id picks the branch.
 */
package com.lorrilix.nexgtv.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.registration.SignUpActivity;
import com.lorrilix.nexgtv.adapters.PlayListAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.PlayListArrayListModel;
import com.lorrilix.nexgtv.models.PlayListModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPlaylistBottomDialog extends BottomSheetDialogFragment implements ApiResponseListener {
    private ListView listPlayList;
    /**
     * Starts at 1 and is replaced only when a list response (101 or 102) has at least one
     * playlist, so a user with no playlists keeps the value 1 for the create-limit check.
     */
    private int playListCount = 1;
    private RelativeLayout rel_playlist, rel_blank_playlist, rel_create_playList;
    /**
     * The chained assignment gives isPlaylistDialogOpen the value false, and that result becomes
     * isCreatePlayListOpen's initializer, so both start false.
     */
    private Boolean isPlaylistDialogOpen, isCreatePlayListOpen = isPlaylistDialogOpen = false;
    private ImageView iv_create_playlist;
    private TextView tv_add_video, tv_save;
    /**
     * Filled by the 101/102 responses; the list's click handler indexes into its result, so rows
     * only map to playlists after a successful load.
     */
    PlayListArrayListModel playListArrayListModel;
    private EditText et_playlist_name;
    public String asset_id = "";
    public String asset_type = "";
    public String playingType = "";
    private ProgressBar progressBar;

    public FragmentPlaylistBottomDialog() {

    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bundle.getString returns null for an absent key, so when arguments exist but lack a key,
        // the matching field becomes null instead of keeping its "" default.
        if (getArguments() != null) {
            asset_id = getArguments().getString("asset_id");
            asset_type = getArguments().getString("asset_type");
            playingType = getArguments().getString("playingType");
        }
        // Runs after the arguments are read, and onActivityCreated follows onCreateView, so the
        // views used by the response handler already exist.
        addToPlayList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_bottom_dialog,
                container, false);
        initializeUIPlayList(view);
        return view;
    }

    private void initializeUIPlayList(View view) {
        listPlayList = (ListView) view.findViewById(R.id.list_playlist);
        rel_playlist = (RelativeLayout) view.findViewById(R.id.rel_playlist);
        rel_blank_playlist = (RelativeLayout) view.findViewById(R.id.rel_blank_playlist);
        rel_create_playList = (RelativeLayout) view.findViewById(R.id.rel_create_playList);
        iv_create_playlist = (ImageView) view.findViewById(R.id.iv_create_playlist);
        tv_add_video = (TextView) view.findViewById(R.id.tv_add_video);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        // The progress bar lookup can yield null if the layout lacks that id, which is why the
        // show and hide helpers check for null.
        progressBar = (ProgressBar) view.findViewById(com.razorpay.R.id.progressBar);
        et_playlist_name = (EditText) view.findViewById(R.id.et_playlist_name);

        listPlayList.setOnItemClickListener((parent, view1, position, id) -> {
            // The row position is used directly as an index into the loaded result, so the adapter
            // order must match the model's result order.
            saveVideoToPlayList(((PlayListModel) playListArrayListModel.getResult().get(position)).getPlaylistid());
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emptiness check uses the trimmed text, but the untrimmed text is sent, so "
                // Road " passes and is submitted with its spaces.
                if (et_playlist_name.getText().toString().trim().length() > 0) {
                    String playListName = et_playlist_name.getText().toString();
                    // With 5 playlists loaded, 5 <= 5 creates one, while 6 shows the limit toast.
                    // The count is only refreshed by list responses, not by a successful create.
                    if (playListCount <= 5) {
                        createNewPlayList(playListName);
                    } else {
                        AppUtils.showToast(getActivity(), "You have exceeded your maximum playlist limit.");
                        et_playlist_name.setText("");
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.tv_please),
                            Toast.LENGTH_SHORT).show();
                }
                // Runs on every branch above, closing the input method action and then hiding the
                // keyboard whether or not a request was sent.
                et_playlist_name.onEditorAction(EditorInfo.IME_ACTION_DONE);
                AppUtils.hideKeyBoard(getActivity());
            }
        });

        iv_create_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_playlist_name.setText("");
                // Toggles between the create panel and the playlist list, swapping the icon
                // between cancel and add so the next tap reverses the state.
                if (!isCreatePlayListOpen) {
                    rel_create_playList.setVisibility(View.VISIBLE);
                    listPlayList.setVisibility(View.GONE);
                    tv_add_video.setVisibility(View.GONE);
                    iv_create_playlist.setBackgroundResource(R.drawable.circle_shape);
                    iv_create_playlist.setImageResource(R.drawable.ic_playlist_cancel_delete);
                    isCreatePlayListOpen = true;
                } else {
                    rel_create_playList.setVisibility(View.GONE);
                    listPlayList.setVisibility(View.VISIBLE);
                    tv_add_video.setVisibility(View.VISIBLE);
                    iv_create_playlist.setBackgroundResource(R.drawable.circle_shape);
                    iv_create_playlist.setImageResource(R.drawable.ic_playlist_add);
                    isCreatePlayListOpen = false;
                }
                AppUtils.hideKeyBoard(getActivity());
            }
        });
    }

    public void addToPlayList() {
        getPlayList();
    }

    /**
     * Collapses every part of the sheet and resets the create icon to its add image; any exception
     * is printed and swallowed.
     */
    private void hideLayoutsOfPlayList() {
        try {
            isPlaylistDialogOpen = false;
            rel_blank_playlist.setVisibility(View.GONE);
            listPlayList.setVisibility(View.GONE);
            iv_create_playlist.setVisibility(View.GONE);
            tv_add_video.setVisibility(View.GONE);
            rel_create_playList.setVisibility(View.GONE);
            iv_create_playlist.setVisibility(View.GONE);
            rel_playlist.setVisibility(View.GONE);
            iv_create_playlist.setBackgroundResource(R.drawable.circle_shape);
            iv_create_playlist.setImageResource(R.drawable.ic_playlist_add);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens sign-up with screen extra "LT"; the result returns to this fragment under request code
     * 5000.
     */
    public void makeRegistrationOfUser() {
        Intent intentLogin = new Intent(getActivity(), SignUpActivity.class);
        intentLogin.putExtra("screen", "LT");
        startActivityForResult(intentLogin, 5000);
    }

    public void getPlayList() {
        // When offline, returns before the progress bar is shown, so nothing needs hiding.
        if (!AppUtils.isInternetOn(getActivity())) {
            Toast.makeText(getActivity(), R.string.no_internet_connection,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        showProgerssBar();
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getplaylist");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request id 101 routes the reply to the first branch of onResponse.
        ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.PLAYLIST.path, params,
                headers, this, "playlist", 101);
        params.clear();
    }

    /**
     * The reply arrives as request 103. On success, that branch adds the current asset to the new
     * playlist without another tap.
     */
    private void createNewPlayList(String playlistName) {
        showProgerssBar();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", playlistName);
        params.put("action", "saveplaylist");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<>();
        headers.put("authorization", AppSharedPrefrence.getString(getActivity(),
                AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        headers.put("appinventiv", "lorrilix");
        ApiCall.getInstance().makePostRequest(getActivity(), ApiConstants.API_ADDRESS.PLAYLIST.path,
                params, headers, this, "playlist", 103);
        AppUtils.hideKeyBoard(getActivity());
    }

    /**
     * Sends the asset fields captured from the arguments; the reply arrives as request 104, which
     * closes the list layouts.
     */
    public void saveVideoToPlayList(String playlistId) {
        showProgerssBar();
        HashMap<String, String> params = new HashMap<>();
        params.put("playlistid", playlistId);
        params.put("assetId", asset_id);
        params.put("action", "saveAssetInPlaylist");
        params.put("assetType", asset_type);
        params.put("playingtype", playingType);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makePostRequest(getActivity(), ApiConstants.API_ADDRESS.PLAYLIST.path, params,
                headers, this, "playlist", 104);
    }


    /**
     * Handles failures for every request id the same way: the bar is hidden and the error text is
     * toasted as given.
     */
    @Override
    public void onError(String error, int requestId) {
        hideProgerssBar();
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    // 101: load playlists, 102: reload playlists, 103: playlist created, 104: asset added to playlist
    @Override
    public void onResponse(String response, int requestId) throws IOException {

        // The response is first parsed as raw JSON only to check that error_code is the string
        // "200", then parsed again in full by Jackson into the list model. An empty result leaves
        // the previous adapter and count unchanged.
        if (requestId == 101) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getString("error_code").equals("200")) {
                    // Replacing the model here keeps the click handler's indexes aligned with the
                    // adapter built just below from the same object.
                    playListArrayListModel = new ObjectMapper().readValue(response, PlayListArrayListModel.class);
                    if (playListArrayListModel.getResult().size() > 0) {
                        playListCount = playListArrayListModel.getResult().size();
                        isPlaylistDialogOpen = true;
                        iv_create_playlist.setBackgroundResource(R.drawable.circle_shape);
                        PlayListAdapter playListAdapter = new PlayListAdapter(getActivity(), playListArrayListModel);
                        listPlayList.setAdapter(playListAdapter);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestId == 102) {
            // Rebinds the list like 101 but leaves the create button unchanged, and tells the user
            // to register when the result is empty.
            try {
                JSONObject json = new JSONObject(response);
                if (json.getString("error_code").equals("200")) {
                    playListArrayListModel = new ObjectMapper().readValue(response, PlayListArrayListModel.class);
                    if (playListArrayListModel.getResult().size() > 0) {
                        playListCount = playListArrayListModel.getResult().size();
                        PlayListAdapter playListAdapter = new PlayListAdapter(getActivity(), playListArrayListModel);
                        listPlayList.setAdapter(playListAdapter);
                    } else {
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.please_register));
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestId == 103) {
            // The list layouts are restored before the body is parsed, so the view returns to the
            // playlist list even when the reply is not a success.
            try {
                isPlaylistDialogOpen = true;
                rel_create_playList.setVisibility(View.GONE);
                rel_playlist.setVisibility(View.VISIBLE);
                rel_blank_playlist.setVisibility(View.VISIBLE);
                listPlayList.setVisibility(View.VISIBLE);
                iv_create_playlist.setVisibility(View.VISIBLE);
                tv_add_video.setVisibility(View.VISIBLE);
                iv_create_playlist.setBackgroundResource(R.drawable.circle_shape);
                iv_create_playlist.setImageResource(R.drawable.ic_playlist_add);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("error_code").equals("200")) {
                        // A "200" reply may still carry the duplicate-name message in
                        // error_string; only the other case chains into adding the asset using the
                        // new playlist id from result.
                        if (json.getString("error_string").equalsIgnoreCase("This playlist is already added")) {
                            AppUtils.showToast(getActivity(), json.getString("error_string"));
                        } else {
                            AppUtils.hideKeyBoard(getActivity());
                            // This chained call shows the progress bar and starts request 104 from
                            // inside this handler, before the shared hide at the end of onResponse
                            // runs.
                            saveVideoToPlayList(json.getJSONObject("result").getString("playlistid"));
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestId == 104) {
            // The sheet content is collapsed before the body is parsed, so it closes regardless of
            // the outcome.
            try {
                AppUtils.hideKeyBoard(getActivity());
                hideLayoutsOfPlayList();
                try {
                    JSONObject json = new JSONObject(response);
                    // Code "200" means the asset was added, "209" means it was already in the
                    // playlist, and any other code shows the server's error_string.
                    if (json.getString("error_code").equals("200")) {
                        Toast.makeText(getActivity(), R.string.tv_asset, Toast.LENGTH_SHORT).show();
                    } else if (json.getString("error_code").equals("209")) {
                        Toast.makeText(getActivity(), "Asset already added to playlist", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), json.getString("error_string"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after every branch, including unknown request ids and branches whose parsing threw.
        hideProgerssBar();
    }

    private void showProgerssBar() {
        // The null check covers a layout where the bar was not found.
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors the show helper and tolerates the same missing bar.
     */
    private void hideProgerssBar() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }
}
