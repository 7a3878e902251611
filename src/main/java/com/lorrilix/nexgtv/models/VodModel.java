/*
 * Holds one VOD record bound by Jackson into public fields, with two derived values: a duration
 * built from hours and min, and the pack list joined into one string.
 */
package com.lorrilix.nexgtv.models;

import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VodModel {
    public String _id;
    public String image_public_id;
    public String image;
    public String hours;
    public String min;
    public String sec;
    public String ctype;
    public String rating;
    public String videoid;
    public String code;
    public String content_availability ;
    public List<String> pack;
    public String synopsis;
    public String content_type ;
    public String url ;
    public String international_rights;
    public String is_adult ;
    public String name;
    public String content_id;
    public String download_rights;
    public String duration;
    public List<BitFrameModel> bit_frame = null;


    /**
     * Built by AppUtils from hours and min only; sec and the duration field take no part.
     */
    public String getDuration() {
        return AppUtils.getDuration(hours,min);
    }
    /**
     * Joins the entries with commas and no trailing comma, so [a, b, c] gives "a,b,c"; a null or
     * empty pack yields an empty string.
     */
    public String getPacks(){
        String str ="";
        if(pack!=null){
            for(int i=0;i<pack.size();i++){
                if(pack.size()-1>i){
                    str=str+pack.get(i)+",";
                }else {
                    str=str+pack.get(i);
                }
            }
        }
        return str;

    }





}
