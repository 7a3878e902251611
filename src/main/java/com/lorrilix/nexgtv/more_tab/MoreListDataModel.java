package com.lorrilix.nexgtv.more_tab;

import androidx.annotation.DrawableRes;

/** A row of the More tab: its title, which MoreListAdapter also routes by, and its icon. */
public class MoreListDataModel {
    private final String title;
    private final int imgId;

    public MoreListDataModel(String title, @DrawableRes int imgId) {
        this.title = title;
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public int getImgId() {
        return imgId;
    }
}
