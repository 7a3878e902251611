/*
 * Plain holder pairing a section name with a child count, both set in the constructor and
 * changeable later through setters.
 */
package com.lorrilix.nexgtv.models;

public class LiveTVChannel {
    String sectionName;
    /**
     * No range check, so zero or negative counts are kept as given.
     */
    int childCount;

    public LiveTVChannel(String sectionName, int childCount) {
        this.sectionName = sectionName;
        this.childCount = childCount;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
