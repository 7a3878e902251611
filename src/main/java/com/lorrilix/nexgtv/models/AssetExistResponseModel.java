/*
 * Response wrapper pairing an error code and message with a list of AssetExistModel entries; the
 * list starts empty, so an absent result key leaves it empty instead of null.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetExistResponseModel implements Serializable {

    public int error_code;

    public String error_message;

    public List<AssetExistModel> result=new ArrayList<>();

}
