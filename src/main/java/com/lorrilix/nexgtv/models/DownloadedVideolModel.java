/*
 * Pairs a download URL with a file size string for one downloaded video, ignoring unknown JSON
 * keys.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadedVideolModel {

    public String download_url;
    public String file_size;



}
