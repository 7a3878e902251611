/*
 * Pairs a URL with an OfflineModel in one Serializable object and skips unknown JSON properties.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceModel implements Serializable {
    public String url;
    public OfflineModel model;
}
