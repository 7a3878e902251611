/*
 * One entry of an asset-exists result: a code, a status and a charge code, all strings, with
 * unknown keys ignored.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetExistModel {
    public String code;

    public String status;

    public String charge_code;

}
