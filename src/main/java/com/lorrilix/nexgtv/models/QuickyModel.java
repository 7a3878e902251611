/*
 * Carries one content item as parsed from JSON, with its identifiers, images, rights, timing and
 * stream fields. It derives two display values from these fields: a duration from hours and min,
 * and a comma-joined pack list. Unknown JSON properties are skipped.
 */
package com.lorrilix.nexgtv.models;

import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickyModel {
    public String asset_cat_type;
    public String cloud_image;
    public String type;
    public String _id;
    public String ctype;
    public String code;
    public String category_name;
    public String duration;
    public String is_adult;
    public String languages;
    public String url;
    public String asset_mongo_id;
    public String image_public_id;
    public String synopsis;
    public String name;
    public String content_type;
    public String content_id;
    public String trailor;
    public String download_rights;
    public String hours;
    public String noOfView;
    public String international_rights;
    public String content_availability;
    public String charge_code;
    public String release_date;
    public String image;

    public String videoid;
    String dur;
    String progtime;
    String progdate;
    String remaining_time;
    String channel_id;
    String thumbnail;
    String title;
    String logo;
    String logo_epg;
    public String start;
    public String stop;
    String epgid;
    String channel;
    String original_url;
    String ad_status;
    public String min;
    public String sec;
    String channel_logo;
    String is_pack_assigned;
    String nextTitle;
    public String epg_id;
    String channel_logo_epg;
    String channel_logo_id;

    public String end_timestamp;

    public List<BitFrameModel> bit_frame;

    public List<String> pack = null;

    /**
     * AppUtils builds this from hours and min, and the duration field plays no part.
     */
    public String getDuration() {
        return AppUtils.getDuration(hours,min);
    }


    /**
     * Joins the pack entries with commas and no spaces. For example, ["A", "B", "C"] gives "A,B,C"
     * and ["A"] gives "A", while a null or empty list gives an empty string.
     */
    public String getPacks() {
        // This local shadows the field, which is why the list is reached as this.pack.
        String pack = "";
        if (this.pack != null) {
            for (int i = 0; i < this.pack.size(); i++) {
                // A comma follows every entry except the last.
                if (this.pack.size() - 1 > i) {
                    pack = pack + this.pack.get(i) + ",";
                } else {
                    pack = pack + this.pack.get(i);
                }
            }
        }
        return pack;
    }
}
