package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * "seek_bar_data" of an episode (TvShowSeasonItemModel): the seek-preview data the server sends with it. The app
 * reads none of it, so it is parsed and kept without fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SeekBarData implements Serializable {
}
