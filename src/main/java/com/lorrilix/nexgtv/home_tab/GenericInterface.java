package com.lorrilix.nexgtv.home_tab;

/**
 * Marker of the rows of the home list (category rows, banner rows, blank rows) and of the adapters and holders
 * that show them.
 */
public interface GenericInterface {
}
