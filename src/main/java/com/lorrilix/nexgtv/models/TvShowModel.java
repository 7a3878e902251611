/*
 * Holds one TV show record read from JSON by Jackson, with public fields matched to keys by name
 * and unknown keys skipped instead of failing the read.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TvShowModel {
    public String tvshow_content_id;
    public String tvshow_image;
    public String total_season;
    public String total_episode;
    public String tvshow_name;
    public String channel_logo;
    public String _id;
    public String videoid;
    public String image_public_id;
    public String synopsis;
    public String content_id;
    public String code;
    public String content_availability ;
    public String content_type ;
    public String channel_public_image_id ;
    public String ctype;
    public List<String> tvshow_keywords_name;
    /**
     * Stays "0" when the key is absent, because Jackson only assigns fields whose keys appear in
     * the input.
     */
    public String download_rights = "0";
    public List<BitFrameModel> bit_frame = null;
    public String rating;

}
