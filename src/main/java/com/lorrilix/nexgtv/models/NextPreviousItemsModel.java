/*
 * Serializable item model read from JSON with unknown keys skipped, holding charge, image, text,
 * timing, asset, episode and pack-status data for one next or previous item. Each field is
 * package-private and reached through its own getter and setter, and most fields are declared in
 * groups below the accessors that use them, which Java allows. No accessor checks or converts its
 * value, so whatever is set, including null, is exactly what the getter returns later.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NextPreviousItemsModel implements Serializable
{

    /**
     * Unlike the other strings, declared above its accessors; like them, it stays null until set
     * or mapped.
     */
    String charge_code;

    public String getCharge_code() {
        return charge_code;
    }

    /**
     * Setters overwrite without checks and accept null.
     */
    public void setCharge_code(String charge_code) {
        this.charge_code = charge_code;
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

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getGenre_text() {
        return genre_text;
    }

    public void setGenre_text(String genre_text) {
        this.genre_text = genre_text;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getContent_availability() {
        return content_availability;
    }

    public void setContent_availability(String content_availability) {
        this.content_availability = content_availability;
    }

    public String getSeek_bar_code() {
        return seek_bar_code;
    }

    public void setSeek_bar_code(String seek_bar_code) {
        this.seek_bar_code = seek_bar_code;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getAsset_mongo_id() {
        return asset_mongo_id;
    }

    public void setAsset_mongo_id(String asset_mongo_id) {
        this.asset_mongo_id = asset_mongo_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLast_video_play_id() {
        return last_video_play_id;
    }

    public void setLast_video_play_id(String last_video_play_id) {
        this.last_video_play_id = last_video_play_id;
    }

    /**
     * Main group of string fields backing the accessors above; each starts null and is returned
     * unchanged by its getter.
     */
    String image;
    String image_cloudfront_url;
    String synopsis;
    String genre_text;
    String languages;
    String content_availability;
    String seek_bar_code;
    /**
     * Start, duration and stop are plain strings, so no time parsing happens here and nothing
     * checks that stop comes after start.
     */
    String start;
    String duration;
    String stop;
    String asset_mongo_id;
    String name;
    String code;
    String type;
    String last_video_play_id;

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }

    public String getSeason_id() {
        return season_id;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public String getSeason_no() {
        return season_no;
    }

    public void setSeason_no(String season_no) {
        this.season_no = season_no;
    }

    public String getEpisode_no() {
        return episode_no;
    }

    public void setEpisode_no(String episode_no) {
        this.episode_no = episode_no;
    }

    /**
     * Show, season and episode identifiers stay strings, so if callers compare them as text, 10
     * sorts before 2.
     */
    String show_id;
    String season_id;
    String season_no;
    String episode_no;

    /**
     * Returns 0 until set, because the backing field is an int.
     */
    public int getIs_pack_active() {
        return is_pack_active;
    }

    public void setIs_pack_active(int is_pack_active) {
        this.is_pack_active = is_pack_active;
    }

    /**
     * Int rather than boolean; no accessor limits it to 0 or 1, so any value set is stored as is.
     */
    int is_pack_active;
}
