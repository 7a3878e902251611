/*
 * Holds one category record that Jackson fills from JSON, ignoring unrecognized keys, and that is
 * Serializable so it can be passed whole.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoriesContentModel implements Serializable {
    public String category_code;

    public String category_name;

    /**
     * Kept as a String like the other fields, so any numeric use requires parsing first.
     */
    public String subcategory_count;

    public String image_public_id;



    public String videoCount;

    public String category_image;




}
