/*
 * Jackson model of one playlist, its id and name, read through getters; JSON keys it lacks are
 * skipped.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** One of the user's playlists (PLAYLIST action=getplaylist). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayListModel {
    private String playlistid;
    private String name;

    public String getPlaylistid() {
        return playlistid;
    }

    public String getName() {
        return name;
    }
}
