/*
 * Holds the record and rented lists of PackModel, each starting empty so a missing key leaves an
 * empty list, not null.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupModel {

    public List<PackModel> record = new ArrayList<>();
    public List<PackModel> rented = new ArrayList<>();

}
