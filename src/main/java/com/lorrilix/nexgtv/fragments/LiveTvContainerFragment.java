/*
 * Shows the live TV screen. On creation it either places a LiveTvFragment into content_frame or,
 * when offline, shows a no-internet empty state. A second path starts from hitLiveTvFilterService:
 * it requests the live TV menu tabs over the network, with this fragment as the callback.
 * onResponse decodes the JSON and, on success, builds a tabbed ViewPager with one page per
 * returned menu entry. Session codes 220 and 201 clear the stored preferences and restart at
 * SplashActivity. Tab changes update the application's analytics screen-name stacks and show or
 * hide the guide label.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.adapters.LiveTvContainerAdapter;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetMenuTabsModel;
import com.lorrilix.nexgtv.models.MenuTabModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.lorrilix.nexgtv.utils.PagerSlidingTabStrip;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveTvContainerFragment extends BasePagerFragment implements ApiResponseListener {

    private LiveTvContainerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private ProgressBar bar;
    /**
     * Kept across requests. Each hitWebservice call puts the same four keys, so repeat calls
     * overwrite those values rather than add entries.
     */
    private HashMap<String, String> params = new HashMap<>();
    private ObjectMapper objectMapper;
    private View view;
    AssetMenuTabsModel assetMenuTabsModel;
    private Activity activity;
    TextView empty_state_text;
    LinearLayout lin_empty_state;
    /**
     * Assigned only when the device is online at view creation, so it stays null on the offline
     * path.
     */
    LiveTvFragment liveTvFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_tv_container, container, false);
        activity = getActivity();

        // Clears the application's child screen list before intViewPager pushes the first tab name
        // onto it.
        NexgTvApplication.getInstance().clearChildList();


        empty_state_text = view.findViewById(R.id.empty_text);
        lin_empty_state = view.findViewById(R.id.empty_state);
        bar = view.findViewById(R.id.pbar);
        tabs = view.findViewById(R.id.tabs);
        pager = view.findViewById(R.id.pager);

        // The empty state is shown only when offline. The online path leaves it to the placed
        // fragment and to onResponse.
        if (AppUtils.isInternetOn(activity)) {
            liveTvFragment = new LiveTvFragment();

            // Uses getFragmentManager, the manager this fragment belongs to, not
            // getChildFragmentManager, which intViewPager uses for the tab pages.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, liveTvFragment);
            fragmentTransaction.commit();

        } else {

            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.no_internet_connection));

        }


        return view;

    }


    /**
     * Depends on view and activity set in onCreateView, so it must run only after the view exists.
     * Its only caller here is hitLiveTvFilterService.
     */
    private void hitWebservice() {
        if (NetworkConnection.getInstance().isConnected(activity)) {
            AppSharedPrefrence.getString(activity, "livetvlanguage");
            AppSharedPrefrence.getString(activity, "livetvgenre");

            TextView emptyText = (TextView) view.findViewById(R.id.emptyText);
            emptyText.setVisibility(View.GONE);

            params.put("type", "livetv");
            params.put("platform", AppConstants.platform);

            // Sends audio_tab "1" on API 21 and above and "0" below that. For example, an API 19
            // device sends "0".
            if (Build.VERSION.SDK_INT >= 21) {
                params.put("audio_tab", "1");
            } else {
                params.put("audio_tab", "0");
            }


            params.put("catlogue", AppConstants.catlogue);
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("appinventiv", "YOUR_APP_ID");
            headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            // The result comes back through onResponse or onError with requestId 1. Neither
            // callback checks the id.
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.LIVE_TV_TABS.path, params, headerParams, this, "Live_Tv_Menu", 1);
        } else {
            // Offline: no request is made, and the emptyText view carries the no-network message
            // instead.
            TextView emptyText = (TextView) view.findViewById(R.id.emptyText);
            emptyText.setVisibility(View.VISIBLE);
            TextView txt = (TextView) view.findViewById(R.id.emptyText);
            txt.setText(getResources().getString(R.string.nonetworkconnection));
        }
    }

    @Override
    public void onResponse(String result, int requestId) {
        // The reply can arrive after the fragment is detached or the activity is finishing.
        // getResources and the view lookups below need an attached fragment, so both checks come
        // first.
        if (isAdded()) {
            if (!activity.isFinishing()) {
                objectMapper = new ObjectMapper();
                try {
                    assetMenuTabsModel = objectMapper.readValue(result, AssetMenuTabsModel.class);
                    // Only 200 counts as success. Any other code not named below shows the
                    // server's error_message.
                    if (assetMenuTabsModel.error_code == 200) {
                        lin_empty_state.setVisibility(View.GONE);
                        TextView txt = (TextView) view.findViewById(R.id.tv_view_guide);
                        txt.setVisibility(View.VISIBLE);
                        tabs.setVisibility(View.VISIBLE);
                        List<MenuTabModel> menuList = assetMenuTabsModel.result;
                        // The list must be non-empty because intViewPager reads element 0 straight
                        // away.
                        if (menuList.size() > 0)
                            intViewPager(menuList);
                        else {
                            lin_empty_state.setVisibility(View.VISIBLE);
                            empty_state_text.setText(getResources().getString(R.string.nothing));
                        }
                    } else if (assetMenuTabsModel.error_code == 220 || assetMenuTabsModel.error_code == 201) {
                        AppSharedPrefrence.clearAllPrefs(activity);
                        startActivity(new Intent(activity, SplashActivity.class));
                        activity.finish();

                    } else {
                        TextView txt = (TextView) view.findViewById(R.id.tv_view_guide);
                        txt.setVisibility(View.INVISIBLE);
                        tabs.setVisibility(View.INVISIBLE);
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText(assetMenuTabsModel.error_message);
                        TextView emptyText = (TextView) view.findViewById(R.id.emptyText);
                        emptyText.setVisibility(View.GONE);
                    }
                    // Runs after every parsed outcome, so the spinner hides whatever the error
                    // code.
                    bar.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                    TextView txt = (TextView) view.findViewById(R.id.tv_view_guide);
                    txt.setVisibility(View.INVISIBLE);
                    tabs.setVisibility(View.INVISIBLE);
                    bar.setVisibility(View.GONE);
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText(getResources().getString(R.string.nothing));
                    TextView emptyText = (TextView) view.findViewById(R.id.emptyText);
                    emptyText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity instanceof AppCompatActivity) {
        }
    }


    public void setFragmentTitle() {
        if (activity instanceof AppCompatActivity) {

        }

    }

    @Override
    public void onError(String error, int requestId) {

        // Same guards as onResponse. This shows the generic empty state but leaves emptyText as it
        // was.
        if (isAdded()) {
            if (!activity.isFinishing()) {
                TextView txt = (TextView) view.findViewById(R.id.tv_view_guide);
                txt.setVisibility(View.INVISIBLE);
                tabs.setVisibility(View.INVISIBLE);
                bar.setVisibility(View.GONE);
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText(getResources().getString(R.string.nothing));
            }
        }
    }

    private void intViewPager(final List<MenuTabModel> menuList) {

        // Pages live under the child fragment manager, so they belong to this fragment.
        adapter = new LiveTvContainerAdapter(getChildFragmentManager(), menuList);
        pager.setAdapter(adapter);
        tabs.isRestrictTabClick(false);
        tabs.setTextColor(getResources().getColor(R.color.tab_strip_text_color_normal));
        // Keeps one page on each side of the current tab alive.
        pager.setOffscreenPageLimit(1);
        tabs.setViewPager(pager);
        // Checks only the first tab on setup. "Browse Channel" changes nothing. "live audio" hides
        // the guide label and marks audio playback on the host, which must then be a MainActivity
        // or the cast fails.
        if (menuList.get(0).menu_fix_flag.equalsIgnoreCase("Browse Channel")) {

        } else if (menuList.get(0).menu_fix_flag.equalsIgnoreCase("live audio")) {
            TextView txt = (TextView) view.findViewById(R.id.tv_view_guide);
            txt.setVisibility(View.GONE);
            ((MainActivity) activity).playingTypeForSavingPlaylistAsset = "audio";
        }
        // Records the first tab on both analytics stacks, since onPageSelected does not fire for
        // the page shown at start.
        NexgTvApplication.getInstance().addChildScreenNameToExistingGAStack(menuList.get(0).menu_name);
        NexgTvApplication.getInstance().addScreenNameToExistingGAStack(menuList.get(0).menu_name);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab resets the guide label: visible for "Browse Channel" (which also
                // shows the search icon), hidden for a menu named "Audio Channel", visible
                // otherwise.
                if (menuList.get(position).menu_fix_flag.equalsIgnoreCase("Browse Channel")) {

                    TextView txt = (TextView) view.findViewById(R.id.tv_view_guide);
                    txt.setVisibility(View.VISIBLE);
                    ((MainActivity) activity).showSearchIcon();
                } else if (menuList.get(position).menu_name.equalsIgnoreCase("Audio Channel")) {
                    TextView txt = (TextView) view.findViewById(R.id.tv_view_guide);
                    txt.setVisibility(View.GONE);
                    ((MainActivity) activity).playingTypeForSavingPlaylistAsset = "audio";
                } else {
                    TextView txt = (TextView) view.findViewById(R.id.tv_view_guide);
                    txt.setVisibility(View.VISIBLE);
                }

                // Replace the previous tab's screen name on the analytics stack
                if (NexgTvApplication.getInstance().screensStrings.size() > 0) {
                    // If the stack is empty, nothing is removed and the new name is just appended.
                    // For example, [Home, News] becomes [Home, Sports] when the Sports tab is
                    // selected.
                    NexgTvApplication.getInstance().screensStrings.remove(NexgTvApplication.getInstance().screensStrings.size() - 1);
                }
                NexgTvApplication.getInstance().addScreenNameToExistingGAStack(menuList.get(position).menu_name);

                // Nothing is removed from the child stack here before the selected tab's name is
                // added.
                NexgTvApplication.getInstance().addChildScreenNameToExistingGAStack(menuList.get(position).menu_name);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Public entry point for other screens to trigger the tab request.
     */
    public void hitLiveTvFilterService() {
        hitWebservice();
    }
}
