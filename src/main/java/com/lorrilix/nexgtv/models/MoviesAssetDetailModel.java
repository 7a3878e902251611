/*
 * JSON response for movie asset detail: error fields, season count, the detail result, and a plan
 * that starts null.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MoviesAssetDetailModel {

    public int seasoncnt;
    public int error_code;
    public String error_string;
    public AssetDetailPageModel result;
    public Plan plan=null;

}
