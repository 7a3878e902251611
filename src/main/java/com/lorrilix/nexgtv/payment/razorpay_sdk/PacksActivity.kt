/*
 * Sells packs through two payment paths: Razorpay checkout shown in an embedded WebView, and
 * Google Play Billing. Hosted fragments call submit with an order payload, and the payment
 * callbacks then log to the shared paymentLogsForSDK array, report the payment to the
 * payment-service webhook and redeem any selected coupon. The two flags isPostDone and
 * isCouponDone decide when the whole log is posted. For Play purchases, the billing connection
 * must finish and find no active subscription before getSelectedProductFromGoogle may start a
 * purchase. Pack, coupon and recurring choices are read from static fields on PackDetailFragment
 * and this class's companion object.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.activities.FAQSubscriptionActivity
import com.lorrilix.nexgtv.application.NexgTvApplication
import com.lorrilix.nexgtv.interfaces.ApiResponseListener
import com.lorrilix.nexgtv.payment.SelectPackActivity
import com.lorrilix.nexgtv.payment.fragment.SelectPaymentOption
import com.lorrilix.nexgtv.subscription.MySubscriptionActivity
import com.lorrilix.nexgtv.utils.ApiCall
import com.lorrilix.nexgtv.utils.ApiConstants
import com.lorrilix.nexgtv.utils.AppConstants
import com.lorrilix.nexgtv.utils.AppSharedPrefrence
import com.lorrilix.nexgtv.utils.Utils
import com.google.gson.Gson
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.razorpay.Razorpay

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.text.Charsets

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements every callback interface itself, so Razorpay, ApiCall and all Play Billing results
 * come back to this activity rather than to separate listener objects.
 */
class PacksActivity : AppCompatActivity(), PaymentResultWithDataListener, ApiResponseListener,
    PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener,
    ConsumeResponseListener, AcknowledgePurchaseResponseListener, PurchaseHistoryResponseListener {
    /**
     * Created in onCreate, so submit and the payment callbacks need onCreate to have run first.
     */
    private lateinit var razorpay: Razorpay
    /**
     * Parsed from the stored user profile; only its "result" object is read, to fill mobileNumber
     * and emailAddress.
     */
    private var profileJsonObject: JSONObject? = null
    /**
     * Built in onCreate. onResponse dismisses it only when the purchase-info call returns, just
     * before the activity finishes.
     */
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Used to reach the visible fragment as childFragmentManager.fragments[0]. Each caller casts
     * it to the fragment type it expects.
     */
    private var navHostFragment: NavHostFragment? = null
    /**
     * Assigned only in submit. The payment callbacks use safe calls on it, so hiding it does
     * nothing if submit never ran.
     */
    private var webViewForRazorPay: WebView? = null
    /**
     * getSelectedProductFromGoogle declares a local list with the same name, so that method leaves
     * this field untouched.
     */
    var skuList = ArrayList<String>()

    //For google in-app purchase
    private var billingClient: BillingClient? = null
    /**
     * Holds the first product returned by the last details query, or null when the query matched
     * nothing.
     */
    private var skuDetails: SkuDetails? = null
    /**
     * Purchase time in epoch milliseconds, kept as a string. handlePurchase sets it before
     * sendPurchaseInfoToServer uses it as the start time and as the base for expiry.
     */
    private var purchaseDate: String? = null
    /**
     * Starts false, and only queryPurchases sets it true, when no subscription is active. Until
     * billing setup succeeds, every Play purchase attempt shows the blocking alert instead.
     */
    private var allow_buy = false
    private val TAG = PacksActivity::class.java.simpleName
    /**
     * An empty string means "not in profile". When both values are present, the mobile number
     * takes priority as the user id in the webhook URL and in the coupon request.
     */
    private var mobileNumber = ""
    private var emailAddress = ""
    /**
     * After a Razorpay success, these two flags must both be true before the webhook path calls
     * sendLogs. isCouponDone is set true at once when no coupon was applied.
     */
    private var isPostDone = false
    private var isCouponDone = false
    /**
     * Counts webhook resends after error responses. Once it reaches 3, no further resend is made.
     */
    private var requestRepeat = 0
    /**
     * Kept as a field so that onResponse and onError can log exactly what was sent for coupon
     * redemption.
     */
    private val couponParams = HashMap<String, String>()
    /**
     * The order matters here: the charge code and profile are read first, then the payment SDKs
     * and the billing connection are set up, and the progress dialog is built last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_packs)

        // Navigation bar colour can only be set on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = this.resources.getColor(R.color.color_background_bg)
        }

        // The activity must be started with extras, or the !! throws. A missing "charge_code"
        // leaves the static chargeCode null, where fragments read it.
        intent!!.extras!!.let {
            chargeCode = it.getString("charge_code")
        }

        // A stored profile holding a "result" object is required. Invalid JSON or a missing key
        // throws here and stops onCreate.
        profileJsonObject = JSONObject(
            AppSharedPrefrence.getString(
                this,
                AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO
            )
        )

        // org.json's getString never returns null and throws on a missing key, so this check in
        // effect only skips empty values.
        if (!profileJsonObject!!.getJSONObject("result").getString("mobile")
                .isNullOrEmpty()
        ) {
            mobileNumber = profileJsonObject!!.getJSONObject("result").getString("mobile")
        }
        if (!profileJsonObject!!.getJSONObject("result").getString("emailaddress")
                .isNullOrEmpty()
        ) {
            emailAddress = profileJsonObject!!.getJSONObject("result").getString("emailaddress")
        }

        // Initialize Razor pay SDK
        razorpay = Razorpay(this, "YOUR_RAZORPAY_KEY_ID")

        //initialize navhost for navigation on pack details pages
        navHostFragment =
            supportFragmentManager?.findFragmentById(R.id.fragmentContainerView) as NavHostFragment

        // Initiate google in-app subscription
        setupInAppPurhcase()

        //setup progress dialog
        mProgressDialog = ProgressDialog(this)
        // Not cancelable, so the user cannot dismiss it while a server call is pending.
        mProgressDialog!!.setMessage("Please wait...")
        mProgressDialog!!.setCancelable(false)


    }


    /**
     * Dispatches each result to whichever fragment is first in the nav host. If another fragment
     * type is showing, the cast throws ClassCastException.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the coupon code entered on EnterCouponActivity (started by SelectPaymentOption) is applied there
        if (requestCode == 12321 && resultCode == RESULT_OK) {
            (navHostFragment!!.childFragmentManager.fragments[0] as SelectPaymentOption)
                .hitApplyCouponService(data!!.getStringExtra("code"))
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // signed in again on NumberValidation (PacksFragment's 220): the packs are asked for once more
            (navHostFragment!!.childFragmentManager.fragments[0] as PacksFragment).hitGetPackForCodeService()
        }
    }

    /**
     * Starts a Razorpay payment inside this activity's WebView. The view's cache, form data,
     * children and history are wiped first so nothing from an earlier checkout carries over.
     * JavaScript and script-opened windows are enabled because the checkout page runs as a web
     * page. Results for this submission come back through the listener object passed to
     * razorpay.submit.
     */
    fun submit(payload: JSONObject) {
        try {
            webViewForRazorPay = findViewById(R.id.webView)
            webViewForRazorPay!!.clearCache(true)
            webViewForRazorPay!!.clearFormData()
            webViewForRazorPay!!.removeAllViews()
            webViewForRazorPay!!.clearHistory()
            webViewForRazorPay!!.settings.javaScriptEnabled = true
            webViewForRazorPay!!.settings.javaScriptCanOpenWindowsAutomatically = true
            webViewForRazorPay!!.visibility = View.VISIBLE
            razorpay.setWebView(webViewForRazorPay!!)
            razorpay.submit(payload, object : PaymentResultWithDataListener {
                // Success runs in this order: the WebView is hidden, the result is logged, the
                // coupon is redeemed, the webhook is called, and then the success dialog appears.
                // The dialog does not wait for either server call.
                override fun onPaymentSuccess(razorpayPaymentID: String?, paymentData: PaymentData) {
                    try {
                        webViewForRazorPay?.visibility = View.GONE
                        var logObject = JSONObject()
                        logObject.put("request_type", checkoutType)
                        logObject.put("request", checkoutData)
                        logObject.put("response", paymentData.data)
                        // Entries only ever get added to this array. Each sendRazorpayLogs call
                        // passes the whole array collected so far.
                        paymentLogsForSDK.put(logObject)
                        try {
                            Utils().sendRazorpayLogs(
                                this@PacksActivity,
                                paymentLogsForSDK
                            )
                        } catch (ex: Exception) {
                            Log.e(TAG, "onPaymentSuccess: $ex")
                        }


                        //check coupon is applied or not
                        if (PackDetailFragment.selectedCoupon != null) {
                            sendPostCouponUpdate(paymentData)
                        } else isCouponDone = true


                        // send post request
                        sendPostRequest(paymentData.orderId, paymentData.paymentId)
                        val d = PaymentDialog(
                            this@PacksActivity,
                            true,
                            paymentData,
                            this@PacksActivity.resources.getString(R.string.subscription_success_info),
                            this@PacksActivity
                        )
                        d.show()
                    } catch (ex: Exception) {
                        Log.e(TAG, "onPaymentSuccess: $ex")
                    }
                }


                // Failure path: hide the WebView, log the raw response, post all logs, then choose
                // between a retry prompt and the failure dialog.
                override fun onPaymentError(
                    code: Int,
                    response: String?,
                    paymentData: PaymentData
                ) {
                    try {
                        webViewForRazorPay?.visibility = View.GONE

                        var logObject = JSONObject()
                        logObject.put("request_type", checkoutType)
                        logObject.put("request", checkoutData)
                        // A null or non-JSON response throws here. The outer catch then logs it,
                        // and no dialog is shown.
                        logObject.put("response", JSONObject(response))
                        paymentLogsForSDK.put(logObject)
                        try {
                            Utils().sendRazorpayLogs(
                                this@PacksActivity,
                                paymentLogsForSDK
                            )
                        } catch (ex: Exception) {
                            Log.e(TAG, "onPaymentError: $ex")
                        }


                        //send logs
                        sendLogs()

                        // The choice rests on the error description. For example, "Recurring not
                        // supported" contains "recurring" when case is ignored, so it opens the
                        // retry prompt. Any other text shows the failure dialog.
                        val json: JSONObject = JSONObject(response).getJSONObject("error")
                        val desc = json.getString("description")
                        if (desc.contains("recurring", true))
                            showRePaymentDialog()
                        else {
                            val d = PaymentDialog(
                                this@PacksActivity,
                                false,
                                null,
                                this@PacksActivity.resources.getString(R.string.subscription_failure_info),
                                this@PacksActivity
                            )
                            d.show()
                        }
                    } catch (ex: Exception) {
                        Log.e(TAG, "onPaymentError: $ex")
                    }

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Handles the same success steps as the listener inside submit. A null paymentData throws at
     * the !!, and the catch then skips the coupon, webhook and dialog steps.
     */
    override fun onPaymentSuccess(razorpayPaymentID: String?, paymentData: PaymentData?) {
        try {
            Log.e(TAG, "onPaymentSuccess: $razorpayPaymentID")
            webViewForRazorPay?.visibility = View.GONE
            var logObject = JSONObject()
            logObject.put("request_type", checkoutType)
            logObject.put("request",checkoutData)
            logObject.put("response", paymentData!!.data)
            paymentLogsForSDK.put(logObject)
            try {
                Utils().sendRazorpayLogs(
                    this@PacksActivity,
                    paymentLogsForSDK
                )
            } catch (ex: Exception) {
                Log.e(TAG, "onPaymentSuccess: $ex")
            }

            //check coupon is applied or not
            if (PackDetailFragment.selectedCoupon != null) {
                sendPostCouponUpdate(paymentData)
            } else isCouponDone = true

            // send post request
            sendPostRequest(paymentData.orderId, paymentData.paymentId)

            val d = PaymentDialog(
                this@PacksActivity,
                true,
                paymentData,
                this@PacksActivity.resources.getString(R.string.subscription_success_info),
                this@PacksActivity
            )
            d.show()
        } catch (ex: Exception) {
            Log.e(TAG, "onPaymentSuccess: $ex")
        }


    }

    /**
     * Handles the same failure steps as the listener inside submit. The error JSON needs an
     * "error" object with a "description", or the catch ends the method without showing any
     * dialog.
     */
    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
        try {
            Log.e(TAG, "onPaymentError: $response")
            webViewForRazorPay?.visibility = View.GONE
            var logObject = JSONObject()
            logObject.put("request_type", checkoutType)
            logObject.put("request", checkoutData)
            logObject.put("response", JSONObject(response))
            paymentLogsForSDK.put(logObject)
            try {
                Utils().sendRazorpayLogs(
                    this@PacksActivity,
                    paymentLogsForSDK
                )
            } catch (ex: Exception) {
                Log.e(TAG, "onPaymentError: $ex")
            }
            //send logs
            sendLogs()
            val json: JSONObject = JSONObject(response).getJSONObject("error")
            val desc = json.getString("description")
            if (desc.contains("recurring", true))
                showRePaymentDialog()
            else {
                val d = PaymentDialog(
                    this@PacksActivity,
                    false,
                    null,
                    this@PacksActivity.resources.getString(R.string.subscription_failure_info),
                    this@PacksActivity
                )
                d.show()
            }
        } catch (ex: Exception) {
            Log.e(TAG, "onPaymentError: $ex")
        }

    }


    /**
     * Offers to retry a failed recurring payment as a one-time payment. Continue acts on the
     * current nav destination: on the net-banking screen it asks that fragment for a non-recurring
     * order. On the pack-detail screen it sets the static nonRecurring flag and creates a new
     * order. On any other destination it only closes the dialog. Cancel clears the flag.
     */
    private fun showRePaymentDialog() {
        var activity = this@PacksActivity
        var alertDialog = AlertDialog.Builder(this@PacksActivity)
            .setTitle("Retry Payment")
            .setMessage("This payment mode doesn't support recurring payment, if you want to continue without recurring then click on 'Continue'")
            .setPositiveButton(
                "Continue"
            ) { dialog, _ ->
                when (activity.navHostFragment!!.navController.currentDestination!!.id) {
                    R.id.netBankingFragment -> {
                        (activity.navHostFragment!!.childFragmentManager.fragments[0] as NetBankingFragment).requestNonRecurringOrder(
                            true
                        )
                    }
                    R.id.packDetailFragment -> {
                        PackDetailFragment.nonRecurring = true
                        (activity.navHostFragment!!.childFragmentManager.fragments[0] as PackDetailFragment).createOrder()
                    }
                }
                dialog.dismiss()
            }
            .setNegativeButton(
                "Cancel"
            ) { dialog, _ ->
                PackDetailFragment.nonRecurring = false
                dialog.dismiss()
            }
            .setIcon(android.R.drawable.ic_dialog_alert).show()

        // The button colours are set after show(), because AlertDialog creates its buttons only
        // when it is shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(this@PacksActivity.resources.getColor(R.color.white))
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(this@PacksActivity.resources.getColor(R.color.white))

    }


    /**
     * Reports a Razorpay payment to the payment service's webhook. The charged amount is the
     * coupon's final price when a coupon is selected, and the pack price otherwise. The user id
     * goes in param1. For example, mobile "9000000000" gives param1=919000000000, because the
     * literal "91" is prepended. With no mobile, the email is used as is. With neither, postUrl
     * stays empty.
     */
    private fun sendPostRequest(orderId: String, paymentId: String) {
        try {
            var amount = ""
            if (PackDetailFragment.selectedCoupon != null)
                amount = PackDetailFragment.selectedCoupon!!.finalPrice
            else
                amount = PackDetailFragment.packItem!!.pM_PRICE

            var postUrl = ""
            if (mobileNumber.isNotEmpty())
                postUrl =
                    "${AppConstants.PAYMENT_SERVICE_URL}webhook/sdk/razorpay?orderId=" + orderId +
                            "&chargedAmount=" + amount +
                            "&pack=" + PackDetailFragment.packItem!!.pM_CHARGECODE +
                            "&packValidity=" + PackDetailFragment.packItem!!.pM_VALIDITY +
                            "&param1=91" + mobileNumber +"&paymentId="+paymentId
            else if (emailAddress.isNotEmpty())
                postUrl =
                    "${AppConstants.PAYMENT_SERVICE_URL}webhook/sdk/razorpay?orderId=" + orderId +
                            "&chargedAmount=" + amount +
                            "&pack=" + PackDetailFragment.packItem!!.pM_CHARGECODE +
                            "&packValidity=" + PackDetailFragment.packItem!!.pM_VALIDITY +
                            "&param1=" + emailAddress +"&paymentId="+paymentId

            Log.e(TAG, "sendPostRequest: $postUrl")

            // The request is logged with an empty response before sending, so the attempt appears
            // in the logs even if no answer ever arrives.
            var logObject = JSONObject()
            logObject.put("request_type", "POST REQUEST")
            logObject.put("request", postUrl)
            logObject.put("response", "")
            paymentLogsForSDK.put(logObject)
            try {
                Utils().sendRazorpayLogs(
                    this@PacksActivity,
                    paymentLogsForSDK
                )
            } catch (ex: Exception) {
                Log.e(TAG, "sendPostRequest: $ex")
            }

            var activity = this
            // Sent as a GET, with all values in the query string. On success it sets isPostDone,
            // and it calls sendLogs only when the coupon step has also finished.
            val jsonArrayRequest = StringRequest(
                Request.Method.GET, postUrl, Response.Listener<String> { response ->
                    try {
                        Log.e(TAG, "sendPostRequest: $response")
                        isPostDone = true
                        logObject = JSONObject()
                        logObject.put("request_type", "POST REQUEST")
                        logObject.put("request", postUrl)
                        logObject.put("response", response)
                        paymentLogsForSDK.put(logObject)
                        try {
                            Utils().sendRazorpayLogs(
                                activity,
                                paymentLogsForSDK
                            )
                        } catch (ex: Exception) {
                            Log.e(TAG, "sendPostRequest: $ex")
                        }
                        // If the coupon call is still pending, its REPLACE_COUPON branch sends the
                        // logs instead.
                        if (isPostDone && isCouponDone) sendLogs()
                    } catch (ex: Exception) {
                        Log.e(TAG, "sendPostRequest: $ex")
                    }


                }, Response.ErrorListener { error ->
                    if (error?.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            isPostDone = true
                            Log.e(TAG, "sendPostRequest: $error")
                            // The body is logged as JSON only when the status is 200. For any
                            // other status, the code and the error text are logged.
                            if (error.networkResponse.statusCode == 200) {
                                val mJsonString = error.networkResponse.data
                                val mJsonObject =
                                    JSONObject(String(mJsonString, Charsets.UTF_8))
                                Log.e(TAG, "sendPostRequest: $mJsonObject")

                                logObject = JSONObject()
                                logObject.put("request_type", "POST REQUEST")
                                logObject.put("request", postUrl)
                                logObject.put("response", mJsonObject)
                                paymentLogsForSDK.put(logObject)
                                try {
                                    Utils().sendRazorpayLogs(
                                        activity,
                                        paymentLogsForSDK
                                    )
                                } catch (ex: Exception) {
                                    Log.e(TAG, "sendPostRequest: $ex")
                                }

                            } else {

                                logObject = JSONObject()
                                logObject.put("request_type", "POST REQUEST")
                                logObject.put("request", postUrl)
                                logObject.put(
                                    "response",
                                    "" + error.networkResponse.statusCode + "  " + error
                                )
                                paymentLogsForSDK.put(logObject)
                                try {
                                    Utils().sendRazorpayLogs(
                                        activity,
                                        paymentLogsForSDK
                                    )
                                } catch (ex: Exception) {
                                    Log.e(TAG, "sendPostRequest: $ex")
                                }
                            }
                        } catch (ex: Exception) {
                            Log.e(TAG, "sendPostRequest: $ex")
                        }
                        // Each handled error resends the request until three resends have been
                        // made. For example, errors 1 to 3 raise requestRepeat from 0 to 3, each
                        // with a resend. The fourth error makes no resend, and sends the logs only
                        // if both flags are true.
                        if (requestRepeat < 3) {
                            requestRepeat++
                            sendPostRequest(orderId, paymentId)
                        } else {
                            if (isPostDone && isCouponDone) sendLogs()
                        }
                    }
                }

            )
            // Volley's own policy: the first attempt times out after 1000 ms, and one retry
            // follows. With a backoff multiplier of 1, the retry's timeout grows to 2000 ms. Each
            // resend above gets this policy again.
            jsonArrayRequest.retryPolicy = DefaultRetryPolicy(
                1000,
                1,
                1f
            )
            NexgTvApplication.getInstance().addToRequestQueue(jsonArrayRequest, TAG)


        } catch (ex: Exception) {
            Log.e(TAG, "sendPostRequest: $ex")
        }


    }


    /**
     * Redeems the applied coupon against this payment. The user name follows the same
     * mobile-then-email priority as the webhook. The purchase time is formatted as day/month/year
     * with 24-hour time, in the device's default locale and time zone. The order id, payment id
     * and signature come from Razorpay's PaymentData.
     */
    private fun sendPostCouponUpdate(p1: PaymentData) {
        try {
            if (mobileNumber.isNotEmpty())
                couponParams["user_name"] = mobileNumber
            else if (emailAddress.isNotEmpty())
                couponParams["user_name"] = emailAddress

            // A null coupon code throws here. The catch then skips the request, so isCouponDone
            // stays false and a successful webhook response will not call sendLogs.
            couponParams["coupon_code"] = PackDetailFragment.selectedCoupon!!.couponCode!!
            couponParams["purchase_order_date_time"] =
                SimpleDateFormat("dd/MM/yyyy HH:mm").format(Date())
            couponParams["order_id"] = p1.orderId
            couponParams["payment_id"] = p1.paymentId
            couponParams["payment_signature"] = p1.signature
            couponParams["pack_code"] = PackDetailFragment.packItem!!.pM_CHARGECODE
            couponParams["catlogue"] = AppConstants.catlogue
            Log.e(TAG, "sendPostCouponUpdate: $couponParams")

            val headers = java.util.HashMap<String, String>()
            headers["appinventiv"] = "vendor-app"
            // Authorised with the OTP session id stored at sign-in, the same as every other server
            // call in this activity.
            headers["authorization"] =
                AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID)
            // The result comes back through onResponse or onError with the REPLACE_COUPON request
            // code.
            ApiCall.getInstance().makePostRequest(
                this,
                ApiConstants.API_ADDRESS.REDEEM_COUPONS.path,
                couponParams,
                headers,
                this,
                TAG,
                REPLACE_COUPON
            )
        } catch (ex: Exception) {
            Log.e(TAG, "sendPostCouponUpdate: $ex")
        }

    }

    /**
     * These request codes tell ApiCall results apart in onResponse and onError. Neither method has
     * a branch for SDK_LOGS, so answers to sendLogs are only written to Logcat.
     */
    private val SEND_PURCHASEINFO = 1
    private val REPLACE_COUPON = 2
    private val SDK_LOGS = 3

    /**
     * Routes ApiCall successes by request code. A purchase-info answer closes the activity. A
     * coupon answer marks the coupon step done, logs it and posts the logs.
     */
    override fun onResponse(response: String?, requestCode: Int) {
        Log.e(TAG, "onResponse: $response")
        try {
            when (requestCode) {
                SEND_PURCHASEINFO -> {
                    try {
                        try {
                            if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                                mProgressDialog!!.dismiss()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Finishing here returns the user to the previous screen once the Play
                        // purchase has been recorded by the server.
                        finish()
                    } catch (ex: Exception) {
                        Log.e(TAG, "onResponse: $ex")
                    }
                }

                REPLACE_COUPON -> {
                    try {
                        // isCouponDone is set before logging so that a logging failure cannot
                        // leave the flag false. sendLogs below runs whether or not the webhook has
                        // answered yet.
                        isCouponDone = true
                        try {
                            var logObject = JSONObject()
                            logObject.put("request_type", "REDEEM COUPONS")
                            logObject.put("request", Gson().toJson(couponParams))
                            logObject.put("response", JSONObject(response))
                            paymentLogsForSDK.put(logObject)
                            try {
                                Utils().sendRazorpayLogs(
                                    this@PacksActivity,
                                    paymentLogsForSDK
                                )
                            } catch (ex: Exception) {
                                Log.e(TAG, "onResponse: $ex")
                            }
                        } catch (ex: Exception) {
                            // The fallback logs the raw map instead of its Gson string. If the
                            // response is not JSON, the JSONObject call here throws again, the
                            // outer catch takes it, and sendLogs is skipped.
                            var logObject = JSONObject()
                            logObject.put("request_type", "REDEEM COUPONS")
                            logObject.put("request", couponParams)
                            logObject.put("response", JSONObject(response))
                            paymentLogsForSDK.put(logObject)
                            try {
                                Utils().sendRazorpayLogs(
                                    this@PacksActivity,
                                    paymentLogsForSDK
                                )
                            } catch (ex: Exception) {
                                Log.e(TAG, "onResponse: $ex")
                            }
                        }
                        sendLogs()
                    } catch (ex: Exception) {
                        Log.e(TAG, "onResponse: $ex")
                    }
                }

            }
        } catch (ex: Exception) {
            Log.e(TAG, "onResponse: $ex")
        }
    }

    /**
     * Mirrors the REPLACE_COUPON branch of onResponse for failures. A failed redemption still
     * counts as a finished coupon step. Error strings that are not JSON follow the same fallback
     * path and skip sendLogs.
     */
    override fun onError(error: String?, requestCode: Int) {
        Log.e(TAG, "onResponse: $requestCode")
        Log.e(TAG, "onResponse: $error")
        try {
            when (requestCode) {
                REPLACE_COUPON -> {
                    try {
                        isCouponDone = true
                        try {
                            var logObject = JSONObject()
                            logObject.put("request_type", "REDEEM COUPONS")
                            logObject.put("request", Gson().toJson(couponParams))
                            logObject.put("response", JSONObject(error))
                            paymentLogsForSDK.put(logObject)
                            try {
                                Utils().sendRazorpayLogs(
                                    this@PacksActivity,
                                    paymentLogsForSDK
                                )
                            } catch (ex: Exception) {
                                Log.e(TAG, "onError: $ex")
                            }
                        } catch (ex: Exception) {
                            var logObject = JSONObject()
                            logObject.put("request_type", "REDEEM COUPONS")
                            logObject.put("request", couponParams)
                            logObject.put("response", JSONObject(error))
                            paymentLogsForSDK.put(logObject)
                            try {
                                Utils().sendRazorpayLogs(
                                    this@PacksActivity,
                                    paymentLogsForSDK
                                )
                            } catch (ex: Exception) {
                                Log.e(TAG, "onError: $ex")
                            }
                        }
                        sendLogs()
                    } catch (ex: Exception) {
                        Log.e(TAG, "onError: $ex")
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            Log.e(TAG, "onError: $ex")
        }
    }


    /**
     * Posts the whole accumulated log array as one string, together with the platform. Nothing
     * here clears the array, so each later call sends every earlier entry again.
     */
    private fun sendLogs() {

        try {
            val requestBody = HashMap<String, String>()
            requestBody["payment_request_body"] = paymentLogsForSDK.toString()
            requestBody["platform"] = AppConstants.platform
            val headers = java.util.HashMap<String, String>()
            headers["appinventiv"] = "vendor-app"
            headers["authorization"] =
                AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID)
            ApiCall.getInstance().makePostRequest(
                this,
                ApiConstants.API_ADDRESS.SDK_LOGS.path,
                requestBody,
                headers,
                this,
                TAG,
                SDK_LOGS
            )
        } catch (ex: Exception) {
            Log.e(TAG, "sendLogs: $ex")
        }
    }


    /**
     * Builds a custom status dialog. On success it cannot be cancelled, shows the payment id and
     * the "razorpay_order_id" from paymentData.data, and its Continue button opens
     * MySubscriptionActivity and finishes. On failure the button only dismisses the dialog.
     */
    private fun showPaymentSuccessDialog(status: Boolean, paymentData: PaymentData?) {
        try {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custom_payment_status_dialog)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val tvTitle = dialog.findViewById<View>(com.lorrilix.horizentv.R.id.tvTitle) as TextView
            val tvMsg = dialog.findViewById<View>(R.id.tvMsg) as TextView
            val tvText = dialog.findViewById<View>(R.id.tvText) as TextView
            val ivSuccess = dialog.findViewById<View>(R.id.ivSuccess) as ImageView
            val btnContinue = dialog.findViewById<View>(R.id.btnContinue) as Button
            if (status) {
                dialog.setCancelable(false)
                tvTitle.setText(R.string.subscription_success_title)
                ivSuccess.setImageResource(R.drawable.success_icon)
                tvMsg.setText(R.string.subscription_success_info)
                tvText.visibility = View.VISIBLE
                tvText.text =
                    "Payment Id: " + paymentData!!.paymentId + "\nOrder Id: " + paymentData.data.getString(
                        "razorpay_order_id"
                    )
                btnContinue.text = "Continue"
                btnContinue.setOnClickListener { v ->
                    dialog.dismiss()
                    startActivity(Intent(this@PacksActivity, MySubscriptionActivity::class.java))
                    finish()
                }
            } else {
                tvTitle.setText(R.string.subscription_failure_title)
                ivSuccess.setImageResource(R.drawable.failure_icon)
                tvText.visibility = View.GONE
                tvMsg.setText(R.string.subscription_failure_info)
                btnContinue.text = "Try Again"
                btnContinue.setOnClickListener { view -> dialog.dismiss() }
            }
            dialog.show()
        } catch (e: Exception) {
            Log.e(TAG, "showPaymentSuccessDialog: $e")
        }
    }

    /**
     * Static state that hosted fragments share with this activity. It outlives any single instance
     * for as long as the process runs.
     */
    companion object {
        /**
         * Read from the launching intent in onCreate.
         */
        var chargeCode: String? = null
        var googlePackId: String? = null
        /**
         * Copied from the arguments of getSelectedProductFromGoogle and read back when a Play
         * purchase completes, because onPurchasesUpdated receives no pack details.
         */
        var validyInDays: String = ""
        var mPrice: String = ""
        /**
         * Set elsewhere before checkout. Each Razorpay result log records it as the request type,
         * together with checkoutData as the request.
         */
        var checkoutType: String? = null
        /**
         * Every Razorpay, webhook and coupon step appends to this array. It is sent whole by
         * sendRazorpayLogs and sendLogs.
         */
        var paymentLogsForSDK=JSONArray()
        var checkoutData=JSONObject()
    }


    /**
     * Pending-purchase support must be enabled before the client can be built. Connecting is
     * asynchronous, and its outcome arrives in onBillingSetupFinished.
     */
    private fun setupInAppPurhcase() {
        billingClient = BillingClient.newBuilder(this).setListener(this)
            .enablePendingPurchases()
            .build()
        if (!billingClient!!.isReady) {
            billingClient!!.startConnection(this)
        }
    }

    /**
     * Starts a Play purchase for a pack. Type "Y" selects a subscription, and anything else a
     * one-time product. The id is normalised first: "PK650" becomes "com.pk650", while "[PK123]"
     * loses its brackets and becomes "pk123". The details query answers in onSkuDetailsResponse,
     * which launches the purchase.
     */
    fun getSelectedProductFromGoogle(
        sku: String, type: String,
        mValidyInDays: String,
        price: String
    ) {
        // Buying is blocked while a subscription is active on this Google account, or while
        // billing setup has not succeeded.
        if (allow_buy) {
            validyInDays = mValidyInDays
            mPrice = price
            val skuList: MutableList<String?> =
                ArrayList<String?>()

            if (sku.contains("650"))
                skuList.add("com." + sku.lowercase(Locale.getDefault()))
            else
                skuList.add(
                    sku.replace("[", "")
                        .replace("]", "").lowercase(Locale.getDefault())
                )
            var params: SkuDetailsParams? = null
            params = if (type.equals("Y", ignoreCase = true)) {
                SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.SUBS)
                    .setSkusList(skuList).build()
            } else {
                SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSkusList(skuList).build()
            }
            billingClient!!.querySkuDetailsAsync(
                params,
                this@PacksActivity
            )

        } else {
            showAlertDialog()
        }
    }

    /**
     * Only an OK result with a purchase list is acted on, and each purchase is handled in turn.
     * Cancellation, already-owned, unavailable and all other codes are passed over with no action.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchaseList: MutableList<Purchase>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && purchaseList != null
        ) {
            for (purchase in purchaseList) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED
            || billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ||
            billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE ||
            billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
        ) {
        } else {
        }
    }

    /**
     * Pending purchases are ignored here; only purchases in the PURCHASED state go on.
     * Unacknowledged ones are acknowledged, and then the token is consumed and the purchase is
     * reported to the server. The acknowledge and consume calls are asynchronous and do not wait
     * for each other.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams: AcknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                billingClient!!.acknowledgePurchase(acknowledgePurchaseParams, this)
            }
            // This must be set before sendPurchaseInfoToServer, which reads it as the start time.
            purchaseDate = purchase.purchaseTime.toString()
            setIAPConsumed(purchase.purchaseToken)
            sendPurchaseInfoToServer(
                purchase.skus.toString(), purchase.purchaseToken,
                validyInDays, mPrice
            )
        }
    }

    /**
     * Consumes a purchase by its token. A null token throws at the !!, and the result arrives in
     * onConsumeResponse.
     */
    fun setIAPConsumed(purchasedTocken: String?) {
        // Builds the params to set the consumed item's purchase token
        val params: ConsumeParams =
            ConsumeParams.newBuilder().setPurchaseToken(purchasedTocken!!).build()
        billingClient!!.consumeAsync(params, this@PacksActivity)
    }


    /**
     * Reports a Play purchase to the server. The SKU string comes from the list's toString, so
     * "[pk123]" is sent as "PK123", and anything containing "650" is sent as "PK650". The start is
     * purchaseDate, and the expiry comes from SelectPackActivity.addDays with the validity in
     * days. The answer arrives in onResponse as SEND_PURCHASEINFO.
     */
    private fun sendPurchaseInfoToServer(
        sKUId: String?, receiptToken: String?,
        validityInDays: String, price: String
    ) {
        // Expiry stays 0 when the validity is not a number
        var endTimeMill = 0L
        try {
            endTimeMill = SelectPackActivity.addDays(purchaseDate, validityInDays.toLong())
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        val mSKUId: String
        if (sKUId!!.contains("650")) mSKUId = "PK650" else mSKUId =
            sKUId.replace("[", "")
                .replace("]", "").uppercase(Locale.getDefault())
        val startDate = purchaseDate
        // endTimeMill stays 0 when the validity is not a whole number, so "0" is sent as the
        // expiry.
        val endDate = endTimeMill.toString() + ""
        val requestBody = HashMap<String, String>()
        requestBody["receiptToken"] = receiptToken!!
        requestBody["SKUID"] = mSKUId
        requestBody["platform"] = AppConstants.platform
        requestBody["startTimeMillis"] = startDate!!
        requestBody["expirationMilti"] = endDate
        val headers = java.util.HashMap<String, String>()
        headers["appinventiv"] = "vendor-app"
        headers["authorization"] =
            AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID)
        ApiCall.getInstance().makePostRequest(
            this,
            ApiConstants.API_ADDRESS.SENDPURCHASEINFOTOSERVER.path,
            requestBody,
            headers,
            this,
            "sendPurchaseInfo",
            SEND_PURCHASEINFO
        )
    }

    /**
     * Purchase state can only be queried once the connection succeeds; on failure allow_buy stays
     * false.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // The BillingClient is ready. You can query purchases here.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            queryPurchases()
        }

    }

    /**
     * Sets allow_buy from the active subscriptions. For example, one active subscription gives a
     * list of size 1, so allow_buy becomes false. An empty list makes it true.
     */
    private fun queryPurchases() {
        // Buying is allowed only when no subscription is active on this Google account
        billingClient!!.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.SkuType.SUBS)
            .build()) { billingResult, purchaseList ->
            allow_buy = purchaseList.size <= 0
            processPurchases(purchaseList)
        }
        // The one-time-product history query answers in onPurchaseHistoryResponse.
        billingClient!!.queryPurchaseHistoryAsync(
            BillingClient.SkuType.INAPP, this
        )
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {

    }

    private fun processPurchases(purchasesList: MutableList<Purchase>) {
        if (isUnchangedPurchaseList(purchasesList)) {
            return
        }
    }

    private fun isUnchangedPurchaseList(purchasesList: List<*>): Boolean {
        return false
    }

    /**
     * On an OK result, the first matching product's purchase screen opens at once. An empty or
     * null list clears skuDetails and shows nothing. Error codes change nothing.
     */
    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: MutableList<SkuDetails>?
    ) {
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (skuDetailsList == null || skuDetailsList.size == 0) {
                skuDetails = null
            } else {
                skuDetails = skuDetailsList[0]
                purchaseProduct(skuDetails!!)
            }
        }
    }

    /**
     * Opens the Play purchase screen over this activity. The outcome arrives later in
     * onPurchasesUpdated, not in this launch result.
     */
    private fun purchaseProduct(skuDetails: SkuDetails) {
        val flowParams: BillingFlowParams =
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        val responseCode = billingClient!!.launchBillingFlow(this, flowParams).responseCode
    }

    override fun onPurchaseHistoryResponse(
        billingResult: BillingResult,
        purchasesList: MutableList<PurchaseHistoryRecord>?
    ) {
    }


    /**
     * Shows the same message, with the response code, whether or not consumption succeeded.
     */
    override fun onConsumeResponse(
        billingResult: BillingResult,
        mPurchaseToken: String
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Utils.showMessage(
                TAG + " ConsumeResponseListener : billingResult.getResponseCode() : "
                        + billingResult.responseCode
            )
        } else {
            Utils.showMessage(
                TAG + " ConsumeResponseListener : billingResult.getResponseCode() : "
                        + billingResult.responseCode
            )
        }
    }

    /**
     * Blocks the purchase with a dialog the user cannot cancel by tapping outside or pressing
     * back. "Learn More" opens the subscription FAQ screen, and both buttons close the dialog.
     */
    private fun showAlertDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setMessage("A premium pack is already active corresponding to the Google account associated with this device. Please use a different Google account to purchase this pack.")
        builder.setCancelable(false)

        builder.setPositiveButton(
            "Learn More"
        ) { dialog, id ->
            startActivity(
                Intent(
                    this@PacksActivity,
                    FAQSubscriptionActivity::class.java
                )
            )
            dialog.cancel()
        }

        builder.setNegativeButton(
            "Close", DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    override fun onBillingServiceDisconnected() {

    }

}
