/*
 * Sets up the TV shows screen and its tab menu. On creation it shows a SeriesFragment when the
 * device is online, or a no-internet empty state when it is not. The tab menu is fetched only when
 * hitTvShowFilterService is called: the GET request answers through onResponse or onError on this
 * fragment. A successful, non-empty reply builds the pager and tab strip in intViewPager. Both
 * callbacks use the views found in onCreateView, so the view must be created before the request is
 * made.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.adapters.TvShowsContainerAdapter;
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

/* this is the container fragment for the Tv Shows Fragment */
public class TvShowsContainerFragment extends BasePagerFragment implements ApiResponseListener {

    /* this is the adapter needs to be used to set the menu names with their respectives fragments */
    private TvShowsContainerAdapter adapter;

    /* this is the view of this fragment */
    private View view;

    /**
     * Loading spinner: made visible when the menu request starts, and hidden on every outcome that
     * passes the attached-and-not-finishing check.
     */
    private ProgressBar bar;

    /**
     * A new mapper is created on each response rather than reused.
     */
    private ObjectMapper objectMapper;

    /*  this is the parameters that needs to send in hitWebservice */
    private HashMap<String, String> params = new HashMap<>();

    /**
     * Last parsed menu reply; replaced on every successful parse.
     */
    AssetMenuTabsModel assetMenuTabsModel;

    /* this is the series fragment needs to set as a root fragment for this container fragment */
    private SeriesFragment tvShowsFragment;

    /* container view needs to display empty state message */
    LinearLayout lin_empty_state;

    /* empty state text view from empty state container */
    TextView empty_state_text;

    /* this is the current activity that needs to be used */
    private Activity activity;

    private Boolean isRegistered = false;

    // tab strip of the view pager
    private PagerSlidingTabStrip tabs;


    // onCreateView method of this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tv_shows_container, container, false);
        // Kept so the response callbacks can check isFinishing and start activities without
        // calling getActivity again.
        this.activity = getActivity();
        empty_state_text = view.findViewById(R.id.empty_text);
        lin_empty_state = view.findViewById(R.id.empty_state);
        bar = view.findViewById(R.id.pbar);
        tabs = view.findViewById(R.id.tabs);
        // pager is declared in BasePagerFragment; it must be set here before intViewPager or
        // hideTvShowFilterIcon use it.
        pager = view.findViewById(R.id.pager);
        // The connectivity check decides between showing series content and showing only the
        // no-internet message; the tab request is not sent from here.
        if (AppUtils.isInternetOn(activity)) {
            tvShowsFragment = new SeriesFragment();
            // Uses the manager this fragment belongs to, not the child manager, so content_frame
            // is resolved in the host that manager serves.
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.content_frame, tvShowsFragment);
            // commit is asynchronous, so SeriesFragment is attached after this method returns.
            transaction.commit();
        } else {
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.no_internet_connection));
        }

        return view;
    }


    // hitting webservice if internet is connected
    private void hitWebservice() {
        // A second connectivity check, made at request time, because the state may have changed
        // since onCreateView.
        if (NetworkConnection.getInstance().isConnected(activity)) {
            bar.setVisibility(View.VISIBLE);
            view.findViewById(R.id.emptyText).setVisibility(View.GONE);


            // Both preference reads discard their results, so the filter values do not reach
            // params.
            AppSharedPrefrence.getString(activity,
                    "tvshowlanguage");
            AppSharedPrefrence.getString(activity,
                    "tvshowgenre");
            // params is a field, so these keys overwrite the same entries on each reload instead
            // of piling up.
            params.put("type", "tvshows");
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("appinventiv", "lorrilix");
            // Session id stored at login; a stale value is handled by the 220 and 201 branch in
            // onResponse.
            headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            // Request id 1 is passed, but onResponse does not check it, so any reply delivered to
            // this listener is parsed as a tab menu.
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.LIVE_TV_TABS.path, params, headerParams, this, "Live_Tv_Menu", 1);
        } else {
            view.findViewById(R.id.emptyText).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.emptyText)).setText(getResources().getString(R.string.nonetworkconnection));
        }
    }


    // to handle response
    @Override
    public void onResponse(String response, int requestId) {
        // Skips all UI work if the fragment was detached or the activity is closing; getResources
        // would otherwise throw on a detached fragment.
        if (isAdded() && !activity.isFinishing()) {

            try {
                objectMapper = new ObjectMapper();
                assetMenuTabsModel = objectMapper.readValue(response, AssetMenuTabsModel.class);

                // 200 means success; 220 and 201 force a fresh start; any other code shows the
                // server's error_message in the empty state.
                if (assetMenuTabsModel.error_code == 200) {
                    lin_empty_state.setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.tv_view_guide)).setVisibility(View.VISIBLE);
                    tabs.setVisibility(View.VISIBLE);
                    final List<MenuTabModel> menuList = assetMenuTabsModel.result;

                    // An empty result list shows the nothing string instead of a pager with no
                    // tabs.
                    if (menuList.size() > 0) {
                        intViewPager(menuList);
                    } else {
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText(getResources().getString(R.string.nothing));
                    }
                } else if (assetMenuTabsModel.error_code == 220 || assetMenuTabsModel.error_code == 201) {
                    // Prefs are cleared before SplashActivity starts, so the new activity sees no
                    // saved session; finish removes this screen from the back stack.
                    AppSharedPrefrence.clearAllPrefs(activity);
                    Intent intent = new Intent(activity, SplashActivity.class);
                    startActivity(intent);
                    activity.finish();
                } else {
                    ((TextView) view.findViewById(R.id.tv_view_guide)).setVisibility(View.INVISIBLE);
                    tabs.setVisibility(View.INVISIBLE);
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText(assetMenuTabsModel.error_message);
                }
                // Hidden only after a branch has run; in the 220 and 201 branch it is hidden on an
                // activity that is already finishing.
                bar.setVisibility(View.GONE);
            } catch (IOException e) {
                // Malformed JSON leads to the same empty state as onError.
                e.printStackTrace();
                ((TextView) view.findViewById(R.id.tv_view_guide)).setVisibility(View.INVISIBLE);
                tabs.setVisibility(View.INVISIBLE);
                bar.setVisibility(View.GONE);
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText(getResources().getString(R.string.nothing));

            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onError(String error, int requestId) {
        // The same guard as onResponse, so a late failure does not touch a detached fragment.
        if (isAdded() && !activity.isFinishing()) {
            ((TextView) view.findViewById(R.id.tv_view_guide)).setVisibility(View.INVISIBLE);
            tabs.setVisibility(View.INVISIBLE);
            bar.setVisibility(View.GONE);
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.nothing));

        }
    }

    // to initialize tabs and view pager
    private void intViewPager(final List<MenuTabModel> menuList) {
        // The child manager is used because the tab pages are nested inside this fragment.
        adapter = new TvShowsContainerAdapter(getChildFragmentManager(), menuList);
        pager.setAdapter(adapter);
        tabs.isRestrictTabClick(false);
        tabs.setTextColor(getResources().getColor(R.color.tab_strip_text_color_normal));
        // Keeps half the tabs alive on each side; for example 5 tabs keep 2, and 1 tab gives 0,
        // which ViewPager raises to its minimum of 1.
        pager.setOffscreenPageLimit(menuList.size() / 2);
        // Converts 4 dp to pixels using screen density; at density 2.0 this gives 8 px, and the
        // int cast truncates any fraction.
        int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
        menuList.get(0).menu_fix_flag.equalsIgnoreCase("Browse Channel");

        // to update tabs when a tab clicked
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                menuList.get(position).menu_fix_flag.equalsIgnoreCase("Browse Channel");
                // Restyles the tab strip so the selected tab's look follows swipes as well as
                // taps.
                tabs.updateTabStyles(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // reloads the tv show tabs
    public void hitTvShowFilterService() {
        // Public entry point used to reload the tabs; it reads the network state and params fresh
        // on each call.
        hitWebservice();
    }

    // looks up the fragment of the current tab
    public void hideTvShowFilterIcon() {
        // Looks up the page by the tag ViewPager's fragment adapters assign, built from the pager
        // id and the current item index.
        getChildFragmentManager().findFragmentByTag("android:switcher:2131362751:" + pager.getCurrentItem());
    }
}
