/*
 * Posts the given JSON object to v1/orders under AppConstants.PAYMENT_SERVICE_URL and hands the
 * parsed JSONObject reply to the listener. Its headers are built the same way as in
 * CheckCardRecurringRequest.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk

import android.util.Base64
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject
import com.lorrilix.nexgtv.utils.AppConstants

open class CreateOrderRequest(jsonObject: JSONObject?, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) :

    JsonObjectRequest(Method.POST, "${AppConstants.PAYMENT_SERVICE_URL}v1/orders", jsonObject, listener, errorListener) {

    /**
     * Volley asks for these headers when it sends the request, and AuthFailureError is the
     * exception it lets this method throw.
     */
    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        val auth = "RAZORPAY_KEY_ID" + ":" + "RAZORPAY_KEY_SECRET"
        // The value follows the Basic scheme: "Basic " followed by the Base64 of the two literals
        // joined by ":".
        headers["Authorization"] = "Basic " + Base64.encodeToString(auth.toByteArray(), Base64.NO_WRAP)
        return headers
    }

}
