/*
 * Carries one voucher's JSON fields plus a local selection flag; unknown keys are ignored, and the
 * class is Serializable so instances can be passed as serialized data.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AllVoucherModel implements Serializable {
    public String voucher_name;

    public String brand_name;

    public String voucher_image;

    public String voucher_code;

    public String terms_condition;

    public String deal_summary;

    public String validity_date;
    public String image_public_id;


    /**
     * Defaults to false when the JSON has no isSelect key.
     */
    public Boolean isSelect=false;

    public IdVoucherModel _id;
}
