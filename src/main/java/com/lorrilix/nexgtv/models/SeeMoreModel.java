/*
 * Holds a paged item listing (error code and string, a count, and the items), which callers can
 * extend.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeeMoreModel {

    int error_code;
    int count;
    String error_string;
    ArrayList<ItemModel> result = new ArrayList<>();

    public int getError_code() {
        return error_code;
    }

    public int getCount() {
        return count;
    }

    public String getError_string() {
        return error_string;
    }

    public ArrayList<ItemModel> getResult() {
        return result;
    }

    /**
     * Appends to the existing items without clearing, so repeated calls accumulate, and count is
     * not updated.
     */
    public void addDataToList(List<ItemModel> list) {
        result.addAll(list);
    }
}
