package com.lorrilix.nexgtv.inappbilling.utils;

import android.content.Intent;

/**
 * The older Play in-app billing (v3) purchase flow: the store's purchase screen answers the activity with its
 * response code as an intent extra.
 */
public class IabHelper {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";

    /** True when the result is the answer of the store's purchase screen (and so is handled here). */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return data != null && data.hasExtra(RESPONSE_CODE);
    }
}
