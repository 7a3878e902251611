/*
 * Holds one parsed season response for Jackson: an error code and error text, a count, and two
 * lists of SeasonModel items read from the "season" and "result" keys. Unknown JSON keys are
 * skipped instead of failing the parse. The accessors are plain field access with no checks.
 */
package com.lorrilix.nexgtv.seasons;

import com.lorrilix.nexgtv.models.SeasonModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeasonBaseModel
{

    @JsonProperty("error_code")
    private String errorCode;
    @JsonProperty("count")
    private Integer count;
    @JsonProperty("error_string")
    private String errorString;
    /**
     * Both lists start null and are filled only when the JSON carries the matching key, so callers
     * must check for null before iterating either one.
     */
    @JsonProperty("season")
    private List<SeasonModel> season = null;

    @JsonProperty("result")
    private List<SeasonModel> result = null;

    @JsonProperty("error_code")
    public String getErrorCode() {
        return errorCode;
    }

    @JsonProperty("error_code")
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @JsonProperty("count")
    public Integer getCount() {
        return count;
    }

    @JsonProperty("count")
    public void setCount(Integer count) {
        this.count = count;
    }

    @JsonProperty("error_string")
    public String getErrorString() {
        return errorString;
    }

    @JsonProperty("error_string")
    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    @JsonProperty("result")
    public List<SeasonModel> getResult() {
        return result;
    }

    @JsonProperty("result")
    public void setResult(List<SeasonModel> result) {
        this.result = result;
    }

    /**
     * This getter has no annotation of its own, but its name matches the field's "season"
     * property, so Jackson binds it together with the field.
     */
    public List<SeasonModel> getSeason() {
        return season;
    }


    public void setSeason(List<SeasonModel> season) {
        this.season = season;
    }

}
