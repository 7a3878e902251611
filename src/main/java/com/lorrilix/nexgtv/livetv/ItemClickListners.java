package com.lorrilix.nexgtv.livetv;

/**
 * The preview player was tapped: its host decides what to open.
 */
public interface ItemClickListners {
    void onItemClick();
}
