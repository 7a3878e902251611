/*
 * Holds a deserialized channel response: an error code and message, a last-updated time string,
 * and results grouped as a list of ShowModel lists, with unknown JSON keys skipped.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AllChannelResponseModel {
    public int error_code;

    public String error_message;


    public String last_updated_time;



    /**
     * Starts empty, so a response without a result key yields no groups instead of null.
     */
    public List<List<ShowModel> > result = new ArrayList<>();



}
