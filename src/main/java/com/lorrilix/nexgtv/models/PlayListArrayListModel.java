/*
 * Wraps a playlist response: an error code plus the playlist entries, which are read and replaced
 * through a getter and a setter.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayListArrayListModel {
    public int error_code;
    private List<PlayListModel> result = new ArrayList<>();

    public List<PlayListModel> getResult() {
        return result;
    }

    /**
     * Replaces the list reference outright, so a null argument makes getResult return null.
     */
    public void setResult(List<PlayListModel> result) {
        this.result = result;
    }

}
