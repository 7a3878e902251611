/*
 * Serializable offline download entry mapped from JSON, carrying download urls, episode details,
 * size and progress strings and local UI flags; getDuration formats only hour and min, leaving sec
 * unused.
 */
package com.lorrilix.nexgtv.models;

import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OfflineModel implements Serializable {
    public String ref_code;
    public String type;
    public DownloadUrls download_url;
    public String code;
    public String title;
    public String image;
    public String thumbnail_cloudfront_url;
    public String episode_no;
    public String season_no;
    public String hour;
    public String min;
    public String sec;
    public String asset_mongo_id;
    public String size;
    /**
     * Primitive flag starting false; isSelected below is a boxed Boolean that also starts false
     * but can be set to null.
     */
    public boolean isCheckBoxSelected;
    public Boolean isSelected=false;
    public String total_episode;
    public String isEdit;
    public String status;
    public String url;
    public String download_status;
    public String content_availability;
    public String percent;
    public String sizeFloat;
    public String download_size;
    public boolean isSwipe;
    public String getDuration(){
        return AppUtils.getDuration(hour,min);
    }
}
