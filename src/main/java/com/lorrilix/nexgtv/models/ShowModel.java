/*
 * Carries one programme or channel entry as parsed from JSON. It turns its progtime, duration,
 * hours and min strings into display values through AppUtils: a start-end time, an EPG-style
 * start-end time, a progress value, elapsed and total durations, and a comma-joined pack list.
 * Each derived value is recomputed on every call from the current fields, and nothing is cached.
 */
package com.lorrilix.nexgtv.models;

import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShowModel {
    public String id;
    public String image;
    public String image_public_id;
    public String type;
    public String livetv_type;
    public String title;
    public String url;
    public String channel;
    public String progtime;
    public String progdate;
    public List<BitFrameModel> bit_frame;
    public String content_id;
    public String channel_logo;
    public String channel_id;
    public String playingtype;
    public String name;
    public String logo;
    public String code;
    public String epg_id;
    public String isReminded;
    public String channel_logo_id;
    public String nextTitle;
    public String epgid;
    public String videoid;
    public String duration;
    public String channel_code;
    public String channel_logo_epg;
    public String epg_image_public_id;
    public String hours;
    public String min;
    public String sec;
    public String content_type;
    public String ctype;
    public String _id;
    public String rating;
    public String logo_epg;
    public String synopsis;
    /**
     * These are primitive longs, so they read 0 when the JSON omits them.
     */
    public long start_timestamp;
    public long end_timestamp;
    public String channel_image;
    public String channel_image_public_id;
    public String livetv_code;
    public String playlist_asset_id;
    public List<String> pack = null;
    public String channel_name;
    /**
     * Defaults to "free" when the response does not supply it.
     */
    public String content_availability="free";

    public String getStartTime() {
        return AppUtils.addTimeInterval(progtime, "0");
    }

    public String getEndTime() {
        return AppUtils.addTimeInterval(progtime, duration);
    }

    /**
     * The EPG pair uses a different AppUtils helper than getStartTime and getEndTime, again
     * passing "0" for the start, so getEpgTime and getShowTime come from separate helpers.
     */
    public String getEpgStartTime() {
        return AppUtils.getTimeIntervalForEPGAdapter(progtime, "0");
    }

    public String getEpgEndTime() {
        return AppUtils.getTimeIntervalForEPGAdapter(progtime, duration);
    }

    /**
     * Computed from progtime and duration alone, and the timestamp fields play no part.
     */
    public int getShowProgress() {
        return AppUtils.getShowProgress(progtime, duration);
    }

    public String getShowPassedDuration() {
        return AppUtils.getShowPassedDuration(progtime);
    }

    public String getShowDuration() {
        return AppUtils.getShowDuration(duration);
    }

    /**
     * Built from hours and min, not from the duration field that the time-window methods use.
     */
    public String getDuration() {
        return AppUtils.getDuration(hours,min);
    }


    public String getShowTime() {
        return getStartTime() + "-" + getEndTime();
    }

    public String getEpgTime() {
        return getEpgStartTime() + "-" + getEpgEndTime();
    }


    /**
     * Joins the same way as in QuickyModel: ["A", "B"] gives "A,B", and a null or empty list gives
     * an empty string.
     */
    public String getPacks() {
        String pack = "";
        if (this.pack != null) {
            for (int i = 0; i < this.pack.size(); i++) {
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
