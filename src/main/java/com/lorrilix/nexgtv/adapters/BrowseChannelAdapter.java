package com.lorrilix.nexgtv.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.models.ChannelModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BrowseChannelAdapter extends SectionAdapter implements View.OnClickListener{

    private Activity activity;
   String url ;

    public BrowseChannelAdapter(List<String> header, HashMap<String, ArrayList<ChannelModel>> items, Activity activity, LayoutInflater layoutInflater, int head_layout, int item_layout, int headTextViewItem, int itemTextViewId,String url) {
        super(header, items, layoutInflater, head_layout, item_layout, headTextViewItem, itemTextViewId);
        this.activity = activity;
        SECTION_HEADER = header;
        SECTION_ITEMS = items;
        this.url = url;

    }

    /**
     * This method returns data from selected position
     * @param position adapter view position
     * @return an object have been got based on selected position
     */
    @Override
    public Object getItem(int position) {
        try {
            int pos = position;
            Set<Map.Entry<String, ArrayList<ChannelModel>>> entrySet = SECTION_ITEMS.entrySet();
            Iterator<Map.Entry<String, ArrayList<ChannelModel>>> iterator = entrySet.iterator();

            while (iterator.hasNext()){

                Map.Entry<String, ArrayList<ChannelModel>> entry = iterator.next();
                ArrayList<ChannelModel> reports = SECTION_ITEMS.get(entry.getKey());

                if (pos < reports.size()) {
                    return reports.get(pos);
                } else {
                    pos -= reports.size();
                }

            }
        }catch(IndexOutOfBoundsException e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * This method returns count of listView
     * @return count of item
     */
    @Override
    protected int getDataCount() {
        int count = 0;
        Set<Map.Entry<String, ArrayList<ChannelModel>>> entrySet = SECTION_ITEMS
                .entrySet();
        Iterator<Map.Entry<String, ArrayList<ChannelModel>>> iterator = entrySet
                .iterator();
        while (iterator.hasNext()) {

            Map.Entry<String, ArrayList<ChannelModel>> entry = iterator.next();
            ArrayList<ChannelModel> reports = entry.getValue();
            count += reports.size();
        }
        return count;
    }

    /**
     * This method returns count of section
     * @return count of section based on header of hashmap
     */
    @Override
    protected int getSectionsCount() {
        return SECTION_ITEMS.size();
    }

    /**
     * This method returns count of item on each section
     * @param section specific section position
     * @return countInSection count of element based on input position
     */
    @Override
    protected int getCountInSection(int section) {
        int countInSection = SECTION_ITEMS.get(SECTION_HEADER.get(section))
                .size();
        return countInSection;
    }

    /**
     * This method returns type of view
     * @param position specific view position
     * @return type of view based on position
     */
    @Override
    protected int getTypeFor(int position) {

        int count = 0;
        int type = 0;
        Set<Map.Entry<String, ArrayList<ChannelModel>>> entrySet = SECTION_ITEMS
                .entrySet();
        Iterator<Map.Entry<String, ArrayList<ChannelModel>>> iterator = entrySet
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<ChannelModel>> entry = iterator.next();
            ArrayList<ChannelModel> reports = entry.getValue();
            count += reports.size();
            if (position < count) {
                return type;
            } else {
                type = type + 1;
            }
        }
        return -1;
    }

    /**
     * This method returns header based on section
     * @param sectionIndex specific section
     * @return header based on corresponding section
     */
    @Override
    protected String getHeaderForSection(int sectionIndex) {
        return SECTION_HEADER.get(sectionIndex);
    }

    /**
     * This method binds data into view
     * @param view item view
     * @param position which element need to bind data
     */
    @Override
    protected void bindView(View view, int position) {

        try{
        ChannelModel item =  (ChannelModel) this.getItem(position);

            if(item != null){
                NetworkImageView iv_channel_logo = (NetworkImageView) view.findViewById(R.id.iv_channel_logo);
                iv_channel_logo.setImageUrl(item.channel_image, NexgTvApplication.getInstance().getImageLoader());
                iv_channel_logo.setTag(item);
                view.setOnClickListener(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        NetworkImageView iv_channel_logo = (NetworkImageView) view.findViewById(R.id.iv_channel_logo);
        ChannelModel tag = (ChannelModel) iv_channel_logo.getTag();
    }


}
