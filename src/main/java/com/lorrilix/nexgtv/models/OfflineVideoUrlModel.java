/*
 * JSON response wrapping an error code, message, last updated time and one downloaded video
 * result.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OfflineVideoUrlModel
{
    public int error_code;
    public String error_message;
    public String last_updated_time;
    public DownloadedVideolModel result;

}
