package com.lorrilix.nexgtv.home_tab;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** How a rail draws its cards: name ("Landscape", "Portrait", "Circular"...) and slug ("banner", "landscape"...). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThumbnailType {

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
