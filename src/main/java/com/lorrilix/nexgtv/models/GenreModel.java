/*
 * A genre read from JSON (id and category name, with unknown keys ignored), together with a
 * selected flag kept on the same object.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GenreModel implements Serializable
{
    public String genre_id;
    public String category_name;
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
