package com.lorrilix.nexgtv.interfaces;

/**
 * A channel was picked in the picture-in-picture list of the player.
 */
public interface PipSelectedListener {
    void onPipSelected(int position);
}
