/*
 * Carries device and OS limits and a duration read from JSON. Each value is reachable both as a
 * public field and through a getter and setter pair that Jackson maps to the same key.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Plan implements Serializable {

    /**
     * Missing numeric keys leave these at 0.
     */
    public int allowed_device;
    public int api_duration;
    public List<String> allowed_os = null;

    public int getAllowed_device() {
        return allowed_device;
    }

    public void setAllowed_device(int allowed_device) {
        this.allowed_device = allowed_device;
    }

    public List<String> getAllowed_os() {
        return allowed_os;
    }

    public void setAllowed_os(List<String> allowed_os) {
        this.allowed_os = allowed_os;
    }

    public int getApi_duration() {
        return api_duration;
    }

    public void setApi_duration(int api_duration) {
        this.api_duration = api_duration;
    }
}
