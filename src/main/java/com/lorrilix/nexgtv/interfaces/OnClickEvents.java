package com.lorrilix.nexgtv.interfaces;

/**
 * Click on one of the text options of an option list (download options, warnings...).
 */
public interface OnClickEvents {
    void onClick(String option);
}
