/*
 * Holds one VOD category section and its asset list, read-only from outside this package. The
 * fields are package-private and only getters exist, so values come from deserialization or
 * package code, and unknown keys are skipped.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VodCategorySectionModel {
    String _id;
    String category_type;
    String category_name;
    String tvshow_image;
    String tvshow_channel;
    String category_disp_type;
    String category_code;
    int assets_total_cnt;
    ArrayList<ItemModel> assets;

    public String get_id() {
        return _id;
    }

    public String getCategory_type() {
        return category_type;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getTvshow_image() {
        return tvshow_image;
    }

    public String getTvshow_channel() {
        return tvshow_channel;
    }

    public String getCategory_disp_type() {
        return category_disp_type;
    }

    public String getCategory_code() {
        return category_code;
    }

    public int getAssets_total_cnt() {
        return assets_total_cnt;
    }

    /**
     * Returns the list itself, not a copy, and null when assets was absent. assets_total_cnt is
     * read separately and is not derived from this list's size.
     */
    public ArrayList<ItemModel> getAssets() {
        return assets;
    }


}
