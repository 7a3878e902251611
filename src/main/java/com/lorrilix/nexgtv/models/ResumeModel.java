/*
 * Holds one resume entry mapped from JSON by field name, skipping unknown keys. Every field is a
 * String, so timing values such as resume_time and total_minutes need parsing before any
 * arithmetic.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResumeModel implements Serializable {

    public String synopsis;
    public String duration;
    public String total_minutes;
    public String code;
    public String asset_type;
    public String _id;
    public String resume_time;
    public String min;
    public String title;
    public String image;
    public String image_public_id;
    public String progtime;
    public String hours;
    public String sec;
    public String name;
    public String type;
    public String channel_image;
}
