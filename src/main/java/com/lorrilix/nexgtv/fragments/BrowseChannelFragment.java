/*
 * Requests the channel list once the host activity is created, groups the returned channels by
 * section and hands the headers and per-section lists to a BrowseChannelAdapter in the inherited
 * list view. onActivityCreated sets the route parameter, hitWebservice adds platform and catalogue
 * and sends a GET with this fragment as listener, and onResponse parses the JSON with Jackson.
 * Sections keep the order in which they first appear in the response.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.BrowseChannelAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.ChannelModel;
import com.lorrilix.nexgtv.models.ChannelResponseModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrowseChannelFragment extends BaseListFragment implements ApiResponseListener{
    /**
     * Holds the distinct section names in first-seen order. getAllSections clears and refills this
     * same list instead of making a new one.
     */
    public List<String> SECTION_HEADER = new ArrayList<>();
    private Activity activity;
    String url = "http://epgops.ndtv.com/uploads/Channellogos/COLORS_HD.jpg";
    private ObjectMapper objectMapper;
    private BrowseChannelAdapter adapter;
    /**
     * Query parameters kept across calls. Repeated puts overwrite the same keys, so a second
     * request does not duplicate entries.
     */
    private HashMap<String, String> params = new HashMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity must be set before hitWebservice runs, because both the request and the
        // isFinishing checks in the callbacks read it.
        activity = getActivity();
        // The route travels as a query parameter, and the call below passes an empty path.
        params.put("r",  "horizon/channel");
        hitWebservice();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    private void hitWebservice() {
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        ApiCall.getInstance().makeGetRequest(activity,"",params,this,"Channel",1);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Skips all work once the activity is finishing or the fragment is detached, because
        // getActivity and the list view are no longer usable at that point.
        if (!activity.isFinishing() && isAdded()) {
            objectMapper = new ObjectMapper();
            try {
                ChannelResponseModel channelResponseModel = objectMapper.readValue(response, ChannelResponseModel.class);
                // Only error_code 200 builds an adapter. Other codes and parse failures leave the
                // list as it was.
                if(channelResponseModel.error_code == 200){
                 // getAllSections runs twice, once directly and once inside
                 // getSectionItemsWithHeader. Both runs refill the same SECTION_HEADER list, so
                 // the header list the adapter holds matches the map's keys.
                 adapter = new BrowseChannelAdapter(getAllSections(channelResponseModel.result), getSectionItemsWithHeader(channelResponseModel.result), getActivity(),
                         LayoutInflater.from(getActivity()), R.layout.row_channel_live_tv, R.id.rl_header,R.id.bookRow_itemHolder, 1,url);
                 mlistView.setAdapter(adapter);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        if (!activity.isFinishing()&&isAdded()) {

        }
    }
    /**
     * Example: sections News, Sports, News give the headers [News, Sports]. contains uses exact
     * equals, so two spellings that differ only in case count as separate headers.
     */
    private List<String> getAllSections(List<ChannelModel> result) {
        SECTION_HEADER.clear();
        for (int i = 0; i < result.size(); i++) {
            if(!SECTION_HEADER.contains(result.get(i).getChannelSection())) {
                SECTION_HEADER.add(result.get(i).getChannelSection());
            }
        }

        return SECTION_HEADER;
    }
    /**
     * Header matching here uses equalsIgnoreCase while de-duplication is exact. With headers News
     * and news, both keys receive every channel in either spelling. The cost is headers times
     * channels comparisons.
     */
    private HashMap<String, ArrayList<ChannelModel>> getSectionItemsWithHeader(List<ChannelModel> result) {
        HashMap<String, ArrayList<ChannelModel>> SECTION_ITEMS = new HashMap<String, ArrayList<ChannelModel>>();
        List<String> headers = getAllSections(result);
        for (int i = 0; i < headers.size(); i++) {
            ArrayList<ChannelModel> items = new ArrayList<>();
            for (int j = 0; j < result.size(); j++) {
                if (result.get(j).getChannelSection().equalsIgnoreCase(headers.get(i)))
                    items.add(result.get(j));
            }
            SECTION_ITEMS.put(headers.get(i), items);
        }
        return SECTION_ITEMS;
    }

}
