/*
 * Carries two public string fields bound by Jackson, skipping any other keys.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterType implements Serializable {
    public String is_cloudfront_enabled;
    public String bucket;
}
