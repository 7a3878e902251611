/*
 * VOD category response: status fields, a count read through getCatcount, and the category
 * sections in result, to which further pages can be appended.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VodCategoryModel {
    private int error_code;
    private String error_string;
    @JsonProperty("count")
    private int count;
    /**
     * Not initialised, so it stays null unless the parsed JSON had a result key. addDataToList
     * needs that.
     */
    ArrayList<VodCategorySectionModel> result;

    public ArrayList<VodCategorySectionModel> getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_string() {
        return error_string;
    }

    /**
     * Returns the value mapped from the JSON key count, even though the getter name differs from
     * the key.
     */
    public int getCatcount() {
        return count;
    }

    public void addDataToList(List<VodCategorySectionModel> catList){
        result.addAll(catList);

    }
}
