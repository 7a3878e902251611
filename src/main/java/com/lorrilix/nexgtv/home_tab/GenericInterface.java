package com.lorrilix.nexgtv.home_tab;

import android.util.Log;

/**
 * Marker of the rows of the home list (category rows, banner rows, blank rows) and of the adapters and holders
 * that show them; the rail adapters override its debug message.
 */
public interface GenericInterface {

    default void showMessage(String message) {
        Log.d("HomeNew", message);
    }
}
