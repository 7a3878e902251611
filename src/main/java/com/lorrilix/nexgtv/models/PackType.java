/*
 * Describes one selectable pack as parsed from JSON, with unknown properties skipped.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackType {
    public String pack_type;
    public String packid;
    /**
     * Boxed, yet starts as false rather than null.
     */
    public Boolean isSelect = false;
    public String pack_description;
    private List<String> GROUP_DESCRIPTION = null;
    public String PCH_IS_DISCOUNT="0";
    public String SKUID;
}
