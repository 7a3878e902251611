/*
 * Maps a JSON category response holding category items, error code and message, update time and
 * count; keys without a matching property go into a side map that is written back out at top
 * level.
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
public class CategoriesModel implements Serializable {

    /**
     * Starts empty, not null, so addDataToList can append pages before any JSON fills it.
     */
    private List<CategoriesContentModel> result=new ArrayList<>();

    private int error_code;

    private String last_updated_time;

    private String error_message;

    public int count;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public List<CategoriesContentModel> getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }

    public String getLast_updated_time() {
        return last_updated_time;
    }

    public String getError_message() {
        return error_message;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Appends in order, keeping existing items and duplicates; a null list makes addAll throw.
     */
    public void addDataToList(List<CategoriesContentModel> categories) {


        this.result.addAll(categories);

    }
}
