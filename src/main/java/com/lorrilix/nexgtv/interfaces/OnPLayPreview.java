package com.lorrilix.nexgtv.interfaces;

/**
 * The preview player asks its host to start the full playback.
 */
public interface OnPLayPreview {
    void onPlay();
}
