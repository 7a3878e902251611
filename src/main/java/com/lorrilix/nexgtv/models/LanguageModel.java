/*
 * JSON-mapped language entry whose unknown keys are skipped, plus a private selection flag that
 * holds state only in memory.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LanguageModel implements Serializable
{
    public String language_id;
    public String language_name;
    public String language_code;
    public String isBlock;
    /**
     * Starts false until setSelected is called.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
