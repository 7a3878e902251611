/*
 * Serializable content item mapped from public JSON fields, with two helpers that turn raw fields
 * into display text: getDuration picks a formatter by type, and getPacks joins the pack list.
 */
package com.lorrilix.nexgtv.models;

import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MoviesModel implements Serializable {

    public String _id;

    public String content_id;

    public String name;

    public String code;

    public String ctype;

    public String thumbnail;

    public String cloud_image;

    public String synopsis;

    public String channel_logo;

    public String channel_name;

    public String duration;

    public String image;

    public String type;

    public String url;

    /**
     * Starts as an empty list; getPacks also copes if it is later set to null.
     */
    public List<String> pack = new ArrayList<>();

    public String no;

    public String rating;

    public String is_adult;

    public String noOfView;

    public String content_availability;

    public String videoid;

    public String trailor;

    public String title;

    public String international_rights;

    public String hours;

    public String min;

    public String sec;

    public String image_public_id;

    public String download_rights;

    public String content_type;

    public boolean isShow;

    /**
     * type must be non-null; a case-insensitive match on livetv, such as LiveTV, formats duration,
     * while any other type formats hours and min, and sec is never used.
     */
    public String getDuration(){

        if(type.equalsIgnoreCase("livetv")) {
            return AppUtils.getShowDuration(duration);
        }else{
            return AppUtils.getDuration(hours,min);
        }
    }
    /**
     * Joins entries with commas and no trailing comma, e.g. [HD, Sports] gives HD,Sports; a null
     * or empty list gives an empty string, and null entries appear as the text null.
     */
    public String getPacks(){

        String pValue="";

        if(pack!=null){
            for(int i=0;i<pack.size();i++){
                if(pack.size()-1 >i){
                    pValue=pValue+pack.get(i)+",";
                }else {
                    pValue=pValue+pack.get(i);
                }
            }
            return pValue;
        }
        return pValue;
    }

    public String thumbnail_cloudfront_url;
    public String image_cloudfront_url;
}
