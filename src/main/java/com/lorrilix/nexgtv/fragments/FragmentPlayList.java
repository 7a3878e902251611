/*
 * Loads and shows the items of one playlist, whose id travels in the fragment's arguments.
 * onActivityCreated reads the id and calls notifyAdapter, which sends a GET carrying the session
 * id as authorization, with this fragment as the listener. onResponse then shows either the list
 * or the empty state, and both callbacks hide the progress bar. Calling notifyAdapter again
 * reloads the list.
 */
package com.lorrilix.nexgtv.fragments;

import android.os.Bundle;
import android.view.View;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.MyPlayListItemsAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.MyPlayListContentModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * one tab of MyPlayListContainerFragment: the items of one of the user's playlists (the rows are
 * MyPlayListItemsAdapter's, which remove and open them through MyPlayListActivity)
 */
public class FragmentPlayList extends BaseListFragment implements ApiResponseListener {

    private String playListId;

    public FragmentPlayList() {
    }

    /**
     * The id also goes into the arguments, so a fragment that Android rebuilds through the
     * no-argument constructor still knows its playlist.
     */
    public FragmentPlayList(String playListId) {
        this.playListId = playListId;
        Bundle bundle = new Bundle();
        bundle.putString("playListId", playListId);
        setArguments(bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read from the arguments rather than trusting the field, because the field is unset when
        // the fragment was rebuilt from saved state.
        playListId = getArguments().getString("playListId");
        notifyAdapter();
    }

    public String getPlayListId() {
        return playListId;
    }

    /** loads the playlist's items (again) */
    public void notifyAdapter() {
        bar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getPlayListAsset");
        params.put("playlistid", playListId);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<>();
        headers.put("authorization", AppSharedPrefrence.getString(getActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 1 reaches both callbacks, but neither one reads it.
        ApiCall.getInstance().makeGetRequest(getActivity(), ApiConstants.API_ADDRESS.PLAYLIST.path, params, headers,
                this, "playlist", 1);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // The answer can arrive after the fragment has left its activity, when getResources and
        // getActivity are no longer usable.
        if (!isAdded()) {
            return;
        }
        try {
            MyPlayListContentModel model = new ObjectMapper().readValue(response, MyPlayListContentModel.class);
            if (model.getResult().size() > 0) {
                lin_empty_state.setVisibility(View.GONE);
                mlistView.setVisibility(View.VISIBLE);
                // A new adapter on each load replaces the previous rows.
                mlistView.setAdapter(new MyPlayListItemsAdapter(getActivity(), model, playListId));
            } else {
                mlistView.setVisibility(View.GONE);
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText(getResources().getString(R.string.blank_play_list));
            }
        } catch (IOException e) {
            // A body Jackson cannot parse leaves the views as they were, but the bar is still
            // hidden below.
            e.printStackTrace();
        }
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error, int requestCode) {
        if (isAdded()) {
            bar.setVisibility(View.GONE);
        }
    }
}
