/*
 * One bitrate entry holding a URL, name and size as strings, plus an isSelected flag that starts
 * false unless the JSON sets it.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BitrateModel {

    public String url;

    public String name;

    public String size;

    public Boolean isSelected=false;


}
