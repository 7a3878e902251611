/*
 * Describes one group in a pack catalogue: a name, a code, a channel list string, description
 * strings and the PackItem entries under it. Jackson fills it from JSON through the annotated
 * setters and ignores keys it has no property for. PackResult keeps these groups in its list.
 */
package com.lorrilix.nexgtv.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackGroup implements Serializable {
    String name;
    String code;
    String PMV_CHANNEL_LIST;
    String PM_DESCRIPTION;
    ArrayList<String> GROUP_DESCRIPTION;
     ArrayList<PackItem> packs;

    public PackGroup() {
        // default Constructor
    }

    public String getName() {
        return this.name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }

    @JsonProperty("code")
    public void setCode(String code) {
        this.code = code;
    }

    public String getPMV_CHANNEL_LIST() {
        return this.PMV_CHANNEL_LIST;
    }

    @JsonProperty("PMV_CHANNEL_LIST")
    public void setPMV_CHANNEL_LIST(String PMV_CHANNEL_LIST) {
        this.PMV_CHANNEL_LIST = PMV_CHANNEL_LIST;
    }

    public String getPM_DESCRIPTION() {
        return this.PM_DESCRIPTION;
    }

    @JsonProperty("PM_DESCRIPTION")
    public void setPM_DESCRIPTION(String PM_DESCRIPTION) {
        this.PM_DESCRIPTION = PM_DESCRIPTION;
    }

    public ArrayList<String> getGROUP_DESCRIPTION() {
        return this.GROUP_DESCRIPTION;
    }

    @JsonProperty("GROUP_DESCRIPTION")
    public void setGROUP_DESCRIPTION(ArrayList<String> GROUP_DESCRIPTION) {
        this.GROUP_DESCRIPTION = GROUP_DESCRIPTION;
    }

     /**
      * Returns the stored list itself, so a caller's changes show up in this group; it is null
      * when the payload had no packs key.
      */
     public ArrayList<PackItem> getPacks() {
      return this.packs;
      }
      @JsonProperty("packs")
      public void setPacks(ArrayList<PackItem> packs) {
      this.packs = packs; 
      }

}
