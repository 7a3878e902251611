/*
 * Genre response with an int error code, message and time string; result starts empty, so a
 * missing key still yields a non-null list.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GenerResponseModel implements Serializable {

    public int error_code;
    public String last_updated_time;
    public List<GenreModel> result = new ArrayList<>();
    public String error_message;

}
