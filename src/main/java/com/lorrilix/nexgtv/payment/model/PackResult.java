/*
 * Sits between PackModel and the groups, holding the list of PackGroup entries and the
 * CatalogueSettings from the same response.
 */
package com.lorrilix.nexgtv.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackResult implements Serializable {
    /**
     * Starts empty, so a response without groupPack gives an empty list rather than null.
     */
    ArrayList<PackGroup> groupPack = new ArrayList<>();
    private CatalogueSettings catalogue_settings;

    public PackResult() {
        // default Constructor
    }

    public ArrayList<PackGroup> getGroupPacks() {
        return this.groupPack;
    }

    /**
     * The JSON key is the singular groupPack, even though the accessors are named getGroupPacks
     * and setGroupPacks.
     */
    @JsonProperty("groupPack")
    public void setGroupPacks(ArrayList<PackGroup> groupPack) {
        this.groupPack = groupPack;
    }

    public CatalogueSettings getCatalogue_settings() {
        return this.catalogue_settings;
    }

    @JsonProperty("catalogue_settings")
    public void setCatalogue_settings(final CatalogueSettings catalogue_settings) {
        this.catalogue_settings = catalogue_settings;
    }
}
