/*
 * Holds one asset record as parsed from JSON: identifier, type, timing and rights strings, plus
 * season and show details held in two inner classes. All state is plain strings or those two
 * nested objects. Matching getter and setter pairs store and return each value unchanged, with no
 * checks or conversion. The class and both inner classes are Serializable, and Jackson skips
 * unknown JSON properties.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecentlyWatchedModel implements Serializable {

    /**
     * This field is public and also reachable through getDownload_rights and setDownload_rights,
     * and both routes touch the same field.
     */
    public String download_rights;
    String type;
    Season season;
    TVShow tvshow;
    String name;
    String hours;
    String min;
    String sec;
    String code;
    String charge_code;
    String content_type;
    /**
     * Kept as text, and nothing in this class parses it or checks it against duration.
     */
    String remaining_time;
    String thumbnail;
    String genre_text;
    String start;
    String stop;
    /**
     * Stored as given. Unlike QuickyModel and ShowModel, getDuration here returns this string
     * instead of computing one from hours and min.
     */
    String duration;
    String content_availability;
    String content_id;
    /**
     * show_id and season_id are stored apart from the tvshow and season objects, and no code here
     * keeps them in step.
     */
    String show_id;
    String season_id;
    String no;
    String asset_mongo_id;

    public String getDownload_rights() {
        return download_rights;
    }

    public void setDownload_rights(String download_rights) {
        this.download_rights = download_rights;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the nested object itself, so changes made through it show up in this model.
     */
    public Season getSeason() {
        return season;
    }

    /**
     * Stores the reference given, null included.
     */
    public void setSeason(Season season) {
        this.season = season;
    }

    public TVShow getTvshow() {
        return tvshow;
    }

    public void setTvshow(TVShow tvshow) {
        this.tvshow = tvshow;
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

    /**
     * hours, min and sec are three separate strings, and no method here combines them.
     */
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCharge_code() {
        return charge_code;
    }

    public void setCharge_code(String charge_code) {
        this.charge_code = charge_code;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(String remaining_time) {
        this.remaining_time = remaining_time;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getGenre_text() {
        return genre_text;
    }

    public void setGenre_text(String genre_text) {
        this.genre_text = genre_text;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getContent_availability() {
        return content_availability;
    }

    public void setContent_availability(String content_availability) {
        this.content_availability = content_availability;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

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

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * This is a non-static inner class. Each instance holds a reference to its enclosing
     * RecentlyWatchedModel, so one is created as outer.new Season(), and Java serialization of it
     * also writes that enclosing model.
     */
    public class Season implements Serializable {

        String season_number;

        public String getSeason_number() {
            return season_number;
        }

        public void setSeason_number(String season_number) {
            this.season_number = season_number;
        }
    }

    /**
     * This is an inner class like Season, with the same tie to the enclosing model, and it keeps
     * an access code beside the show name.
     */
    public class TVShow implements Serializable {

        String tvshow_name;

        String access_code;

        public String getTvshow_name() {
            return tvshow_name;
        }

        public void setTvshow_name(String tvshow_name) {
            this.tvshow_name = tvshow_name;
        }

        public String getAccess_code() {
            return access_code;
        }

        public void setAccess_code(String access_code) {
            this.access_code = access_code;
        }

    }
}
