/*
 * JSON-mapped live TV category section with descriptive category strings, a genre id, a total
 * asset count and the list of ItemModel assets, read through getters only and with unknown keys
 * skipped.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveTvCategorySectionModel {

    String category_type;
    String category_name;
    String category_image;
    String category_code;
    String category_disp_type;
    public String genre_id;
    /**
     * Held apart from assets, so it can differ from assets.size(); it is 0 until a value is set.
     */
    int assets_total_cnt;
    ArrayList<ItemModel> assets;

    public String getGenre_id() {
        return genre_id;
    }

    public String getCategory_type() {
        return category_type;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getCategory_code() {
        return category_code;
    }

    public String getCategory_disp_type() {
        return category_disp_type;
    }

    public int getAssets_total_cnt() {
        return assets_total_cnt;
    }

    public ArrayList<ItemModel> getAssets() {
        return assets;
    }
}
