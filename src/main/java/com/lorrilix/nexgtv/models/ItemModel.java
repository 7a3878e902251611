/*
 * Holds one content entry (live channel, programme or on-demand asset) as Jackson binds it from
 * JSON, and is Serializable so it can be passed whole between components. Jackson fills the public
 * fields directly, and most values, including numbers and times, are kept as strings. A few
 * methods derive display values from them. getDurations picks a formatter by type, getImage picks
 * the first non-blank image field, getPacks joins the pack list, and getShowProgress hands
 * progtime and duration to AppUtils.
 */
package com.lorrilix.nexgtv.models;

import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * JSON keys with no matching field are skipped instead of making deserialization throw, so the
 * fields below need not cover every key a response carries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemModel implements Serializable
{
    public String _id;
    public String content_id;
    public String code;
    public String name;
    public String duration;
    public String size;
    public String image;
    public String cloud_image;
    public String type;
    /**
     * May be null when the key is absent; getPacks treats null like an empty list.
     */
    public List<String> pack ;
    public String languages;
    public String playlist_asset_id;
    public DownloadUrls download_url;
    public String synopsis;
    public String start;
    public String stop;
    public String release_date;
    public String hours;
    public String min;
    public String sec;
    public String end_timestamp;
    public String channel_logo;
    public String asset_cat_type;
    public String channel_id;
    String remaining_time;
    public String asset_mongo_id;
    public String download_rights;
    public String image_public_id;
    public String content_availability;
    public String charge_code;
    public String noOfView;
    public String ad_status;
    /**
     * A primitive, so a missing key leaves it at 0 rather than null.
     */
    public int is_pack_assigned;
    public String trailor;
    public String dur;
    public String content_type;
    public String show_id;
    public String title;
    public String video_type;
    public String playingtype;
    public String progtime;
    public String progdate;
    public String logo;
    public String channel;
    public String category_name;
    public String epgid;
    public String original_url;
    public String nextTitle;
    public String logo_epg;
    public String channel_logo_epg;
    public String channel_logo_id;
    public String channel_name;
    public String epg_id;
    public String thumbnail;
    public String thumbnail_cloudfront_url;
    public String image_cloudfront_url;

    /**
     * The two cloudfront URLs are the only fields with setters, and getImage never reads them, so
     * a caller wanting them must use these accessors.
     */
    public String getThumbnail_cloudfront_url() {
        return thumbnail_cloudfront_url;
    }

    public void setThumbnail_cloudfront_url(String thumbnail_cloudfront_url) {
        this.thumbnail_cloudfront_url = thumbnail_cloudfront_url;
    }

    public String getImage_cloudfront_url() {
        return image_cloudfront_url;
    }

    public void setImage_cloudfront_url(String image_cloudfront_url) {
        this.image_cloudfront_url = image_cloudfront_url;
    }

    public String getDurations(){
        // The literal is the receiver, so a null type falls through to the else branch without an
        // exception.
        if("livetv".equalsIgnoreCase(type)) {
            // Live items format their single duration value, while everything else builds the text
            // from the separate hours, min and sec strings.
            return AppUtils.getShowDuration(duration);
        }else{
            return AppUtils.getDuration(hours,min,sec);
        }
    }

    // First non-blank image source in priority order, or null if none is set
    public String getImage() {
        // Order sets priority and trim only tests blankness. For example, logo_epg of "  " with
        // original_url of "a.jpg" returns "a.jpg", and a chosen value comes back untrimmed.
        if(logo_epg != null && logo_epg.trim().length() > 0) {
            return logo_epg;
        } else if(original_url != null && original_url.trim().length() > 0) {
            return original_url;
        } else if(logo != null && logo.trim().length() > 0) {
            return logo;
        } else if(thumbnail != null && thumbnail.trim().length() > 0) {
            return thumbnail;
        } else if(cloud_image != null && cloud_image.trim().length() > 0) {
            return cloud_image;
        } else if(image != null && image.trim().length() > 0) {
            return image;
        } else {
            // Reached only when all six candidates are null, empty or whitespace.
            return null;
        }
    }
    public String get_id() {
        return _id;
    }

    public String getCharge_code() {
        return charge_code;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getType() {
        return type;
    }

    public String getEpg_id() {
        return epg_id;
    }

    public String getCode() {
        return code;
    }

    public String getCloud_image() {
        return cloud_image;
    }

    public String getLanguages() {
        return languages;
    }

    public String getName() {
        return name;
    }

    public String getContent_availability() {
        return content_availability;
    }

    public String getAsset_cat_type() {
        return asset_cat_type;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getStart() {
        return start;
    }

    public String getStop() {
        return stop;
    }

    public String getRelease_date() {
        return release_date;
    }

    /**
     * Returns the raw stored value, unlike getDurations, which formats it.
     */
    public String getDuration() {
        return duration;
    }

    public String getHours() {
        return hours;
    }

    public String getMin() {
        return min;
    }

    public String getSec() {
        return sec;
    }

    public String getEnd_timestamp() {
        return end_timestamp;
    }

    public String getChannel_logo() {
        return channel_logo;
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public String getAsset_mongo_id() {
        return asset_mongo_id;
    }

    public String getDownload_rights() {
        return download_rights;
    }

    public String getImage_public_id() {
        return image_public_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getNoOfView() {
        return noOfView;
    }

    public String getAd_status() {
        return ad_status;
    }

    /**
     * Reads 0 both when the server sent 0 and when the key was missing.
     */
    public int getIs_pack_assigned() {
        return is_pack_assigned;
    }

    public String getTrailor() {
        return trailor;
    }

    public String getDur() {
        return dur;
    }

    public String getTitle() {
        return title;
    }

    public String getProgtime() {
        return progtime;
    }

    public String getProgdate() {
        return progdate;
    }

    public String getLogo() {
        return logo;
    }

    public String getChannel() {
        return channel;
    }

    public String getEpgid() {
        return epgid;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public String getNextTitle() {
        return nextTitle;
    }
    public String getLogo_epg() {
        return logo_epg;
    }

    public String getChannel_logo_epg() {
        return channel_logo_epg;
    }

    public String getChannel_logo_id() {
        return channel_logo_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getThumbnail() {
        return thumbnail;
    }
    /**
     * Joins pack entries with commas and no spaces. ["A","B","C"] gives "A,B,C", and null or an
     * empty list gives "".
     */
    public String getPacks(){

        String pValue="";

        if(pack!=null){
            for(int i=0;i<pack.size();i++){
                // True for every index but the last, so a separator follows each element except
                // the final one and no trailing comma is left.
                if(pack.size()-1 >i){
                    pValue=pValue+pack.get(i)+",";
                }else {
                    pValue=pValue+pack.get(i);
                }
            }
            return pValue;
        }
        return pValue;
    }
    /**
     * Passes progtime and duration unchanged to AppUtils, which does the whole calculation, so the
     * result's meaning and range depend on that method.
     */
    public int getShowProgress(){
        return AppUtils.getShowProgress(progtime,duration);

    }
}
