/*
 * Represents one asset shown in a home category row, filled by Jackson through setters for the
 * package-private fields and directly for the public ones, with unknown keys ignored. Apart from
 * plain accessors it offers getDurations, which picks one of two AppUtils formatters depending on
 * the type field: a live TV item formats the single duration string, while any other item passes
 * the separate hours, min and sec strings. Because getDurations is a public getter, Jackson also
 * writes a durations key when serializing this object, which calls the formatter and therefore
 * needs type to be set.
 */
package com.lorrilix.nexgtv.models;

import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeCategorySectionItemModel implements Serializable {

    /**
     * These package-private fields are reachable by Jackson only through their public setters and
     * getters below.
     */
    String _id;

    String category_name;
    String charge_code;
    String type;
    String epg_id;
    String code;

    String cloud_image;
    String languages;
    String name;
    String content_availability;
    String asset_cat_type;
    String synopsis;
    /**
     * start and stop are opaque strings; nothing here parses them or relates them to end_timestamp
     * or remaining_time.
     */
    String start;
    String  stop;

    /**
     * The duration string and the hours, min and sec strings are two separate representations;
     * getDurations reads only one of them depending on type, so the other may be left unset.
     */
    public String release_date;
    public String duration;
    public String hours;
    public String min;
    public String sec;

    public String end_timestamp;

    String channel_logo;
    /**
     * Stored as received and never recomputed from start, stop or end_timestamp.
     */
    String remaining_time;

    public String asset_mongo_id;
    public String download_rights;

    public String image_public_id;

    /**
     * Requires type to be non-null, since equalsIgnoreCase is called on it directly. Case is
     * ignored, so "LiveTV" and "LIVETV" both take the first branch; for type "movie" with hours
     * "1", min "30" and sec "0" the three-argument formatter is used and duration is not read.
     */
    public String getDurations() {
        if (type.equalsIgnoreCase("livetv")) {
            return AppUtils.getShowDuration(duration);
        }else
            return AppUtils.getDuration(this.hours, this.min,this.sec);

    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCharge_code() {
        return charge_code;
    }

    public void setCharge_code(String charge_code) {
        this.charge_code = charge_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEpg_id() {
        return epg_id;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCloud_image() {
        return cloud_image;
    }

    public void setCloud_image(String cloud_image) {
        this.cloud_image = cloud_image;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent_availability() {
        return content_availability;
    }

    public void setContent_availability(String content_availability) {
        this.content_availability = content_availability;
    }

    public String getAsset_cat_type() {
        return asset_cat_type;
    }

    public void setAsset_cat_type(String asset_cat_type) {
        this.asset_cat_type = asset_cat_type;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getRelease_date() {
        return release_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    /**
     * Returns the raw duration string; the formatted value comes from getDurations instead.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getSec() {
        return sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public String getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(String end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public String getChannel_logo() {
        return channel_logo;
    }

    public void setChannel_logo(String channel_logo) {
        this.channel_logo = channel_logo;
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(String remaining_time) {
        this.remaining_time = remaining_time;
    }

    public String getAsset_mongo_id() {
        return asset_mongo_id;
    }

    public void setAsset_mongo_id(String asset_mongo_id) {
        this.asset_mongo_id = asset_mongo_id;
    }

    public String getDownload_rights() {
        return download_rights;
    }

    public void setDownload_rights(String download_rights) {
        this.download_rights = download_rights;
    }

    public String getImage_public_id() {
        return image_public_id;
    }

    public void setImage_public_id(String image_public_id) {
        this.image_public_id = image_public_id;
    }
}
