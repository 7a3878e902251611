/*
 * Fetches the user's playlists from the server and, on success, shows them as a tabbed pager with
 * one page per playlist. onCreateView inflates the layout and calls getPlayList, and ApiCall
 * reports back through onResponse or onError. onResponse parses the JSON with Jackson and, for a
 * 200 code with at least one playlist, calls intViewPager to build the adapter and bind the tab
 * strip to the inherited pager field. getPlayListId and notifyAdapter pass calls on to the
 * FragmentPlayList on the current page, so they depend on intViewPager having already run.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.MyPlayListContainerAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.PlayListArrayListModel;
import com.lorrilix.nexgtv.models.PlayListModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.MyViewPager;
import com.lorrilix.nexgtv.utils.PagerSlidingTabStrip;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPlayListContainerFragment extends BasePagerFragment implements ApiResponseListener {

    /**
     * Request parameters kept as a field; each getPlayList call puts the same three keys again,
     * overwriting the previous values rather than adding to them.
     */
    private HashMap<String, String> params = new HashMap<>();
    private Activity activity;
    private View view;
    private ProgressBar bar;
    private ObjectMapper objectMapper;
    private PagerSlidingTabStrip tabs;
    public LinearLayout audio_player_controls_container;
    private MyPlayListContainerAdapter adapter;
    TextView blank_state_text;
    LocalBroadcastManager localBroadcastManager;

    TextView empty_state_text;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_playlist_container, container, false);
        activity = getActivity();
        empty_state_text = view.findViewById(R.id.empty_text);
        blank_state_text = view.findViewById(R.id.blank_text);

        // Shown while the playlist request runs and hidden again in onResponse or onError.
        bar = (ProgressBar) view.findViewById(R.id.pbar);
        getPlayList();
        pager = (MyViewPager) view.findViewById(R.id.pager);
         tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

        return view;
    }



    /**
     * Shows the progress bar and sends a GET to the playlist endpoint with action, platform and
     * catalogue parameters; the result comes back through this fragment's onResponse or onError
     * with method code 1 and tag "playlist".
     */
    public void getPlayList() {

        bar.setVisibility(View.VISIBLE);
        params.put("action", "getplaylist");
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        // Authorization carries the OTP session id stored in shared preferences.
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.PLAYLIST.path,
                params, headers, this, "playlist", 1);
    }

    @Override
    public void onResponse(String response, int method) {
        // Callbacks may arrive after the fragment is detached or the activity is finishing;
        // returning early avoids calls such as getResources and getChildFragmentManager, which
        // throw IllegalStateException on a detached fragment.
        if (!isAdded() || activity.isFinishing())
            return;
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            PlayListArrayListModel playListArrayListModel = objectMapper.readValue(response, PlayListArrayListModel.class);
            // Only a 200 code with a non-empty result builds the pager; any other code, or an
            // empty list, leaves tabs and pager untouched.
            if (playListArrayListModel.error_code == 200) {
                List<PlayListModel> playLists = playListArrayListModel.getResult();
                if (playLists.size() > 0) {
                    intViewPager(playLists);
                }
            }
            bar.setVisibility(View.GONE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error_string, int method) {
        if (!isAdded() || activity.isFinishing())
            return;
        // INVISIBLE rather than GONE, so the tab strip keeps its space in the layout after a
        // failed request.
        tabs.setVisibility(View.INVISIBLE);
        bar.setVisibility(View.GONE);
    }

    private void intViewPager(List<PlayListModel> playLists) {
        tabs.setVisibility(View.VISIBLE);
        // The adapter gets the child fragment manager because its pages are fragments nested
        // inside this one.
        adapter = new MyPlayListContainerAdapter(getChildFragmentManager(),playLists);
        pager.setAdapter(adapter);

        tabs.isRestrictTabClick(false);
        tabs.setTextColor(getResources().getColor(R.color.tab_strip_text_color_normal));
        // Limit equals the playlist count, so all pages stay alive once created; with 4 playlists,
        // the limit of 4 keeps every page in memory.
        pager.setOffscreenPageLimit(playLists.size());
        // Bound only after the pager has its adapter, so the strip is set up from an adapter that
        // already holds every playlist.
        tabs.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Passes the call to the current page, which is cast to FragmentPlayList; adapter stays null
     * until intViewPager runs, so calling this earlier throws NullPointerException.
     */
    public void getPlayListId() {
        ((FragmentPlayList) adapter.getRegisteredFragment(pager.getCurrentItem())).getPlayListId();

    }

    /**
     * Same lookup and precondition as getPlayListId, but tells the current playlist page to
     * refresh its list adapter.
     */
    public void notifyAdapter() {
        ((FragmentPlayList) adapter.getRegisteredFragment(pager.getCurrentItem())).notifyAdapter();

    }
}
