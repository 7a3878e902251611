/*
 * Shows the video-on-demand area: when created with internet access it swaps a VODFragment into
 * content_frame, otherwise it shows a no-internet empty state. A later call to hitVodFilterService
 * sends a GET for the menu tabs with this fragment as listener. onResponse parses the JSON with
 * Jackson and, on success with tabs, fills the pager and tab strip through VodContainerAdapter.
 * The view, activity, bar, tabs and pager fields are set in onCreateView, so the request methods
 * rely on that having run first.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.SplashActivity;
import com.lorrilix.nexgtv.adapters.VodContainerAdapter;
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

public class VODContainerFragment extends BasePagerFragment implements ApiResponseListener {
    private View view;
    private Activity activity;
    private VodContainerAdapter adapter;
    private ProgressBar bar;
    /**
     * Reused across requests; each call puts the same three keys again, so values are overwritten
     * rather than duplicated.
     */
    private HashMap<String, String> params = new HashMap<>();
    private ObjectMapper objectMapper;
    AssetMenuTabsModel assetMenuTabsModel;
    LinearLayout lin_empty_state;
    TextView empty_state_text;
    private PagerSlidingTabStrip tabs;
    private VODFragment vodFragment;
    private Boolean isRegistered = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vod_container, container, false);
        activity = getActivity();
        empty_state_text = view.findViewById(R.id.empty_text);
        lin_empty_state = view.findViewById(R.id.empty_state);
        bar = (ProgressBar) view.findViewById(R.id.pbar);
        tabs = view.findViewById(R.id.tabs);
        pager = view.findViewById(R.id.pager);

        // Decides only whether the nested VODFragment is added; the tab request below makes its
        // own check through NetworkConnection.
        if (AppUtils.isInternetOn(activity)) {
            vodFragment = new VODFragment();
            // Replaces whatever already occupies content_frame, so repeated view creation keeps a
            // single fragment there.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, vodFragment);
            fragmentTransaction.commit();
        } else {
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText(getResources().getString(R.string.no_internet_connection));
        }

        return view;
    }

    /**
     * Shows the progress bar and sends the request; the bar is hidden again in every branch of
     * onResponse and in onError.
     */
    private void hitWebservice() {
        if (NetworkConnection.getInstance().isConnected(activity)) {
            bar.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.emptyText)).setVisibility(View.GONE);
            String language = AppSharedPrefrence.getString(activity, "vodlanguage");
            String genre = AppSharedPrefrence.getString(activity, "vodgenre");
            params.put("type", "vod");
            params.put("platform", "mobile_app");
            params.put("catlogue", AppConstants.catlogue);

            Map<String, String> headers = new HashMap<>();
            headers.put("appinventiv", "lorrilix");
            // The session id saved after OTP login is sent as the authorization value for this
            // request.
            headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
            // Results arrive in onResponse or onError with request code 1; neither callback checks
            // that code, so this is the only request the fragment expects.
            ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.LIVE_TV_TABS.path, params, headers, this, "Movies_Menu", 1);
        } else {
            ((TextView) view.findViewById(R.id.emptyText)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.emptyText)).setText(getResources().getString(R.string.nonetworkconnection));
        }
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Guards against the callback arriving after the fragment is detached or the host is
        // closing, when touching views or resources would fail.
        if (!isAdded() || activity.isFinishing()) {
            return;
        }
        try {
            objectMapper = new ObjectMapper();
            assetMenuTabsModel = objectMapper.readValue(response, AssetMenuTabsModel.class);
            // 200 means success; 220 and 201 are treated as an ended session; any other code shows
            // the server's error_message.
            if (assetMenuTabsModel.error_code == 200) {
                lin_empty_state.setVisibility(View.GONE);
                tabs.setVisibility(View.VISIBLE);
                List<MenuTabModel> mMenus;
                mMenus = assetMenuTabsModel.result;

                // A successful reply with an empty result list shows the empty state instead of an
                // empty pager.
                if (mMenus.size() > 0) {

                    intViewPager(mMenus);
                } else {
                    lin_empty_state.setVisibility(View.VISIBLE);
                    empty_state_text.setText("why dont you try looking for vod in other tabs?");
                }
            } else if (assetMenuTabsModel.error_code == 220 || assetMenuTabsModel.error_code == 201) {
                // Preferences are cleared before the splash screen starts, so the app restarts
                // without the old session, and the current activity is closed.
                AppSharedPrefrence.clearAllPrefs(activity);
                startActivity(new Intent(activity, SplashActivity.class));
                activity.finish();
            } else {
                tabs.setVisibility(View.INVISIBLE);
                lin_empty_state.setVisibility(View.VISIBLE);
                empty_state_text.setText(assetMenuTabsModel.error_message);
                ((TextView) view.findViewById(R.id.emptyText)).setVisibility(View.GONE);
            }
            bar.setVisibility(View.GONE);
        } catch (IOException e) {
            e.printStackTrace();
            tabs.setVisibility(View.INVISIBLE);
            bar.setVisibility(View.GONE);
            lin_empty_state.setVisibility(View.VISIBLE);
            empty_state_text.setText("why dont you try looking for vod in other tabs?");

            ((TextView) view.findViewById(R.id.emptyText)).setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onError(String error, int requestCode) {
        // Same detach guard as onResponse; a failed request hides the tabs and shows the generic
        // empty message.
        if (!isAdded() || activity.isFinishing()) {
            return;
        }
        tabs.setVisibility(View.INVISIBLE);
        bar.setVisibility(View.GONE);
        lin_empty_state.setVisibility(View.VISIBLE);
        empty_state_text.setText("why dont you try looking for vod in other tabs?");

    }

    /**
     * Must run on the main thread after onCreateView, since it uses pager and tabs and the child
     * fragment manager owns the page fragments.
     */
    private void intViewPager(List<MenuTabModel> mMenus) {
        adapter = new VodContainerAdapter(getChildFragmentManager(), mMenus);
        pager.setAdapter(adapter);
        tabs.isRestrictTabClick(false);
        tabs.setTextColor(getResources().getColor(R.color.tab_strip_text_color_normal));

        // Keeps half the tab count cached on each side, e.g. 6 tabs keep 3 pages; ViewPager raises
        // values below 1, such as with one tab, to its default of 1.
        pager.setOffscreenPageLimit(mMenus.size() / 2);
        // Converts 4 dp to pixels for the current density, e.g. density 2.0 gives 8 px; the cast
        // truncates any fraction.
        int pageMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMarginPx);
        tabs.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Restyles the tab strip whenever a different page becomes selected.
                tabs.updateTabStyles(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Public entry point that other screens call to reload the tabs.
     */
    public void hitVodFilterService() {
        hitWebservice();
    }

    public void hideFilterIcon(){
        // Builds the tag in the "android:switcher:<pager id>:<position>" form, so the lookup finds
        // the current page only if the adapter tags its pages that way.
        String tag = "android:switcher:" + R.id.pager + ":" + pager.getCurrentItem();
        Fragment existingFragment = getChildFragmentManager().findFragmentByTag(tag);

        // Null when the page at the current position has not been created yet.
        if (existingFragment != null) {
            if (existingFragment instanceof VODCategoryFragment) {
            }
        }
    }
}
