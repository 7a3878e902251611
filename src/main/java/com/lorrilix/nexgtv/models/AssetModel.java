/*
 * Describes one playable asset decoded from JSON, with metadata, pack and download fields, intro
 * and rating sub-objects, and helpers that turn stored values into display text. The duration
 * helpers pass the string fields hours, min, sec or duration to AppUtils and return its text, so
 * they depend on deserialization having set those fields first. getPacks flattens the pack list
 * into one comma-separated string. SkipIntro, CastIntro and ContentRating are inner classes
 * reached only through getters and setters on the outer model.
 */
package com.lorrilix.nexgtv.models;

import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetModel   implements Serializable {

    public String n;

    public String nextTitle;
    public String image;
    public String title;

    /**
     * getDuration below does not return this field; it builds text from hours and min, while
     * getShowDuration formats this value.
     */
    public String duration;

    public String hours;

    public String min;

    public String sec;

    public String ctype;


    public String type;


    public String _id;


    public String url;

    /**
     * Package-private; the annotated getter and setter below bind it to the video_label key.
     */
    List<VideoLabel> video_label;

    public String advertisement_url;


    public List<String> activePack;


    public String contentType;


    public String code;

    public List<String> pack;


    public String content_id;


    public String videoid;

    public String noOfView;

    public String trailor;

    public String content_availability;

    public String deviceDetail;

    public List<String> genre;

    public String channel_name;

    public String category_name;

    public String release_date;

    public String name;

    public String image_public_id;

    public String charge_code;


    public String download_rights;

    public String is_pack_active;

    public String languages;

    public String catchup;


    public String bnr_status;

    public String banner_url;

    public String synopsis;

    /**
     * Starts as "0" and keeps that value unless the JSON supplies ad_status.
     */
    public String ad_status = "0";
    public DownloadUrls download_url;


    /**
     * Set through setSkip_intro; its start and end values are strings, not numbers.
     */
    SkipIntro skip_intro;


    String skip_intro_text;

    String cast_intro_text;

    public String getSkip_intro_text() {
        return skip_intro_text;
    }

    public void setSkip_intro_text(String skip_intro_text) {
        this.skip_intro_text = skip_intro_text;
    }

    public String getCast_intro_text() {
        return cast_intro_text;
    }

    public void setCast_intro_text(String cast_intro_text) {
        this.cast_intro_text = cast_intro_text;
    }

    public SkipIntro getSkip_intro() {
        return skip_intro;
    }

    public void setSkip_intro(SkipIntro skip_intro) {
        this.skip_intro = skip_intro;
    }

    CastIntro cast_intro;

    public CastIntro getCast_intro() {
        return cast_intro;
    }

    public void setCast_intro(CastIntro cast_intro) {
        this.cast_intro = cast_intro;
    }


    @JsonProperty("video_label")
    public List<VideoLabel> getVideo_label() {
        return video_label;
    }
    @JsonProperty("video_label")
    public void setVideo_label(List<VideoLabel> video_label) {
        this.video_label = video_label;
    }


    /**
     * Reached through getContent_rating and setContent_rating further down.
     */
    ContentRating content_rating;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class SkipIntro implements Serializable{


        String start;
        String end;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class CastIntro implements Serializable{

        String start;
        String end;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }

    public ContentRating getContent_rating() {
        return content_rating;
    }

    public void setContent_rating(ContentRating content_rating) {
        this.content_rating = content_rating;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class ContentRating implements Serializable {
        /**
         * An int, so 0 when the key is absent, while viewer_rating beside it is a string.
         */
        int show_duration;

        String viewer_rating;

        public String getViewer_rating() {
            return viewer_rating;
        }

        public void setViewer_rating(String viewer_rating) {
            this.viewer_rating = viewer_rating;
        }

        public int getShow_duration() {
            return show_duration;
        }

        public void setShow_duration(int show_duration) {
            this.show_duration = show_duration;
        }
    }



    /**
     * Ignores the duration field and hands hours and min to AppUtils.getDuration; if this object
     * is written out with Jackson, this getter rather than the field supplies the duration
     * property.
     */
    public String getDuration(){


        return  AppUtils.getDuration(hours,min);
    }

    /**
     * Works like getDuration but also passes sec, so AppUtils receives the seconds part as well.
     */
    public String getDurations(){


        return  AppUtils.getDuration(hours,min,sec);
    }

    /**
     * The only helper that reads the duration field itself, passing it unchanged to
     * AppUtils.getShowDuration.
     */
    public String getShowDuration(){


        return  AppUtils.getShowDuration(duration);
    }

    /**
     * Passes hours and min to a separate AppUtils method for progress bar text; its output format
     * is defined there.
     */
    public String getDurationForProgressBar(){


        return  AppUtils.getDurationForProgressBar(hours,min);
    }

    /**
     * Joins pack with a comma between entries and none after the last: ["a","b","c"] gives
     * "a,b,c", a single entry gives that entry alone, and a null or empty list gives an empty
     * string.
     */
    public String getPacks(){

        String str_pack="";

        if(  pack!=null) {

            for (int i = 0; i < pack.size(); i++) {
                // True for every index except the last, which is why only the last entry gets no
                // trailing comma; with size 3, indexes 0 and 1 append a comma and index 2 does
                // not.
                if (pack.size() - 1 > i) {
                    str_pack = str_pack + pack.get(i) + ",";
                } else {
                    str_pack = str_pack + pack.get(i);
                }
            }
        }
        return str_pack;
    }
}
