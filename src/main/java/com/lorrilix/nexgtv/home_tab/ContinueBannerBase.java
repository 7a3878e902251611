/*
 * Maps the continue-watching answer: error_code, the list of Result rows, and the nested
 * banner_result object as a BannerResult, with unknown keys ignored.
 */
package com.lorrilix.nexgtv.home_tab;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** TAB_DATA call=continuewatching answer: the continue-watching rail and the tab's banners. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContinueBannerBase {

    @JsonProperty("error_code")
    private int errorCode;
    @JsonProperty("result")
    private List<Result> result;
    /**
     * Stays null when the answer has no banner_result key.
     */
    @JsonProperty("banner_result")
    private BannerResult bannerResult;

    public int getErrorCode() {
        return errorCode;
    }

    public List<Result> getResult() {
        return result;
    }

    public BannerResult getBannerResult() {
        return bannerResult;
    }
}
