package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A day of the catch-up EPG: the date as shown, and as sent back (epgdate).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DateModel {

    @JsonProperty("date")
    private String date;
    @JsonProperty("basic_date")
    private String basicDate;

    @JsonProperty("date")
    public String getDate() {
        return date;
    }

    @JsonProperty("basic_date")
    public String getBasicDate() {
        return basicDate;
    }
}
