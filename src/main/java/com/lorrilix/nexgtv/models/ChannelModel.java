/*
 * Holds one channel decoded from JSON, with its pack list and id object, and derives two strings
 * from it: a one-letter section key from the channel name and a comma-joined pack list.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelModel implements Serializable {

    public String channel_name;

    public String image_public_id;

    public String channel_code;

    public String code;

    public String epg_id;

    public String livetv_type;

    public String livetv_content_availability;

    public List<String> pack;


    public IdChannelModel _id;


    public String channel_image;

    /**
     * Trims channel_name and upper-cases its first character, so " star plus" gives "S";
     * channel_name must be non-null and non-blank, or trim or substring throws.
     */
    public String getChannelSection(){

        return channel_name.trim().substring(0, 1).toUpperCase();
    }


    /**
     * Uses the same joining as AssetModel.getPacks: ["p1","p2"] gives "p1,p2", and a null or empty
     * pack list gives an empty string.
     */
    public String getPacks(){

        String str_pack="";

        if(  pack!=null) {

            for (int i = 0; i < pack.size(); i++) {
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
