/*
 * Forms the top-level envelope of a pack catalogue response. It holds a PackResult with the
 * grouped packs and catalogue settings, plus an error code, error text, an extra string and a
 * last-updated time. Its setters have no @JsonProperty, so Jackson matches keys such as error_code
 * from the setter names and skips unknown ones.
 */
package com.lorrilix.nexgtv.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackModel implements Serializable {

    private PackResult result;

    /**
     * A missing error_code key leaves this int at 0, which cannot be told apart from an explicit
     * 0.
     */
    private int error_code;

    private String extra_string;

    private String last_updated_time;

    private String error_string;

    public PackModel() {
        // Default Constructor
    }

    public PackResult getResult() {
        return this.result;
    }

    public void setResult(PackResult result) {
        this.result = result;
    }

    public int getError_code() {
        return this.error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getExtra_string() {
        return this.extra_string;
    }

    public void setExtra_string(String extra_string) {
        this.extra_string = extra_string;
    }

    public String getLast_updated_time() {
        return this.last_updated_time;
    }

    public void setLast_updated_time(String last_updated_time) {
        this.last_updated_time = last_updated_time;
    }

    public String getError_string() {
        return this.error_string;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }
}
