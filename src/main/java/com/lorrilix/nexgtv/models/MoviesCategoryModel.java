/*
 * JSON response for movie categories with error fields, a category count, a list of section models
 * and a banner_result, skipping unknown keys; addDataToList extends the result list.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MoviesCategoryModel {

    private int error_code;
    private String error_string;
    private int catcount;
    ArrayList<MoviesCategorySectionModel> result;
    public BannerModel banner_result;

    public ArrayList<MoviesCategorySectionModel> getResult() {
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
     * Appends in order with duplicates kept; throws NullPointerException if result is null.
     */
    public void addDataToList(List<MoviesCategorySectionModel> addList) {
        result.addAll(addList);
    }
}
