/*
 * Exposes one public $oid string for Jackson, ignoring any other keys in the object.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdShowIdSeasonItemModel implements Serializable {
    public String $oid;
}
