package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The GET_EPG answer: a channel's programmes of a day and the days that can be picked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEPGModel {

    @JsonProperty("error_code")
    private String errorCode;
    @JsonProperty("result")
    private List<EPGResultModel> result = null;
    @JsonProperty("date_list")
    private List<DateModel> dateList = null;

    @JsonProperty("error_code")
    public String getErrorCode() {
        return errorCode;
    }

    @JsonProperty("result")
    public List<EPGResultModel> getResult() {
        return result;
    }

    @JsonProperty("date_list")
    public List<DateModel> getDateList() {
        return dateList;
    }
}
