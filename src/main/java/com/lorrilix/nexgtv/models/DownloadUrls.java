/*
 * Holds SD and HD download URLs and their sizes, all as strings; it is Serializable because the
 * Serializable asset models hold it as a field.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadUrls implements Serializable {

    public String sd_url;
    public String hd_url;
    public String hd_size;
    public String sd_size;
}
