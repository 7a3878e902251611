/*
 * JSON response for live TV categories: an error code and string, a category count and a list of
 * section models, with unknown keys skipped; addDataToList appends more sections to that same
 * list.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveTvCategoryModel {

    int error_code;
    String error_string;
    int catcount;
    ArrayList<LiveTvCategorySectionModel> result;

    public ArrayList<LiveTvCategorySectionModel> getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public int getCatcount() {
        return catcount;
    }

    /**
     * Appends in the given order and keeps duplicates; result must already be non-null, or addAll
     * throws NullPointerException.
     */
    public void addDataToList(List<LiveTvCategorySectionModel> addList) {
        result.addAll(addList);
    }
}
