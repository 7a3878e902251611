/*
 * Sends a Volley GET to the URL the caller passes and delivers the response body as a String.
 * Every request carries a JSON content type and a Basic Authorization header.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk

import android.util.Base64
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

open class CheckCardRecurringRequest(url: String, listener: Response.Listener<String>, errorListener : Response.ErrorListener) :
    StringRequest(Method.GET, url, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        val auth = "RAZORPAY_KEY_ID" + ":" + "RAZORPAY_KEY_SECRET"
        // NO_WRAP keeps the Base64 text on one line, because a line break inside a header value
        // would corrupt the header.
        headers["Authorization"] = "Basic " + Base64.encodeToString(auth.toByteArray(), Base64.NO_WRAP)
        return headers
    }

}
