/*
 * Maps a banner's asset object from JSON. HomeBannerPagerAdapterTabs hands its type, code and
 * charge code to MainActivity.assetDetailsPage when the banner is tapped.
 */
package com.lorrilix.nexgtv.home_tab;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The asset a banner opens (landing page "__asset"). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerAsset {

    @JsonProperty("type")
    private String type;
    @JsonProperty("code")
    private String code;
    @JsonProperty("charge_code")
    private String chargeCode;

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getChargeCode() {
        return chargeCode;
    }
}
