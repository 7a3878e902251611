/*
 * Shows the movies screen. When the view is created and the device is online, it puts a
 * MoviesFragment into content_frame; offline, it shows a no-internet empty state. A second path
 * starts at hitMoviesFilterService and requests the movie menu tabs with a GET call, with this
 * fragment passed as the listener. In onResponse, code 200 with tabs builds a ViewPager with a tab
 * strip, and 220 or 201 clears preferences and restarts at the splash screen. Any other code, a
 * parse failure or onError shows the empty state. The callbacks use views looked up in
 * onCreateView, so the request must not start before the view exists.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.adapters.MoviesContainerAdapter;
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

public class MoviesContainerFragment extends BasePagerFragment implements ApiResponseListener {
    AssetMenuTabsModel assetMenuTabsModel;
    private Activity activity;
    private View view;
    private PagerSlidingTabStrip tabs;
    private MoviesContainerAdapter adapter;
    private MoviesFragment moviesFragment;
    private ProgressBar bar;
    TextView empty_state_text;
    LinearLayout lin_empty_state;
    /**
     * The same map is reused for every request; put overwrites the same three keys, so repeated
     * calls do not make it grow.
     */
    private HashMap<String, String> params = new HashMap<>();
    private ObjectMapper objectMapper;

    public MoviesContainerFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_movies_container, container, false);
        activity = getActivity();


        empty_state_text = view.findViewById(R.id.empty_text);
        lin_empty_state = view.findViewById(R.id.empty_state);
        bar = view.findViewById(R.id.pbar);
        tabs = view.findViewById(R.id.tabs);
        pager = view.findViewById(R.id.pager);
        // Only one of two outcomes happens here: the child content is swapped in, or the offline
        // message is shown. The tab request is not started from this method.
        if (AppUtils.isInternetOn(activity)) {
            moviesFragment = new MoviesFragment();
            // getFragmentManager is the manager holding this fragment, so the replace acts on
            // content_frame as that manager sees it, not on this fragment's child pages.
            FragmentTransaction transaction=getFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame,moviesFragment);
            transaction.commit();
        } else {
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.no_internet_connection));
        }

        return view;
    }

    private void hitWebservice() {
        // emptyText is hidden before the request so an earlier offline message does not stay on
        // screen while loading.
        if (NetworkConnection.getInstance().isConnected(activity)) {
            view.findViewById(R.id.emptyText).setVisibility(View.GONE);
            AppSharedPrefrence.getString(activity, "movielanguage");
            AppSharedPrefrence.getString(activity, "moviegenre");

            params.put("type", "movie");
            params.put("platform", AppConstants.platform);
            params.put("catlogue", AppConstants.catlogue);
            Map<String, String> hashmap1 = new HashMap<>();
            hashmap1.put("appinventiv", "lorrilix");
            // The authorization header carries the OTP session id kept in shared preferences,
            // which the 220/201 branch later wipes.
            hashmap1.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.LIVE_TV_TABS.path, params, hashmap1, this, "Movies_Menu", 1);
        } else {
            ((TextView) view.findViewById(R.id.emptyText)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.emptyText)).setText(getResources().getString(R.string.nonetworkconnection));

        }

    }

    @Override
    public void onResponse(String response, int api) {
        // Both guards make sure getResources and the cached views are only used while the fragment
        // is attached and its activity is still live.
        if (isAdded()) {
            if (!activity.isFinishing()) {
                try {
                    objectMapper = new ObjectMapper();
                    assetMenuTabsModel = objectMapper.readValue(response, AssetMenuTabsModel.class);

                    if (assetMenuTabsModel.error_code == 200) {
                        lin_empty_state.setVisibility(View.GONE);
                        tabs.setVisibility(View.VISIBLE);
                        List<MenuTabModel> list = assetMenuTabsModel.result;
                        // intViewPager reads list.get(0), so an empty result must be routed to the
                        // empty state instead of reaching it.
                        if (list.size() > 0) {
                            intViewPager(list);
                        } else {
                            lin_empty_state.setVisibility(View.VISIBLE);
                            empty_state_text.setText(getResources().getString(R.string.nothing));
                        }

                    } else if (assetMenuTabsModel.error_code==220||assetMenuTabsModel.error_code==201) {
                        // All stored preferences are cleared, including the session id, before the
                        // splash screen is started and this activity is finished.
                        AppSharedPrefrence.clearAllPrefs(activity);
                        startActivity(new Intent(activity, SplashActivity.class));
                        activity.finish();
                    } else {
                        tabs.setVisibility(View.INVISIBLE);
                        lin_empty_state.setVisibility(View.VISIBLE);
                        empty_state_text.setText(getResources().getString(R.string.nothing));
                        ((TextView) view.findViewById(R.id.emptyText)).setVisibility(View.GONE);
                    }
                    // Reached after each parsed branch, so the spinner is hidden whatever the code
                    // was.
                    bar.setVisibility(View.GONE);

                } catch (IOException e) {
                    // A response that cannot be mapped to AssetMenuTabsModel gets the same empty
                    // state as an unknown code.
                    e.printStackTrace();
                    tabs.setVisibility(View.INVISIBLE);
                    bar.setVisibility(View.GONE);
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText(getResources().getString(R.string.nothing));
                    ((TextView) view.findViewById(R.id.emptyText)).setVisibility(View.GONE);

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

    @Override
    public void onError(String response, int api) {
        // Same attachment guards as onResponse; a failed request hides the guide text and tabs and
        // shows the generic empty message.
        if (isAdded()) {
            if (!activity.isFinishing()) {
                ((TextView) view.findViewById(R.id.tv_view_guide)).setVisibility(View.INVISIBLE);
                tabs.setVisibility(View.INVISIBLE);
                bar.setVisibility(View.GONE);
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText(getResources().getString(R.string.nothing));
            }
        }
    }

    private void intViewPager(final List<MenuTabModel> list) {

        // Pages are nested inside this fragment, so they use the child fragment manager.
        adapter = new MoviesContainerAdapter(getChildFragmentManager(), list);
        pager.setAdapter(adapter);
        tabs.isRestrictTabClick(false);
        tabs.setTextColor(getResources().getColor(R.color.tab_strip_text_color_normal));
        // This keeps about half the tabs alive off screen; 7 tabs give 3. With 1 tab the value is
        // 0, which ViewPager raises to its minimum of 1.
        pager.setOffscreenPageLimit(list.size() / 2);

        //Set some margin between fragments
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        // 4dp becomes pixels for the current screen; at density 2.0 that is 8px, with any fraction
        // cut off by the int cast.
        pager.setPageMargin(pageMargin);
        // The strip is bound only after the adapter is set, since it builds its tabs from the
        // pager's adapter.
        tabs.setViewPager(pager);
        list.get(0).menu_fix_flag.equalsIgnoreCase("Browse Category");
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                list.get(position).menu_fix_flag.equalsIgnoreCase("Browse Category");
                tabs.updateTabStyles(true);
                // The analytics screen stack swaps its last entry for the newly selected tab. The
                // size check keeps remove from being called with index -1 on an empty list.
                if (NexgTvApplication.getInstance().screensStrings.size() > 0) {
                    NexgTvApplication.getInstance().screensStrings.remove(NexgTvApplication.getInstance().screensStrings.size() - 1);
                }
                // The tab's menu_name is pushed both as the screen name and as the child screen
                // name.
                String name = list.get(position).menu_name;
                NexgTvApplication.getInstance().addScreenNameToExistingGAStack(name);
                NexgTvApplication.getInstance().addChildScreenNameToExistingGAStack(name);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Public entry point that starts the menu-tab request; it needs onCreateView to have run,
     * since hitWebservice uses view.
     */
    public void hitMoviesFilterService() {
        hitWebservice();

    }
    public  void hideFilterIcon()
    {
        // The tag is built from the pager id and the current position to find the shown page in
        // the child manager; the result is null if no fragment has that tag.
        Fragment page =
                getChildFragmentManager().findFragmentByTag(
                        "android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());

        if (page instanceof MovieCategoryFragment)
        {
        }
    }
}
