/*
 * Describes one category section: identifiers, display fields and a list of items. The getters
 * that read these fields do not all share the names of the fields behind them.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)

public class TvShowCategorySectionModel {
    String _id;
    String category_name;
    String tvshow_image;
    String tvshow_channel;
    String category_type;
    String category_disp_type;
    String genre_id;

    int assets_total_cnt;
    ArrayList<ItemModel> assets;

    public String getGenre_id() {
        return genre_id;
    }

    public void setGenre_id(String genre_id) {
        this.genre_id = genre_id;
    }

    public String get_Id() {
        return _id;
    }

    public String getCategory_type() {
        return category_type;
    }

    public String getCategory_name() {
        return category_name;
    }

    /**
     * Returns tvshow_image under the category name, and getCategory_code likewise returns
     * tvshow_channel.
     */
    public String getCategory_image() {
        return tvshow_image;
    }

    public String getCategory_code() {
        return tvshow_channel;
    }

    public String getCategory_disp_type() {
        return category_disp_type;
    }

    /**
     * This count is stored, not computed from the size of assets.
     */
    public int getAssets_total_cnt() {
        return assets_total_cnt;
    }

    /**
     * Returns the list itself, or null when it was never set.
     */
    public ArrayList<ItemModel> getAssets() {
        return assets;
    }
}
