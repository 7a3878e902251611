/*
 * Holds one programme reminder and derives its time window from progtime and duration through
 * AppUtils.
 */
package com.lorrilix.nexgtv.models;

import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReminderModel {

    public String channel_logo;
    public String logo;
    public String progtime;
    public String title;
    public String synopsis;
    public String duration;
    public String progdate;
    public String epg_id;
    public String channel_name;
    public String charge_code;
    public String image_public_id;

    public String getEndTime() {
        return AppUtils.addTimeInterval(progtime,duration);
    }
    /**
     * Calls the same helper as getEndTime with an interval of "0", so both ends of the window come
     * from one AppUtils call that differs only in its interval.
     */
    public String getStartTime() {
        return AppUtils.addTimeInterval(progtime,"0");
    }

    /**
     * Joins start and end with a hyphen, so start S and end E give "S-E".
     */
    public String getShowTime(){
        return getStartTime()+"-"+getEndTime();
    }


}
