/*
 * Maps a home content item whose public fields Jackson binds directly, ignoring unknown keys, and
 * adds derived getters that format durations and join pack names into one string.
 */
package com.lorrilix.nexgtv.models;

import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeModel {

    public String duration;
    public String min;
    public String sec;
    public String type;
    public String hours;
    public List<BitFrameModel> bit_frame;
    public String _id;
    public String code;
    public String ctype;
    public String thumbnail;
    public String url;
    public String name;
    public String videoid;
    public String image;
    public String isQuicky;
    public String synopsis;
    public String title;
    public String content_id;
    public String international_rights;
    public String content_availability;
    public String download_rights;
    public String trailor;
    public String rating;
    public String channel_logo;
    public String is_adult;
    public String channel_logo_epg;

    public String content_type;
    public String channel_logo_id;
    public String logo;
    public String image_public_id;
    public List<String> pack;

    /**
     * Ignores the raw duration field and formats hours and min through AppUtils; sec is not
     * passed. Because a getter outranks a field when Jackson writes the object, the duration key
     * is written with this formatted value.
     */
    public String getDuration() {
        return AppUtils.getDuration(this.hours, this.min);
    }

    /**
     * Formats the raw duration string, the value that getDuration does not read.
     */
    public String getShowDuration() {

        return AppUtils.getShowDuration(duration);
    }

    /**
     * Joins pack with commas and no trailing separator: for ["a","b","c"], i=0 and i=1 append the
     * item plus a comma and i=2, the last index, appends only "c", giving "a,b,c". A null or empty
     * list returns an empty string, and a null element is appended as the text null.
     */
    public String getPacks() {
        String packs = "";
        if (pack != null) {
            for (int i = 0; i < pack.size(); i++) {
                if (pack.size() - 1 > i)
                    packs = packs + pack.get(i) + ",";
                else
                    packs = packs + pack.get(i);

            }
        }
        return packs;
    }

    public String viewsCount;
}
