/*
 * JSON-mapped pair of a short name and a full name, ignoring other keys.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MobileModel
{
    public String name;
    public String full_name;
}
