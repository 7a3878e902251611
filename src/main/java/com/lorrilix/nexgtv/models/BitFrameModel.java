/*
 * Holds four strings from JSON (code, bit_frame, url and livetv_code) with getters for all but
 * code; unknown keys are ignored.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BitFrameModel {

    public String code;

    public String bit_frame;

    public String url;

    public String livetv_code;

    public String getBit_frame() {
        return bit_frame;
    }


    public String getLivetv_code() {
        return livetv_code;
    }

    public String getUrl() {
        return url;
    }

}
