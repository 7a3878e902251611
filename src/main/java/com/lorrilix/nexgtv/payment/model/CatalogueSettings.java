/*
 * Holds two catalogue-level string settings, is_sdk and layout_type. Jackson binds them through
 * names derived from the setters and skips unknown keys. Both stay null when the payload omits
 * them.
 */
package com.lorrilix.nexgtv.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogueSettings implements Serializable {
    String is_sdk;
    String layout_type;

    public CatalogueSettings() {}

    public String getIs_sdk() {
        return this.is_sdk;
    }

    public void setIs_sdk(String is_sdk) {
        this.is_sdk = is_sdk;
    }

    public String getLayout_type() {
        return this.layout_type;
    }

    public void setLayout_type(String layout_type) {
        this.layout_type = layout_type;
    }
}
