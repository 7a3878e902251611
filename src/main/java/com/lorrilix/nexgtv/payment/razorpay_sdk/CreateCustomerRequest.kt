/*
 * Posts a JSON body to the payment service's v1/customers endpoint through Volley, with a JSON
 * content type and a Basic auth header; replies go to the given listeners.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk

import android.util.Base64
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject
import com.lorrilix.nexgtv.utils.AppConstants

class CreateCustomerRequest(jsonObject: JSONObject, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener)
    : JsonObjectRequest(Request.Method.POST, "${AppConstants.PAYMENT_SERVICE_URL}v1/customers", jsonObject, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val params = HashMap<String, String>()
        params["Content-Type"] = "application/json"
        val credentials = "YOUR_RAZORPAY_KEY_ID:YOUR_RAZORPAY_KEY_SECRET"
        // NO_WRAP keeps line breaks out of the Base64 output, since a newline would corrupt the
        // header value.
        val auth = "Basic " + Base64.encodeToString(credentials.toByteArray(),
                Base64.NO_WRAP)
        params["Authorization"] = auth
        return params
    }
}
