package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A labelled span of a video (intro, credits...) the player offers to skip. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoLabel implements Serializable {

    private String start;
    private String end;
    private String label;
    private String is_watch_credit;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getLabel() {
        return label;
    }

    public String getIs_watch_credit() {
        return is_watch_credit;
    }
}
