/*
 * Shows a TV show's episode screen: a tab strip over a pager, with tabs taken from a string array
 * and filtered by the show's episode and season counts, plus a result list that replaces the pager
 * once an episode search finds matches. hitServiceOnEpisodeBasis sends the search request with
 * this fragment as listener, onResponse parses the JSON into tvShowEpisodeContentModel and shows
 * it in listView, and hideSearchListView switches back to the pager. Tapping a result copies that
 * episode's identifiers onto MainActivity and then hands off either to the recently-watched path
 * for YouTube items or to the activity's charge-code lookup. Page changes keep
 * MainActivity.isEpisode and the application's screen-name stack in step with the visible tab.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.TvShowEpisodeOptionsItemsAdapter;
import com.lorrilix.nexgtv.adapters.TvShowsEpisodeContainerAdapter;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetModel;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.TvShowEpisodeContentModel;
import com.lorrilix.nexgtv.models.TvShowEpisodeModel;
import com.lorrilix.nexgtv.models.TvShowModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyViewPager;
import com.lorrilix.nexgtv.utils.PagerSlidingTabStrip;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvShowsEpisodeContainerFragment extends BasePagerFragment implements ApiResponseListener {
    private View view;
    private Activity activity;
    private ListView listView;
    private LinearLayout lin_pager, lin_list;
    private ProgressBar bar;
    private String list[];
    private PagerSlidingTabStrip tabs;
    private TvShowEpisodeOptionsItemsAdapter mAdapter;
    /**
     * Holds the last parsed search result; item clicks index into its result list by list
     * position, so it must be the same model mAdapter was built from.
     */
    public TvShowEpisodeContentModel tvShowEpisodeContentModel;
    private List<String> menuList = new ArrayList<>();
    private ObjectMapper objectMapper;
    private HashMap<String, String> params;
    private TvShowEpisodeModel episodeModel;
    private TvShowsEpisodeContainerAdapter adapter;
    private AssetResponseModel assetResponseModel;
    private TvShowModel model;
    private String from;

    public TvShowsEpisodeContainerFragment() {

    }

    /**
     * model and from are set only here; the no-argument constructor leaves both null, and
     * onCreateView reads both.
     */
    public TvShowsEpisodeContainerFragment(TvShowModel model, String from) {
        this.model = model;
        this.from = from;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tv_show_episode_container, container, false);
        activity = getActivity();
        // All setup sits in one try: a null model or from, or a non-numeric total_episode or
        // total_season, stops the remaining setup, and the view is returned with only the steps
        // done so far.
        try {
            String tvshow_name = model.tvshow_name;
            listView = (ListView) view.findViewById(R.id.listView);
            lin_pager = (LinearLayout) view.findViewById(R.id.lin_pager);
            lin_list = (LinearLayout) view.findViewById(R.id.lin_list);
            bar = (ProgressBar) view.findViewById(R.id.pbar);
            pager = (MyViewPager) view.findViewById(R.id.pager);
            tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
            lin_pager.setVisibility(View.VISIBLE);
            tabs.hasChild = false;
            pager.setVisibility(View.VISIBLE);

            // Case-insensitive match on from picks one of two tab strip backgrounds; any other
            // value, including empty, gets the tab_tv_show colour.
            if (from.equalsIgnoreCase("exclusive") || from.equalsIgnoreCase("original")) {
                tabs.setBackgroundColor(getResources().getColor(R.color.tab_home));
            } else {
                tabs.setBackgroundColor(getResources().getColor(R.color.tab_tv_show));
            }
            tabs.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_view_guide)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.emptyText)).setVisibility(View.GONE);

            // Entry 0 is added only when total_episode parses above zero, entry 1 always, and
            // entry 2 only when total_season parses above zero; for example, episodes "0" with
            // seasons "3" gives [list[1], list[2]]. The array needs at least three items.
            list = getResources().getStringArray(R.array.episode_menu_tab);
            if (model.total_episode!=null && Integer.parseInt(model.total_episode)>0){
                if (model.total_episode != null) {
                    menuList.add(list[0]);
                }
            }
            menuList.add(list[1]);
            if (model.total_season != null && Integer.parseInt(model.total_season) > 0) {
                menuList.add(list[2]);
            }
            intViewPager(menuList);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i selects the same item that mAdapter shows at that row. The
                    // activity fields are set before either hand-off below.
                    if (activity instanceof MainActivity){
                        episodeModel = tvShowEpisodeContentModel.getResult().get(i);
                        ((MainActivity)activity).charge_code = episodeModel.code;
                        ((MainActivity)activity).asset_id = episodeModel._id;
                        ((MainActivity)activity).isResume = false;
                        ((MainActivity)activity).currentTab = "4";
                        ((MainActivity)activity).iv_clicked_image = (ImageView) view.findViewById(R.id.thumbnail);
                        ((MainActivity)activity).packs = episodeModel.getPacks();
                        // A null ctype takes the charge-code branch.
                        if(episodeModel.ctype!=null && episodeModel.ctype.equalsIgnoreCase("youtube")){
                            recentlyWatchedAssetData(episodeModel);
                        }else {
                            ((MainActivity)activity).getVideoUrlFromChargeCode(0);
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the pager adapter from the tab titles and the show, links the tab strip to it, and
     * registers the listener that tracks the current tab.
     */
    private void intViewPager(List<String> menuList) {
        adapter = new TvShowsEpisodeContainerAdapter(getChildFragmentManager(), menuList, model);
        pager.setAdapter(adapter);
        tabs.isRestrictTabClick(false);
        tabs.setTextColor(getResources().getColor(R.color.tab_strip_text_color_normal));

        // Half the tab count by integer division: 3 tabs give 1, 2 tabs give 1 and 1 tab gives 0.
        pager.setOffscreenPageLimit(menuList.size() / 2);
        tabs.setViewPager(pager);
        // Pushes the first tab's name onto both screen stacks; onPageSelected later replaces the
        // top entry instead of adding to it.
        NexgTvApplication.getInstance().addChildScreenNameToExistingGAStack(menuList.get(0));
        NexgTvApplication.getInstance().addScreenNameToExistingGAStack(menuList.get(0));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Position 2 exists only when all three tabs are present. It sets isEpisode to
                // false and the lower positions set it to true, both while scrolling and on
                // selection.
                if (i == 2) {
                    ((MainActivity) activity).isEpisode = false;
                } else {
                    ((MainActivity) activity).isEpisode = true;
                }
            }

            @Override
            public void onPageSelected(int i) {
                tabs.updateTabStyles(true);
                if (i == 2) {
                    ((MainActivity) activity).isEpisode = false;
                } else {
                    ((MainActivity) activity).isEpisode = true;
                }

                // Removes the last screensStrings entry before pushing the new tab's name, so the
                // stack's top is swapped rather than grown. This depends on the entry pushed in
                // intViewPager, because removing from an empty list would throw.
                NexgTvApplication.getInstance().screensStrings.remove(NexgTvApplication.getInstance().screensStrings.size() - 1);
                NexgTvApplication.getInstance().addScreenNameToExistingGAStack(menuList.get(i));
                NexgTvApplication.getInstance().addChildScreenNameToExistingGAStack(menuList.get(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds the episode search query: episodeNo and seasonNo are sent only when non-empty, and
     * broadcastDate only when non-blank after trimming. None may be null, since each is
     * dereferenced. The progress bar shown here is hidden by onResponse or onError, and the reply
     * arrives with request code 1.
     */
    public void hitServiceOnEpisodeBasis(String episodeNo, String seasonNo, String broadcastDate) {
        bar.setVisibility(View.VISIBLE);
        params = new HashMap<>();
        params.put("type", "episode");
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        if (!episodeNo.equalsIgnoreCase("")) {
            params.put("episode_no", episodeNo);
        }
        if (!seasonNo.equalsIgnoreCase("")) {
            params.put("season_no", seasonNo);
        }
        if (broadcastDate.trim().length() > 0) {
            params.put("broadcast_date", broadcastDate);
        }
        params.put("show_id", model._id);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        // The authorization header carries the session id stored in shared preferences.
        headers.put("authorization", AppSharedPrefrence.getString(activity,AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.URL.path, params, headers, this, "Tvshow", 1);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Replies that arrive after the fragment is detached or while the activity is finishing
        // are dropped, and the progress bar is left as it is.
        if (!isAdded() || activity.isFinishing()) {
            return;
        }
        if(requestCode==1){
            if (!isAdded() || activity.isFinishing()) {
                return;
            }
            objectMapper = new ObjectMapper();
            try {
                tvShowEpisodeContentModel = objectMapper.readValue(response, TvShowEpisodeContentModel.class);
                // A positive count swaps the pager for the result list. A zero count or a parse
                // failure leaves the pager showing and only shows a toast.
                if (tvShowEpisodeContentModel.count > 0) {
                    listView.setVisibility(View.VISIBLE);
                    lin_pager.setVisibility(View.GONE);
                    lin_list.setVisibility(View.VISIBLE);
                    mAdapter = new TvShowEpisodeOptionsItemsAdapter(activity, tvShowEpisodeContentModel, model);
                    listView.setAdapter(mAdapter);
                } else {
                    AppUtils.showToast(activity, "No episode found");
                }
            } catch (IOException e) {
                e.printStackTrace();
                AppUtils.showToast(activity, "No episode found");
            }
        }
        // Runs for every reply that passes the guard, including request codes other than 1.
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error, int requestCode) {
        // Only hides the progress bar; there is no message and no check that the fragment is still
        // attached.
        bar.setVisibility(View.GONE);
    }

    /**
     * Reverses the swap made in onResponse; callers can test isSearchListVisible first to decide
     * whether a back step should close the results.
     */
    public void hideSearchListView() {
        listView.setVisibility(View.GONE);
        lin_pager.setVisibility(View.VISIBLE);
        lin_list.setVisibility(View.GONE);
    }

    public Boolean isSearchListVisible() {
        if (listView.getVisibility() == View.VISIBLE)
            return true;
        else
            return false;
    }


    /**
     * Wraps a YouTube episode in an AssetModel: the id, code, names, images, synopsis, timing and
     * content fields are copied, the other fields are set to empty strings, and the result goes to
     * MainActivity.checkDataBaseForLimit. The parameter hides the show field of the same name.
     */
    private void recentlyWatchedAssetData(TvShowEpisodeModel model) {

        AssetModel tempAssetModel = new AssetModel();
        tempAssetModel._id = model._id;
        tempAssetModel.channel_name = "";
        tempAssetModel.type = "";
        tempAssetModel.code = model.code;
        tempAssetModel.charge_code = "";
        tempAssetModel.name = model.name;
        tempAssetModel.title = model.name;
        tempAssetModel.image = model.image;
        tempAssetModel.image_public_id = model.image_public_id;
        tempAssetModel.synopsis = model.synopsis;
        tempAssetModel.hours = model.hours;
        tempAssetModel.min = model.min;
        tempAssetModel.sec = model.sec;
        tempAssetModel.banner_url = "";
        tempAssetModel.ad_status = "";
        tempAssetModel.content_id = model.content_id;
        tempAssetModel.url = "";
        tempAssetModel.advertisement_url = "";
        tempAssetModel.languages = "";
        tempAssetModel.bnr_status = "";
        tempAssetModel.catchup = "";
        tempAssetModel.download_rights = model.download_rights;
        tempAssetModel.contentType = model.content_type;
        tempAssetModel.content_availability = model.content_availability;
        tempAssetModel.ctype = model.ctype;
        tempAssetModel.videoid = model.videoid;
        tempAssetModel.duration = model.duration;
        ((MainActivity)activity).checkDataBaseForLimit(tempAssetModel);
    }
}
