/*
 * Holds a banner read from JSON: its image URL and CloudFront image URL, plus the type, code and
 * charge code of the asset it opens. Unknown keys are ignored, and being Serializable it can be
 * put in an Intent or Bundle.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerItemModel implements Serializable {

    String image;
    String image_cloudfront_url;
    String type;
    String code;
    String charge_code;

    public String getImage() {
        return image;
    }

    public String getImage_cloudfront_url() {
        return image_cloudfront_url;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getCharge_code() {
        return charge_code;
    }
}
