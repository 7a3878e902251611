/*
 * Gson model of the Razorpay API answer: an error code, its message and the list of result items.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model.RazorpayData

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class RazorpayApi(

    @SerializedName("error_code")
 val errorCode: Int = 0,

    @SerializedName("error_string")
 val errorString: String? = null,

    @SerializedName("result")
 val razorpayApiResult: ArrayList<RazorpayApiResult>? = null

)
