/*
 * Drawer option holding a label and two image ints, all set once in the constructor and read
 * through getters only, since no setters exist.
 */
package com.lorrilix.nexgtv.models;

public class NavDrawerOption {
    private String option;
    private int imgRes;
    private int selectImg;

    public NavDrawerOption(String option, int imgRes,int selectImg) {
        this.option = option;
        this.imgRes = imgRes;
        this.selectImg = selectImg;

    }

    public String getOption() {
        return option;
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getSelectImg() {
        return selectImg;
    }

}
