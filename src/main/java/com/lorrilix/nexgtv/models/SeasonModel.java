/*
 * Describes one season as parsed from JSON: identifiers, image, number and its list of season
 * items.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeasonModel implements Serializable {

    public String show_id;
    public String season_episode;
    public String _id;
    public String season_image;
    public String season_number;
    /**
     * Starts empty, so it is non-null if the JSON omits it.
     */
    public List<TvShowSeasonItemModel> assets = new ArrayList<>();
}
