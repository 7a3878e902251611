package com.lorrilix.nexgtv.interfaces;

import java.io.IOException;

/**
 * Callback of every {@link com.lorrilix.nexgtv.utils.ApiCall} request: the response body or the failure,
 * with the request code the caller passed so one listener can tell its requests apart.
 */
public interface ApiResponseListener {

    void onResponse(String response, int requestCode) throws IOException;

    void onError(String error, int requestCode);
}
