/*
 * Builds the home screen as a pager with four fixed menu tabs: Home, Series, Movies and Live TV.
 * The tabs are tied to a sliding tab strip and are set up only when the device reports an internet
 * connection. A separate request for live TV tabs is started through hitLiveTvFilterService and
 * answered in onResponse or onError. Those callbacks only switch the tab strip and empty-state
 * views, or, for codes 220 and 201, clear preferences and restart at the splash screen. They use
 * the views found in onCreateView, so they depend on it having run first.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.adapters.HomeContainerAdapter;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetMenuTabsModel;
import com.lorrilix.nexgtv.models.MenuTabModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.HomePagerSlidingTabStrip;
import com.lorrilix.nexgtv.utils.MyViewPager;
import com.lorrilix.nexgtv.utils.NetworkConnection;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeContainerFragment extends BasePagerFragment implements ApiResponseListener {

    private View view;
    private HomePagerSlidingTabStrip tabs;
    private HomeContainerAdapter adapter;
    /**
     * Kept as a field and filled with the same keys on each request, so repeated calls overwrite
     * values instead of adding entries.
     */
    private HashMap<String, String> params = new HashMap<>();
    HomeFragmentNew homeFragment;
    private Activity activity;
    LinearLayout no_internet_screen, lin_empty_state;
    private ObjectMapper objectMapper;
    TextView empty_state_text;
    AssetMenuTabsModel assetMenuTabsModel;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_container_layout, container, false);
        activity = getActivity();
        pager = view.findViewById(R.id.pager);
        tabs = view.findViewById(R.id.home_tabs);
        progressBar = view.findViewById(com.razorpay.R.id.progressBar);
        NexgTvApplication.getInstance().startNewGAStack(getString(R.string.tab_home));
        try {

            FirebaseAnalyticsLog.getInstance(getActivity()).screenView("Home");
        } catch (Exception e) {

            e.printStackTrace();
        }
        NexgTvApplication.getInstance().clearChildList();
        empty_state_text = view.findViewById(R.id.empty_text);
        lin_empty_state = view.findViewById(R.id.empty_state);
        no_internet_screen = view.findViewById(R.id.no_internet_screen);
        // setStatusBarColor and setNavigationBarColor exist only from API 21. The bars are made
        // transparent so the gradient set as the window background shows behind them.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.toolbar_gradient);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
        // Without a connection the adapter is never set. The pager stays empty and only the
        // empty-state text is shown.
        if (AppUtils.isInternetOn(activity)) {
            // Tabs appear in list order, so ids 1 to 4 match pager positions 0 to 3.
            List<MenuTabModel> menuTabModelList = new ArrayList<>();
            MenuTabModel menuTabModel = new MenuTabModel();
            menuTabModel.menu_name = "Home";
            menuTabModel.menu_id = "1";
            menuTabModelList.add(menuTabModel);

            MenuTabModel menuTabModel1 = new MenuTabModel();
            menuTabModel1.menu_name = "Series";
            menuTabModel1.menu_id = "2";
            menuTabModelList.add(menuTabModel1);

            MenuTabModel menuTabModel2 = new MenuTabModel();
            menuTabModel2.menu_name = "Movies";
            menuTabModel2.menu_id = "3";
            menuTabModelList.add(menuTabModel2);

            MenuTabModel menuTabModel3 = new MenuTabModel();
            menuTabModel3.menu_name = "Live TV";
            menuTabModel3.menu_id = "4";
            menuTabModelList.add(menuTabModel3);


            intViewPager(menuTabModelList);
        } else {
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.no_internet_connection));
        }
        return view;
    }

    /**
     * Sends a GET for live TV tabs with request code 1 and the "Live_Tv_Menu" tag. The result
     * comes back to onResponse or onError on this fragment.
     */
    private void hitWebservice() {
        if (NetworkConnection.getInstance().isConnected(activity)) {

            AppSharedPrefrence.getString(activity, "livetvlanguage");
            AppSharedPrefrence.getString(activity, "livetvgenre");

            TextView emptyText = view.findViewById(R.id.emptyText);
            emptyText.setVisibility(View.GONE);
            params.put("type", "livetv");
            params.put("platform", AppConstants.platform);
            // audio_tab is 1 on API 21 and above and 0 below, matching the version check in
            // onCreateView.
            if (Build.VERSION.SDK_INT >= 21) {
                params.put("audio_tab", "1");
            } else {
                params.put("audio_tab", "0");
            }
            params.put("catlogue", AppConstants.catlogue);

            Map<String,String> header = new HashMap<String, String>();
            header.put("appinventiv","lorrilix");
            // The authorization header is the OTP session id stored in shared preferences.
            header.put("authorization", AppSharedPrefrence.getString(activity,AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            ApiCall.getInstance().makeGetRequest(activity,ApiConstants.API_ADDRESS.LIVE_TV_TABS.path,params,header,this,"Live_Tv_Menu",1);
        } else {
            // Offline, no request is sent and the no-network text is shown in emptyText instead.
            TextView emptyText = view.findViewById(R.id.emptyText);
            emptyText.setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.emptyText)).setText(getResources().getString(R.string.nonetworkconnection));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // The reply can arrive after the fragment is detached or the activity is closing. Calls
        // such as getResources would throw on a detached fragment, so the reply is dropped.
        if (!isAdded() || activity.isFinishing()) {
            return;
        }
        try {
            objectMapper = new ObjectMapper();
            assetMenuTabsModel = objectMapper.readValue(response, AssetMenuTabsModel.class);
            // The tabs were already built locally, so a 200 only hides the empty state and shows
            // the strip. The parsed menu is not used to build tabs.
            if (assetMenuTabsModel.error_code == 200) {
                // the home tabs are fixed: a good answer keeps them shown
                lin_empty_state.setVisibility(View.GONE);
                tabs.setVisibility(View.VISIBLE);
            } else if (assetMenuTabsModel.error_code == 220 || assetMenuTabsModel.error_code == 201) {
                // Clear stored data and restart from the splash screen
                AppSharedPrefrence.clearAllPrefs(activity);
                // Splash is started before this activity finishes, so Back does not return to a
                // home screen that has no stored session.
                startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else {
                // Any other code hides the strip and guide and shows the server's error_message.
                // emptyText is hidden so only one message is visible.
                TextView viewGuide = view.findViewById(R.id.tv_view_guide);
                viewGuide.setVisibility(View.INVISIBLE);
                tabs.setVisibility(View.INVISIBLE);
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText(assetMenuTabsModel.error_message);
                TextView emptyText = view.findViewById(R.id.emptyText);
                emptyText.setVisibility(View.GONE);
            }

        } catch (IOException e) {
            e.printStackTrace();
            TextView viewGuide = view.findViewById(R.id.tv_view_guide);
            viewGuide.setVisibility(View.INVISIBLE);
            tabs.setVisibility(View.INVISIBLE);
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.nothing));
            TextView emptyText = view.findViewById(R.id.emptyText);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String response, int requestCode) {
        if (!isAdded() || activity.isFinishing()) {
            return;
        }
        // Unlike onResponse, this path also hides the progress bar.
        TextView viewGuide = view.findViewById(R.id.tv_view_guide);
        viewGuide.setVisibility(View.INVISIBLE);
        tabs.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        lin_empty_state.setVisibility(View.VISIBLE);
        empty_state_text.setText(getResources().getString(R.string.nothing));
    }

    private void intViewPager(List<MenuTabModel> menuTabModels) {
        // The bar is shown and hidden within this same synchronous call, so it is not seen for any
        // wait on the pages.
        progressBar.setVisibility(View.VISIBLE);
        adapter = new HomeContainerAdapter(getChildFragmentManager(),menuTabModels);
        pager.setAdapter(adapter);
        pager.setPagingEnabled(false);
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        // A limit of 4 keeps the current page plus up to 4 on each side. With four tabs, all pages
        // stay alive after their first load.
        pager.setOffscreenPageLimit(4);
        tabs.setShouldExpand(true);
        tabs.setDividerColor(activity.getResources().getColor(R.color.transparent));
        // getDimension returns pixels, and that pixel value is passed as the tab text size.
        int width = (int) getResources().getDimension(R.dimen._13ssp);
        tabs.setTextSize(width);
        tabs.setViewPager(pager);
        tabs.setTextColor(getResources().getColor(R.color.white));
        // A zero-height indicator hides the underline. The selected tab is restyled through
        // updateTabStyles, which also runs on each page selection below.
        tabs.setIndicatorHeight(0);
        tabs.updateTabStyles(true);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabs.updateTabStyles(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Public entry that starts the live TV tab request.
     */
    public void hitLiveTvFilterService() {
        hitWebservice();
    }

    /**
     * Jumps to position 0, the Home tab. The null check covers calls made before onCreateView has
     * set the pager.
     */
    public void justForHomePush(){
        if (pager != null) {
            pager.setCurrentItem(0);
        }
    }
}
