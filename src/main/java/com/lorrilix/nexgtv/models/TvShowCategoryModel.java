/*
 * Holds a categorised show listing (error fields, a category count, a banner and the category
 * sections), which callers can extend.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TvShowCategoryModel {


    private int error_code;
    private String error_string;
    private int count;
    /**
     * Has no initial list, so it is null until set, and addDataToList throws NullPointerException
     * before that.
     */
    ArrayList<TvShowCategorySectionModel> result;
    public BannerModel banner_result;

    public ArrayList<TvShowCategorySectionModel> getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public int getCatcount() {
        return count;
    }

    public void addDataToList(List<TvShowCategorySectionModel> list) {
        result.addAll(list);
    }
}
