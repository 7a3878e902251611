/*
 * Holds one season's JSON fields as strings, filled by Jackson.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON keys are dropped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TvShowSeasonResultModel implements Serializable {
    public String _id;
    public String season_episode;
    public String season_number;
    public String season_image;
    public String code;
}
