package com.lorrilix.nexgtv.models;

/** A row of the player's bottom option list (an audio, subtitle or video track). */
public class BottomOptionItem {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
