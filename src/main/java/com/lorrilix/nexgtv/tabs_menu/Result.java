package com.lorrilix.nexgtv.tabs_menu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A home tab of the TAB_DATA call=tabs answer: its name and the slug its page asks for. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Result {

    @JsonProperty("name")
    private String name;
    @JsonProperty("slug")
    private String slug;

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }
}
