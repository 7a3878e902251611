package com.lorrilix.nexgtv.models;

import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A resume point kept by the server (RESUME_GET_DATA): the asset, where it stopped and on which device. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerResume implements Serializable {

    public String _id;
    public String charge_code;
    public String device_id;
    public String device_name;
    public String resume_time;
    public String title;
    public String name;
    public String image;
    public String type;
    public String hours;
    public String min;
    public String sec;

    public String getDuration() {
        return AppUtils.getDuration(hours, min);
    }

    public String getDurationForProgressBar() {
        return AppUtils.getDurationForProgressBar(hours, min);
    }
}
