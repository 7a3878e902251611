/*
 * Maps a pack-listing response (error code and message, a group pack, SKU entries and the pack
 * list), and Jackson skips any JSON property not declared here.
 */
package com.lorrilix.nexgtv.models;

import com.lorrilix.nexgtv.payment.model.GoogleSkuidModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackResponseModel {
    public int error_code;
    public GroupModel groupPack;
    public String error_message;
    public String last_updated_time;
    public String country_code;
    public String extra_string;
    public String isJunotelUser="0";
    /**
     * Starts empty, so it is non-null when the response leaves it out.
     */
    public ArrayList<GoogleSkuidModel> SKUID=new ArrayList<>();
    public List<PackModel> result = new ArrayList<>();

}
