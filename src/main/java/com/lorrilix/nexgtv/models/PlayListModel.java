package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** one of the user's playlists (the first one is the watchlist), an element of PlayListArrayListModel.result */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayListModel {
    private String playlistid;
    private String name;

    public String getPlaylistid() {
        return playlistid;
    }

    public void setPlaylistid(String playlistid) {
        this.playlistid = playlistid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
