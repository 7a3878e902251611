/*
 * Wraps a series detail response: asset detail, error fields, season count and a plan that starts
 * as null.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeriesAssetModel implements Serializable {

    public AssetDetailPageModel result;
    public int error_code;
    public String error_string;
    public int seasoncnt;
    public Plan plan = null;
}
