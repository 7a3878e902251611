/*
 * Plain data holder for one preview clip that Jackson maps from snake_case JSON keys on both the
 * fields and the accessors, ignoring unknown keys. It is Serializable so that instances can be
 * stored through Java serialization, such as in a Bundle.
 */
package com.lorrilix.nexgtv.trailer_previews;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Preview implements Serializable {

    @JsonProperty("preview_id")
    private String previewId;
    @JsonProperty("preview_title")
    private String previewTitle;
    @JsonProperty("preview_url")
    private String previewUrl;
    /**
     * The status is a free-form string with no checked values, so any filtering by status happens
     * in the code that consumes it.
     */
    @JsonProperty("preview_status")
    private String previewStatus;

    @JsonProperty("preview_id")
    public String getPreviewId() {
        return previewId;
    }

    @JsonProperty("preview_id")
    public void setPreviewId(String previewId) {
        this.previewId = previewId;
    }

    @JsonProperty("preview_title")
    public String getPreviewTitle() {
        return previewTitle;
    }

    @JsonProperty("preview_title")
    public void setPreviewTitle(String previewTitle) {
        this.previewTitle = previewTitle;
    }

    @JsonProperty("preview_url")
    public String getPreviewUrl() {
        return previewUrl;
    }

    @JsonProperty("preview_url")
    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    @JsonProperty("preview_status")
    public String getPreviewStatus() {
        return previewStatus;
    }

    @JsonProperty("preview_status")
    public void setPreviewStatus(String previewStatus) {
        this.previewStatus = previewStatus;
    }

}
