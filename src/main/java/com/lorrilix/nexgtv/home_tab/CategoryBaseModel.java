package com.lorrilix.nexgtv.home_tab;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** TAB_DATA call=index answer: a page of a tab's rails (or one category with a page of its items). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryBaseModel {

    @JsonProperty("error_code")
    private int errorCode;
    @JsonProperty("total_count")
    private int total_count;
    @JsonProperty("result")
    private List<Result> result;

    public int getErrorCode() {
        return errorCode;
    }

    public int getTotal_count() {
        return total_count;
    }

    public List<Result> getResult() {
        return result;
    }
}
