package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/** A list answer of category sections (old home list, see-more pages of movies, series and channels). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeCategoryModel {

    int error_code;
    String error_string;
    ArrayList<HomeCategorySectionModel> result;

    public ArrayList<HomeCategorySectionModel> getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }
}
