/*
 * Plain data holder for one trailer entry that Jackson fills from JSON objects with snake_case
 * keys. Each field and its getter and setter carry the same key, so reading and writing use
 * identical names. Instances are Serializable so that a list of them can travel in a fragment's
 * argument Bundle.
 */
package com.lorrilix.nexgtv.trailer_previews;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown keys in the payload are skipped rather than failing the parse, so only the thirteen
 * mapped keys are kept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewTrailer implements Serializable {

    @JsonProperty("trailer_status")
    private String trailerStatus;
    @JsonProperty("trailer_id")
    private String trailerId;
    @JsonProperty("trailer_title")
    private String trailerTitle;
    @JsonProperty("trailer_synopsis")
    private String trailerSynopsis;
    @JsonProperty("trailer_url")
    private String trailerUrl;
    /**
     * The duration is split across three string fields for hours, minutes and seconds. Nothing
     * here parses or checks them, so any conversion to numbers is left to callers, and a missing
     * key leaves that part null.
     */
    @JsonProperty("trailer_hrs")
    private String trailerHrs;
    @JsonProperty("trailer_min")
    private String trailerMin;
    @JsonProperty("trailer_sec")
    private String trailerSec;
    /**
     * This is a boxed Integer, so an absent or null priority stays null instead of defaulting to
     * 0. Unboxing it into an int without a null check would throw.
     */
    @JsonProperty("priority")
    private Integer priority;
    /**
     * Event start and end times are kept as raw strings in whatever format the JSON carries.
     */
    @JsonProperty("event_start_time")
    private String eventStartTime;
    @JsonProperty("event_end_time")
    private String eventEndTime;
    @JsonProperty("image")
    private String image;
    /**
     * Unlike the other keys, this one is bound only through the field annotation. Jackson links
     * the unannotated getter and setter below to the same property, so it still reads and writes
     * as image_cloudfront_url.
     */
    @JsonProperty("image_cloudfront_url")
    private String imageCloudfrontUrl;

    @JsonProperty("trailer_id")
    public String getTrailerId() {
        return trailerId;
    }

    @JsonProperty("trailer_id")
    public void setTrailerId(String trailerId) {
        this.trailerId = trailerId;
    }

    @JsonProperty("trailer_title")
    public String getTrailerTitle() {
        return trailerTitle;
    }

    @JsonProperty("trailer_title")
    public void setTrailerTitle(String trailerTitle) {
        this.trailerTitle = trailerTitle;
    }

    @JsonProperty("trailer_synopsis")
    public String getTrailerSynopsis() {
        return trailerSynopsis;
    }

    @JsonProperty("trailer_synopsis")
    public void setTrailerSynopsis(String trailerSynopsis) {
        this.trailerSynopsis = trailerSynopsis;
    }

    @JsonProperty("trailer_url")
    public String getTrailerUrl() {
        return trailerUrl;
    }

    @JsonProperty("trailer_url")
    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }

    @JsonProperty("trailer_hrs")
    public String getTrailerHrs() {
        return trailerHrs;
    }

    @JsonProperty("trailer_hrs")
    public void setTrailerHrs(String trailerHrs) {
        this.trailerHrs = trailerHrs;
    }

    @JsonProperty("trailer_min")
    public String getTrailerMin() {
        return trailerMin;
    }

    @JsonProperty("trailer_min")
    public void setTrailerMin(String trailerMin) {
        this.trailerMin = trailerMin;
    }

    @JsonProperty("trailer_sec")
    public String getTrailerSec() {
        return trailerSec;
    }

    @JsonProperty("trailer_sec")
    public void setTrailerSec(String trailerSec) {
        this.trailerSec = trailerSec;
    }

    @JsonProperty("priority")
    public Integer getPriority() {
        return priority;
    }

    @JsonProperty("priority")
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    @JsonProperty("event_start_time")
    public String getEventStartTime() {
        return eventStartTime;
    }

    @JsonProperty("event_start_time")
    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    @JsonProperty("event_end_time")
    public String getEventEndTime() {
        return eventEndTime;
    }

    @JsonProperty("event_end_time")
    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    @JsonProperty("image")
    public String getImage() {
        return image;
    }

    @JsonProperty("image")
    public void setImage(String image) {
        this.image = image;
    }


    public String getImageCloudfrontUrl() {
        return imageCloudfrontUrl;
    }

    public void setImageCloudfrontUrl(String imageCloudfrontUrl) {
        this.imageCloudfrontUrl = imageCloudfrontUrl;
    }

    @JsonProperty("trailer_status")
    public String getTrailerStatus() {
        return trailerStatus;
    }

    @JsonProperty("trailer_status")
    public void setTrailerStatus(String trailerStatus) {
        this.trailerStatus = trailerStatus;
    }

}
