/*
 * Describes one category row for the home screen: identifying and display strings, a total asset
 * count and the list of ItemModel assets, all bound by Jackson through setters with unknown keys
 * ignored.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeCategorySectionModel  {

    String _id;
    String category_type;
    String category_name;
    String category_image;
    String category_code;
    String category_disp_type;
    /**
     * An int read from the response that defaults to 0 when absent; nothing ties it to
     * assets.size(), so it is the count reported in the JSON rather than the number of loaded
     * items.
     */
    int assets_total_cnt;

    /**
     * Not initialized, so getAssets returns null when the key is missing and callers iterating it
     * should check for null.
     */
    ArrayList<ItemModel> assets;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public String getCategory_code() {
        return category_code;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    public String getCategory_disp_type() {
        return category_disp_type;
    }

    public void setCategory_disp_type(String category_disp_type) {
        this.category_disp_type = category_disp_type;
    }

    public int getAssets_total_cnt() {
        return assets_total_cnt;
    }

    public void setAssets_total_cnt(int assets_total_cnt) {
        this.assets_total_cnt = assets_total_cnt;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model.
     */
    public ArrayList<ItemModel> getAssets() {
        return assets;
    }

    public void setAssets(ArrayList<ItemModel> assets) {
        this.assets = assets;
    }
}
