/*
 * Carries one season item bound from JSON by Jackson or Gson, with unknown keys skipped. Most
 * values are kept as raw strings, including noOfView and the split hours, min and sec, so any
 * numeric use must parse them. Every public field except _id also has a getter and setter whose
 * derived property name matches the field, so direct field access and the accessors read and write
 * the same state. Only seek_bar_data lives in a private field. The class implements Serializable,
 * so Java serialization of an instance also needs DownloadUrls and SeekBarData to be serializable
 * whenever those fields are set.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TvShowSeasonItemModel implements Serializable {
    /**
     * The only field without a getter or setter, so it is read and written directly.
     */
    public String _id;
    public String no;
    public String image_public_id;
    public String synopsis;
    public String name;
    public String content_id;
    public String image;
    /**
     * The duration parts are stored separately as strings and stay null whenever their keys are
     * missing, so parse them with a null check.
     */
    public String hours;
    public String min;
    public String sec;
    public String size;
    public String content_availability ;
    public String languages;
    public String genre_text;
    /**
     * Unlike the show model, this field has no default and is null when the key is absent.
     */
    public String download_rights;
    public String code ;
    public String trailor ;
    public String show_id ;
    public String ad_status ;
    /**
     * Bound from a nested JSON object into DownloadUrls, and null when the key is missing.
     */
    public DownloadUrls download_url;
    /**
     * Mapped from the camelCase key noOfView, unlike the snake_case keys around it.
     */
    public String noOfView ;
    public String charge_code ;
    public String image_cloudfront_url;
    /**
     * season_id, season_no and season_number are separate keys with no syncing between them, so
     * each setter changes only its own field.
     */
    public String season_id ;
    public String season_no ;
    public String type ;
    public String ref_code;
    /**
     * A primitive, so a missing key leaves 0 rather than null; test it against 0, not null.
     */
    public int is_pack_active;
    public String asset_mongo_id;
    public String season_number ;
    public String hide_tag;
    public String thumbnail_cloudfront_url;
    public String thumbnail;

    public String getNoOfView() {
        return noOfView;
    }

    public void setNoOfView(String noOfView) {
        this.noOfView = noOfView;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Jackson lowercases the leading letter of the accessor name, giving charge_code, so this pair
     * binds to the same key as the field; the other snake_case accessors work the same way.
     */
    public String getCharge_code() {
        return charge_code;
    }

    public void setCharge_code(String charge_code) {
        this.charge_code = charge_code;
    }

    /**
     * Both annotations bind this private field to the key seek_bar_data, one for Gson and one for
     * Jackson. For Jackson the rename also covers getSeekBarData and setSeekBarData, which would
     * otherwise expose the name seekBarData.
     */
    @SerializedName("seek_bar_data")
    @JsonProperty("seek_bar_data")
    private SeekBarData seekBarData;

    public String getSeason_number() {
        return season_number;
    }

    public void setSeason_number(String season_number) {
        this.season_number = season_number;
    }

    public String getSeason_id() {
        return season_id;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_cloudfront_url() {
        return image_cloudfront_url;
    }

    public void setImage_cloudfront_url(String image_cloudfront_url) {
        this.image_cloudfront_url = image_cloudfront_url;
    }

    public String getImage_public_id() {
        return image_public_id;
    }

    public void setImage_public_id(String image_public_id) {
        this.image_public_id = image_public_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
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

    public String getContent_availability() {
        return content_availability;
    }

    public void setContent_availability(String content_availability) {
        this.content_availability = content_availability;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getGenre_text() {
        return genre_text;
    }

    public void setGenre_text(String genre_text) {
        this.genre_text = genre_text;
    }

    public String getDownload_rights() {
        return download_rights;
    }

    public void setDownload_rights(String download_rights) {
        this.download_rights = download_rights;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTrailor() {
        return trailor;
    }

    public void setTrailor(String trailor) {
        this.trailor = trailor;
    }

    public String getAd_status() {
        return ad_status;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    /**
     * Returns the stored object itself, so changes made through it alter this item.
     */
    public DownloadUrls getDownload_url() {
        return download_url;
    }

    public void setDownload_url(DownloadUrls download_url) {
        this.download_url = download_url;
    }

    public String getAsset_mongo_id() {
        return asset_mongo_id;
    }

    public void setAsset_mongo_id(String asset_mongo_id) {
        this.asset_mongo_id = asset_mongo_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Null when the JSON carried no seek_bar_data.
     */
    public SeekBarData getSeekBarData() {
        return seekBarData;
    }

    public void setSeekBarData(SeekBarData seekBarData) {
        this.seekBarData = seekBarData;
    }

    public String getSeason_no() {
        return season_no;
    }

    public void setSeason_no(String season_no) {
        this.season_no = season_no;
    }

    public String getRef_code() {
        return ref_code;
    }

    public void setRef_code(String ref_code) {
        this.ref_code = ref_code;
    }

    /**
     * Returns 0 when is_pack_active was missing from the input.
     */
    public int getIs_pack_active() {
        return is_pack_active;
    }

    public void setIs_pack_active(int is_pack_active) {
        this.is_pack_active = is_pack_active;
    }

    public String getHide_tag() {
        return hide_tag;
    }

    public void setHide_tag(String hide_tag) {
        this.hide_tag = hide_tag;
    }

    public String getThumbnail_cloudfront_url() {
        return thumbnail_cloudfront_url;
    }

    public void setThumbnail_cloudfront_url(String thumbnail_cloudfront_url) {
        this.thumbnail_cloudfront_url = thumbnail_cloudfront_url;
    }
}
