/*
 * Deserializes a banner response through plain getters and setters over package-private fields: an
 * error string and code, a total count and the list of banner items. Keys the class does not
 * declare are ignored.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeBannerModel implements Serializable {

   String error_string;
   String error_code;
   /**
    * An int, so a missing totalCount reads as 0; it is stored as given and is not checked against
    * the size of banner.
    */
   int totalCount;
   /**
    * Not initialized, so getBanner returns null when the response has no banner key; callers must
    * check before iterating.
    */
   ArrayList<BannerItemModel> banner;

    public String getError_string() {
        return error_string;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<BannerItemModel> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerItemModel> banner) {
        this.banner = banner;
    }
}
