/*
 * Jackson model for a TV show's season listing: status fields, show identity and a list of
 * per-season results. JSON keys with no matching property go to the any-setter's map, and the
 * any-getter writes them back as top-level keys.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TvShowSeasonModel implements Serializable {
    private int error_code;
    private String last_updated_time;
    private String error_message;
    public String show_id;
    public String name;
    public String channel_logo;
    public List<String> tvshow_keywords_name;
    private String count;
    /**
     * Starts as an empty list, so getResult returns an empty list rather than null when the JSON
     * has no result key.
     */
    private List<TvShowSeasonResultModel> result = new ArrayList<>();
    /**
     * Kept out of serialization as a nested object; its entries are flattened out through the
     * any-getter.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public int getError_code() {
        return error_code;
    }

    public String getLast_updated_time() {
        return last_updated_time;
    }
    public String getError_message() {
        return error_message;
    }
    public List<TvShowSeasonResultModel> getResult() {
        return result;
    }
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated key replaces the earlier value.
        this.additionalProperties.put(name, value);
    }
}
