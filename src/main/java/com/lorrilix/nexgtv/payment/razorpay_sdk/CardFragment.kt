/*
 * Collects card details for a pack purchase and drives a card payment through a chain of network
 * calls. Typing the first six card digits can trigger a card-number lookup that decides whether to
 * offer auto-renewal. Pressing Pay validates the form, then creates an order, sends a pre-request
 * both directly and through the app's server, and, only when the server's answer carries
 * error_code "200", builds the card payload and hands it to PacksActivity.submit. Every step
 * appends a request/response entry to the shared PacksActivity.paymentLogsForSDK array and resends
 * the whole array. Pack, coupon, customer and API-result data are read from static fields on
 * PackDetailFragment, so those must already be filled before this fragment runs.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.application.NexgTvApplication
import com.lorrilix.nexgtv.interfaces.ApiResponseListener
import com.lorrilix.nexgtv.payment.model.PackPaymentModeItem
import com.lorrilix.nexgtv.utils.ApiCall
import com.lorrilix.nexgtv.utils.ApiConstants
import com.lorrilix.nexgtv.utils.AppConstants
import com.lorrilix.nexgtv.utils.AppSharedPrefrence
import com.lorrilix.nexgtv.utils.Utils

import java.nio.charset.Charset
import java.util.Calendar
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * Card-entry screen for one pack purchase. It acts as its own Pay click listener and as the
 * ApiResponseListener for the server pre-request. State moves forward in one direction: cardType
 * and packItem come from the arguments, modePosition and the contact details come from
 * onViewCreated, isRecurring comes from the lookup or the checkbox, and orderId and preUrl come
 * from the order and pre-request steps.
 */
class CardFragment : Fragment(), View.OnClickListener, ApiResponseListener {
    private val TAG = CardFragment::class.java.simpleName
    /**
     * Only the exact value "Debit Card" selects the debit titles and checkout type; any other
     * value, including null, is treated as credit.
     */
    private var cardType: String? = null
    /**
     * Auto-renewal choice. It is set by the card-number lookup and by the checkbox, and it only
     * takes effect when PackDetailFragment.SDK_RENEWFLAG is also "Y".
     */
    private var isRecurring = false
    private var packItem: PackPaymentModeItem? = null
    /**
     * The initializer reads PackDetailFragment.packItem, so that static must be non-null when the
     * fragment is constructed. sendCardRequest rebuilds this object from scratch on every call.
     */
    private var payload = JSONObject("{currency:'${PackDetailFragment.packItem!!.CURRENCY}'}")
    /**
     * Stays empty unless the stored profile has a non-empty value. The empty/non-empty state of
     * these two fields decides which contact parameters go into the pre-request URL.
     */
    private var mobileNumber = ""
    private var emailAddress = ""
    /**
     * Set from the "id" of a successful order response. onError reuses it when it retries the
     * server pre-request, and onResponse reuses it for the card payload.
     */
    private var orderId: String? = null
    /**
     * Index of the first entry in the API result whose mode contains "card", or -1 when none does.
     * checkCardRecurring uses it to read that entry's recurring settings.
     */
    private var modePosition = -1
    /**
     * Counts server pre-request retries in onError. Shown code only ever increments it, so at most
     * three retries happen over the fragment's life.
     */
    private var requestRepeat = 0
    /**
     * Last URL built by sendPreRequestToServer. It is kept so onResponse and onError can log the
     * request next to its result.
     */
    private var preUrl: String? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the host activity to be PacksActivity, because the toolbar setup and
        // submit() depend on it.
        val activity = activity as PacksActivity?
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        toolbar!!.setNavigationIcon(R.drawable.back1)
        activity!!.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar) as Toolbar)
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        activity.supportActionBar!!.setTitle("")
        if (arguments != null) {
            // packItem supplies the price, currency and validity shown on the button and in the
            // recurring text; the pack's charge code is read from PackDetailFragment.packItem
            // instead.
            packItem =
                requireArguments().getSerializable("PACK_ITEM") as PackPaymentModeItem?
            cardType = requireArguments().getString("CARD_TYPE")
        }
        requireView().findViewById<TextView>(R.id.tvToolbarTitle).text =cardType
        if (cardType == "Debit Card") {
            requireView().findViewById<TextView>(R.id.tvTitleCard).text ="Enter your debit card details"
        } else {
            requireView().findViewById<TextView>(R.id.tvTitleCard).text ="Enter your credit card details"
        }
        // The profile is stored as a JSON string with the contact details under "result". Either
        // value may stay empty, which changes the pre-request URL later.
        var strProfile = AppSharedPrefrence.getString(requireActivity(), AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO)
        var json = JSONObject(strProfile)
         if (!json.getJSONObject("result").getString("mobile").isNullOrEmpty()) {
            mobileNumber = json.getJSONObject("result").getString("mobile")
        }
        if (!json.getJSONObject("result").getString("emailaddress").isNullOrEmpty()) {
            emailAddress = json.getJSONObject("result").getString("emailaddress")
        }
        try {
            // A selected coupon overrides the pack price on the button, e.g. a finalPrice of 79
            // shows "PAY <currency> 79" instead of the pack's pM_PRICE.
            if (PackDetailFragment.selectedCoupon != null) {
                requireView().findViewById<Button>(R.id.btnPay).text ="PAY ${packItem!!.CURRENCY} ${PackDetailFragment.selectedCoupon!!.finalPrice}"
            } else {
                requireView().findViewById<Button>(R.id.btnPay).text ="PAY ${packItem!!.CURRENCY} ${packItem!!.pM_PRICE}"
            }
            if (PackDetailFragment.razorpayApiResponse != null) {
                // indexOfFirst gives -1 when no mode matches. The try/catch means a missing pack
                // or result only logs, leaving the button text or modePosition unset.
                modePosition = PackDetailFragment.razorpayApiResponse!!.razorpayApiResult!!.indexOfFirst { razorpayApiResult ->
                    razorpayApiResult.mode!!.contains("card", true)
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "onViewCreated Exception : $e")
        }
        requireView().findViewById<EditText>(R.id.etCardNumber).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int, count: Int, after: Int
            ) {
            }

            // Recolors the Pay button by whether the field has text, and manages the recurring
            // lookup only when SDK_RENEWFLAG is "Y".
            override fun onTextChanged(
                s: CharSequence,
                start: Int, before: Int, count: Int
            ) {
                if (s.toString().trim().isNotEmpty()) {
                    requireView().findViewById<Button>(R.id.btnPay).setBackgroundResource(R.drawable.rounded_login_button)
                    if (PackDetailFragment.SDK_RENEWFLAG == "Y") {
                        // The lookup fires only when the trimmed length is exactly 6, the first
                        // moment six characters exist. For example, typing a seventh digit does
                        // not call it again. Dropping back to 5 or fewer hides the recurring UI
                        // and clears isRecurring; deleting back to 6 triggers a new lookup.
                        if (s.toString().trim().length > 5) {
                            if (s.toString().trim().length < 7) {
                                checkCardRecurring()
                            }

                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.layoutRecurring).visibility =View.GONE
                            requireView().findViewById<TextView>(R.id.tvNotRecurring).visibility =View.GONE
                            requireView().findViewById<CheckBox>(R.id.cbRecurring).visibility =View.GONE
                            isRecurring = false
                        }
                    }
                } else {
                    requireView().findViewById<Button>(R.id.btnPay).setBackgroundResource(R.drawable.rounded_login_button_grey)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Lets the user opt out of (or back into) auto-renewal after the lookup has pre-checked
        // the box.
        requireView().findViewById<CheckBox>(R.id.cbRecurring).setOnCheckedChangeListener { buttonView, isChecked ->
            isRecurring = isChecked
        }
        requireView().findViewById<Button>(R.id.btnPay).setOnClickListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var id = item.itemId
        if (id == android.R.id.home) {
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The checks run in order and only the first failure is toasted. For example, a 15-character
     * number stops at the length check before month, year, CVV or name are looked at. The length
     * check counts characters of the trimmed text, and only a form that passes every check reaches
     * createOrder.
     */
    override fun onClick(v: View?) {
        val id = v!!.id

        when (id) {
            com.lorrilix.horizentv.R.id.btnPay -> {
                when {
                    requireView().findViewById<EditText>(R.id.etCardNumber).text!!.toString().trim().isEmpty() -> {
                        Utils.showCustomToast(requireActivity(),"Please enter card number")
                    }
                    requireView().findViewById<EditText>(R.id.etCardNumber).text!!.toString().trim().length < 16 -> {
                        Utils.showCustomToast(requireActivity(),"Card number must be 16 digits")
                    }
                    requireView().findViewById<EditText>(R.id.etMonth).text!!.toString().trim().isEmpty() -> {
                        Utils.showCustomToast(requireActivity(),"Please enter expiry month")
                    }
                    requireView().findViewById<EditText>(R.id.etYear).text!!.toString().trim().isEmpty() -> {
                        Utils.showCustomToast(requireActivity(),"Please enter expiry year")
                    }
                    requireView().findViewById<EditText>(R.id.etCVV).text!!.toString().trim().isEmpty() -> {
                        Utils.showCustomToast(requireActivity(),"Please enter card cvv")
                    }
                    requireView().findViewById<EditText>(R.id.etCardHolderName).text!!.toString().trim().isEmpty() -> {
                        Utils.showCustomToast(requireActivity(),"Please enter card holder name")
                    }
                    else -> {
                        createOrder()
                    }
                }

            }
        }
    }

    // Looks up the card's first six digits to find out whether recurring payments are possible
    private fun checkCardRecurring() {
        // substring(0..5) takes the first six characters as the path segment. The caller
        // guarantees the trimmed length is 6 at that moment.
        val url =
            "${AppConstants.PAYMENT_SERVICE_URL}v1/iins/${requireView().findViewById<EditText>(R.id.etCardNumber).text!!.toString().trim().substring(0..5)}"
        val stringRequest = object :
            CheckCardRecurringRequest(url, Response.Listener { response ->
                Log.e(TAG, "checkCardRecurring:: $response")
                if (response != null) {
                    // Any non-null response first makes the recurring area visible; the branches
                    // below then choose which of the two inner views to show.
                    requireView().findViewById<ConstraintLayout>(R.id.layoutRecurring).visibility =View.VISIBLE
                    val json = JSONObject(response.toString())
                    if (json.getString("iin") != null) {
                        // Re-reads the field because the user may have deleted characters while
                        // the request was in flight. If it is now 5 or fewer, everything is hidden
                        // again.
                        if (requireView().findViewById<EditText>(R.id.etCardNumber).text.trim().length > 5) {
                                // Recurring must first be available for the card in the lookup.
                                // Then there are three routes to offering it: no API result is
                                // loaded, or the card mode's isRecurring is 1, or the issuer name
                                // contains one of the mode's card titles.
                                if (json.getJSONObject("recurring").getBoolean("available")) {

                                    if (PackDetailFragment.razorpayApiResponse != null) {


                                        // Reads the entry found in onViewCreated, so this relies
                                        // on modePosition pointing at a real entry.
                                        if (PackDetailFragment.razorpayApiResponse!!.razorpayApiResult!![modePosition].isRecurring == 1) {
                                            requireView().findViewById<TextView>(R.id.tvNotRecurring).visibility =View.GONE
                                            requireView().findViewById<CheckBox>(R.id.cbRecurring).visibility =View.VISIBLE
                                            // The renewal text always quotes the pack's base price
                                            // and validity, even when a coupon lowers this
                                            // payment.
                                            requireView().findViewById<CheckBox>(R.id.cbRecurring).text = "You will be automatically charged ${packItem!!.CURRENCY} ${packItem!!.pM_PRICE} after every ${packItem!!.pM_VALIDITY} days"
                                            requireView().findViewById<CheckBox>(R.id.cbRecurring).isChecked = true
                                            isRecurring = true
                                        } else {
                                            if (!PackDetailFragment.razorpayApiResponse!!.razorpayApiResult!![modePosition].creditCardDebitCard.isNullOrEmpty()) {
                                                // Case-insensitive substring match of each title
                                                // against issuer_name. For example, a title of "abc"
                                                // matches an issuer_name of "ABC Bank Ltd". The
                                                // first match gives an index above -1.
                                                val index = PackDetailFragment.razorpayApiResponse!!.razorpayApiResult!![modePosition].creditCardDebitCard!!.indexOfFirst {
                                                    json.getString("issuer_name").contains(it.title!!, true)
                                                }
                                                if (index > -1) {
                                                    requireView().findViewById<TextView>(R.id.tvNotRecurring).visibility =View.GONE
                                                    requireView().findViewById<CheckBox>(R.id.cbRecurring).visibility =View.VISIBLE
                                                    requireView().findViewById<CheckBox>(R.id.cbRecurring).text = "You will be automatically charged ${packItem!!.CURRENCY} ${packItem!!.pM_PRICE} after every ${packItem!!.pM_VALIDITY} days"
                                                    requireView().findViewById<CheckBox>(R.id.cbRecurring).isChecked = true
                                                    isRecurring = true
                                                } else {
                                                    requireView().findViewById<TextView>(R.id.tvNotRecurring).visibility =View.VISIBLE
                                                    requireView().findViewById<CheckBox>(R.id.cbRecurring).visibility =View.GONE
                                                    isRecurring = false
                                                }
                                            } else {
                                                requireView().findViewById<TextView>(R.id.tvNotRecurring).visibility =View.VISIBLE
                                                requireView().findViewById<CheckBox>(R.id.cbRecurring).visibility =View.GONE
                                                isRecurring = false
                                            }
                                        }
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tvNotRecurring).visibility =View.GONE
                                        requireView().findViewById<CheckBox>(R.id.cbRecurring).visibility =View.VISIBLE
                                        requireView().findViewById<CheckBox>(R.id.cbRecurring).text = "You will be automatically charged ${packItem!!.CURRENCY} ${packItem!!.pM_PRICE} after every ${packItem!!.pM_VALIDITY} days"
                                        requireView().findViewById<CheckBox>(R.id.cbRecurring).isChecked = true
                                        isRecurring = true
                                    }

                                } else {
                                    requireView().findViewById<TextView>(R.id.tvNotRecurring).visibility =View.VISIBLE
                                    requireView().findViewById<CheckBox>(R.id.cbRecurring).visibility =View.GONE
                                    isRecurring = false
                                }
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.layoutRecurring).visibility =View.GONE
                            requireView().findViewById<TextView>(R.id.tvNotRecurring).visibility =View.GONE
                            requireView().findViewById<CheckBox>(R.id.cbRecurring).visibility =View.GONE
                            isRecurring = false
                        }
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.layoutRecurring).visibility =View.GONE
                        requireView().findViewById<TextView>(R.id.tvNotRecurring).visibility =View.GONE
                        requireView().findViewById<CheckBox>(R.id.cbRecurring).visibility =View.GONE
                        isRecurring = false
                    }
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.layoutRecurring).visibility =View.GONE
                    requireView().findViewById<TextView>(R.id.tvNotRecurring).visibility =View.GONE
                    requireView().findViewById<CheckBox>(R.id.cbRecurring).visibility =View.GONE
                    isRecurring = false
                }
            }, Response.ErrorListener {
                Log.e(TAG, "checkCardRecurring: ${it.message}")
                requireView().findViewById<ConstraintLayout>(R.id.layoutRecurring).visibility =View.GONE
                requireView().findViewById<TextView>(R.id.tvNotRecurring).visibility =View.GONE
                requireView().findViewById<CheckBox>(R.id.cbRecurring).visibility =View.GONE
                isRecurring = false
            }) {

            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Content-Type"] = "application/json"
                return headers
            }
        }
        // Volley policy: 1000 ms initial timeout, one retry, backoff multiplier 1, so at most two
        // attempts of about one second each.
        stringRequest.retryPolicy = DefaultRetryPolicy(1000, 1, 1f)
        NexgTvApplication.getInstance().addToRequestQueue(stringRequest, TAG)
    }

    /**
     * Starts the payment chain. It posts the order and, on success, calls sendPreRequest and
     * sendPreRequestToServer. Only the server call's answer (onResponse) leads to sendCardRequest.
     */
    private fun createOrder() {
        try{
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =View.VISIBLE
            // Starts a fresh log array for this attempt, so entries from an earlier Pay press are
            // dropped. The first entry records the customer-creation step done in
            // PackDetailFragment.
            PacksActivity.paymentLogsForSDK = JSONArray()
            val request = JSONObject()
            request.put("request_type", "CREATE CUSTOMER")
            request.put("request", PackDetailFragment.createCustomerJson)
            request.put("response", PackDetailFragment.createCustomerResponse)
            PacksActivity.paymentLogsForSDK.put(request)
            try {
                 Utils().sendRazorpayLogs(
                    requireActivity(),
                    PacksActivity.paymentLogsForSDK
                )
            } catch (e: Exception) {
                Log.e(TAG, "createOrder: $e")
            }
            val orderRequest = JSONObject()
            if (PackDetailFragment.selectedCoupon != null) {
                // Amounts are sent in hundredths of the currency unit. For example, a price of
                // "99.5" becomes 9950.0 and toInt gives 9950. toInt truncates any fraction left
                // over.
                orderRequest.put("amount", ((PackDetailFragment.selectedCoupon!!.finalPrice.toDouble()) * 100).toInt())
            } else {
                orderRequest.put("amount", ((packItem!!.pM_PRICE.toDouble()) * 100).toInt())
            }
            orderRequest.put("currency", PackDetailFragment.packItem!!.CURRENCY)
            orderRequest.put("customer_id", PackDetailFragment.customerId)
            // Recurring orders add a token block. Its max_amount is the base pack price even when
            // a coupon applies, and its expire_at is four years from now in Unix seconds. For
            // example, an order created at epoch second 1,000,000,000 expires around
            // 1,126,000,000.
            if (isRecurring && PackDetailFragment.SDK_RENEWFLAG == "Y") {
                val tokenJson = JSONObject()
                tokenJson.put("max_amount", ((packItem!!.pM_PRICE.toDouble()) * 100).toInt())
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.YEAR, 4)
                tokenJson.put("expire_at", calendar.timeInMillis / 1000)
                tokenJson.put("frequency", "as_presented")
                orderRequest.put("token", tokenJson)
            }
            // Both the order and the later card payload state the method as card.
            orderRequest.put("method", "card")
            val createOrderRequest = object : CreateOrderRequest(orderRequest,
                Response.Listener<JSONObject> {
                    val request = JSONObject()
                    request.put("request_type", "CREATE ORDER")
                    request.put("request", orderRequest)
                    request.put("response", it)
                    PacksActivity.paymentLogsForSDK.put(request)
                    try {
                        Utils().sendRazorpayLogs(
                            requireActivity(),
                            PacksActivity.paymentLogsForSDK
                        )
                    } catch (e: Exception) {
                        Log.e(TAG, "createOrder: $e")
                    }
                    val json = JSONObject(it.toString())
                    // The two calls that follow share orderId and isRecurring but run
                    // independently; their results are logged separately.
                    if (json.getString("id") != null) {
                        orderId = json.getString("id")
                        sendPreRequest(orderId)
                        sendPreRequestToServer(orderId)
                    }

                }, Response.ErrorListener {
                    try {
                        if (it?.networkResponse?.data != null) {
                            val jsonString = String(it.networkResponse.data, Charset.forName("UTF-8"))
                            val responseJson = JSONObject(jsonString)
                            val request = JSONObject()
                            request.put("request_type", "CREATE ORDER")
                            request.put("request", orderRequest)
                            request.put("response", responseJson)
                            PacksActivity.paymentLogsForSDK.put(request)
                            try {
                                Utils().sendRazorpayLogs(
                                    requireActivity(),
                                    PacksActivity.paymentLogsForSDK
                                )
                            } catch (e: Exception) {
                                Log.e(TAG, "createOrder: $e")
                            }
                        }
                    }catch (e:Exception){
                        Log.e(TAG, "createOrder: $e")
                    }

                }) {
            }
            // Same one-second, single-retry policy as the recurring lookup.
            createOrderRequest.retryPolicy = DefaultRetryPolicy(1000, 1, 1f)
            NexgTvApplication.getInstance().addToRequestQueue(createOrderRequest, TAG)
        }catch(e:Exception){
            Log.e(TAG, "createOrder: $e")
        }
    }

    /**
     * Builds the charge-service URL and posts it, together with the whole log array, to the app
     * server's SDK_LOGS endpoint under request code 2. The answer comes back through onResponse or
     * onError, which decide whether the card is charged.
     */
    private fun sendPreRequestToServer(orderId: String?) {
        try {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =View.VISIBLE
            // The coupon code must be non-null whenever a coupon is selected; with no coupon,
            // voucherCode is sent empty.
            val couponCode = if (PackDetailFragment.selectedCoupon != null) {
                PackDetailFragment.selectedCoupon!!.couponCode!!
            } else {
                ""
            }
            // rr is 1 only when the user kept recurring on and renewals are enabled for the pack,
            // otherwise 0.
            val renewFlag = if (isRecurring && PackDetailFragment.SDK_RENEWFLAG == "Y") {
                1
            } else {
                0
            }

            // Three URL shapes depend on which contacts exist. The mobile number always gets a 91
            // prefix, e.g. a mobile of 9000000000 becomes msisdn=919000000000. If both contacts
            // are empty, preUrl keeps its previous value.
            if (!mobileNumber.isNullOrEmpty() && !emailAddress.isNullOrEmpty()) {
                preUrl = "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK?subid=$emailAddress&msisdn=91$mobileNumber&orderId=$orderId&rr=$renewFlag&voucherCode=$couponCode&cust_id=${PackDetailFragment.customerId}&pack=${PackDetailFragment.packItem!!.pM_CHARGECODE}"
            } else if (!mobileNumber.isNullOrEmpty()) {
                preUrl = "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK?subid=&msisdn=91$mobileNumber&orderId=$orderId&rr=$renewFlag&voucherCode=$couponCode&cust_id=${PackDetailFragment.customerId}&pack=${PackDetailFragment.packItem!!.pM_CHARGECODE}"
            } else if (!emailAddress.isNullOrEmpty()) {
                preUrl = "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK?subid=$emailAddress&msisdn=&orderId=$orderId&rr=$renewFlag&voucherCode=$couponCode&cust_id=${PackDetailFragment.customerId}&pack=${PackDetailFragment.packItem!!.pM_CHARGECODE}"
            }
            // Logged with an empty response first; onResponse or onError adds a second entry
            // carrying the result.
            try {
                val request = JSONObject()
                request.put("request_type", "PRE REQUEST TO SERVER")
                request.put("request", preUrl)
                request.put("response", "")
                PacksActivity.paymentLogsForSDK.put(request)
                Utils().sendRazorpayLogs(
                    requireActivity(),
                    PacksActivity.paymentLogsForSDK
                )
            } catch (e: Exception) {
                Log.e(TAG, "sendPreRequestToServer: $e")
            }
            val params: MutableMap<String, String> = HashMap()
            // The server receives the complete log array as a string, plus the pre-request URL as
            // sent.
            params["payment_request_body"] = PacksActivity.paymentLogsForSDK.toString()
            params["payment_pre_request_body"] = preUrl.toString()
            params["platform"] = AppConstants.platform
            val header: MutableMap<String, String> = HashMap()
            header["appinventiv"] = "examplevendor"
            // The session id stored at login is sent as the authorization header; the !! requires
            // it to be present.
            header["authorization"] = AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID)!!
            // Request code 2 is the value onResponse and onError check to recognise this call.
            ApiCall.getInstance().makePostRequest(
                context,
                ApiConstants.API_ADDRESS.SDK_LOGS.path,
                params,
                header,
                this,
                TAG,
                2
            )
        } catch (e: Exception) {
            Log.e(TAG, "sendPreRequestToServer: $e")
        }
    }

    /**
     * Sends the same charge-service URL directly from the device as a GET and logs the outcome.
     * Nothing in the payment flow waits on its result.
     */
    private fun sendPreRequest(orderId: String?) {
        try {
            val couponCode = if (PackDetailFragment.selectedCoupon != null) {
                PackDetailFragment.selectedCoupon!!.couponCode!!
            } else {
                ""
            }
            val renewFlag = if (isRecurring && PackDetailFragment.SDK_RENEWFLAG == "Y") {
                1
            } else {
                0
            }
            // Same URL rules as sendPreRequestToServer, except that with no contacts the URL is an
            // empty string.
            val url = if (!mobileNumber.isNullOrEmpty() && !emailAddress.isNullOrEmpty()) {
                "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK?subid=$emailAddress&msisdn=91$mobileNumber&orderId=$orderId&rr=$renewFlag&voucherCode=$couponCode&cust_id=${PackDetailFragment.customerId}&pack=${PackDetailFragment.packItem!!.pM_CHARGECODE}"
            } else if (!mobileNumber.isNullOrEmpty()) {
                "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK?subid=&msisdn=91$mobileNumber&orderId=$orderId&rr=$renewFlag&voucherCode=$couponCode&cust_id=${PackDetailFragment.customerId}&pack=${PackDetailFragment.packItem!!.pM_CHARGECODE}"
            } else if (!emailAddress.isNullOrEmpty()) {
                "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK?subid=$emailAddress&msisdn=&orderId=$orderId&rr=$renewFlag&voucherCode=$couponCode&cust_id=${PackDetailFragment.customerId}&pack=${PackDetailFragment.packItem!!.pM_CHARGECODE}"
            } else {
                ""
            }
            val request = JSONObject()
            request.put("request_type", "PRE REQUEST")
            request.put("request", url)
            request.put("response", "")
            PacksActivity.paymentLogsForSDK.put(request)
            try {
                Utils().sendRazorpayLogs(
                    requireActivity(),
                    PacksActivity.paymentLogsForSDK
                )
            } catch (e: Exception) {
                Log.e(TAG, "sendPreRequest: $e")
            }
            val stringRequest = object : StringRequest(
                Request.Method.GET,
                url,
                Response.Listener<String> {
                    val request = JSONObject()
                    request.put("request_type", "PRE REQUEST")
                    request.put("request", url)
                    // The success body is parsed as JSON before logging; a non-JSON body throws
                    // inside the listener.
                    request.put("response", JSONObject(it.toString()))
                    PacksActivity.paymentLogsForSDK.put(request)
                    try {
                        Utils().sendRazorpayLogs(
                            requireActivity(),
                            PacksActivity.paymentLogsForSDK
                        )
                    } catch (e: Exception) {
                        Log.e(TAG, "sendPreRequest: $e")
                    }
                }, Response.ErrorListener {
                    try {
                        if (it?.networkResponse?.data != null) {
                            // A network response with status 200 that still reaches the error
                            // listener is logged as parsed JSON. Any other status is logged as the
                            // code followed by the error text.
                            if (it.networkResponse.statusCode == 200) {
                                val jsonString = String(it.networkResponse.data, Charsets.UTF_8)
                                val responseJson = JSONObject(jsonString)
                                val request = JSONObject()
                                request.put("request_type", "PRE REQUEST")
                                request.put("request", url)
                                request.put("response", responseJson)
                                PacksActivity.paymentLogsForSDK.put(request)
                                try {
                                    Utils().sendRazorpayLogs(
                                        requireActivity(),
                                        PacksActivity.paymentLogsForSDK
                                    )
                                } catch (e: Exception) {
                                    Log.e(TAG, "sendPreRequest: $e")
                                }
                            } else {
                                val request = JSONObject()
                                request.put("request_type", "PRE REQUEST")
                                request.put("request", url)
                                request.put(
                                    "response",
                                    "${it.networkResponse.statusCode}  $it"
                                )
                                PacksActivity.paymentLogsForSDK.put(request)
                                try {
                                    Utils().sendRazorpayLogs(
                                        requireActivity(),
                                        PacksActivity.paymentLogsForSDK
                                    )
                                } catch (e: Exception) {
                                    Log.e(TAG, "sendPreRequest: $e")
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "sendPreRequest: $e")
                    }
                }) {
            }
            // One-second timeout with one retry, like the other direct requests.
            stringRequest.retryPolicy = DefaultRetryPolicy(1000, 1, 1f)
            NexgTvApplication.getInstance().addToRequestQueue(stringRequest, TAG)
        }catch (e: Exception){
            Log.e(TAG, "sendPreRequest: $e")
        }
    }

    /**
     * Builds the final card payment payload, records it as the activity's checkout data and type,
     * and passes it to PacksActivity.submit. A failure while building the order fields returns
     * early without submitting.
     */
    private fun sendCardRequest(orderId: String?) {

        try {
            // A new object on each call, so fields such as recurring from an earlier attempt do
            // not carry over.
            payload =
                JSONObject("{currency: '${PackDetailFragment.packItem!!.CURRENCY}'}")
            payload.put("order_id", "$orderId")
            if (isRecurring && PackDetailFragment.SDK_RENEWFLAG == "Y") {
                // Added only under the same two conditions as rr in the pre-request, so the
                // payload matches the order's token request.
                payload.put("recurring", 1)
            }
            if (PackDetailFragment.selectedCoupon != null) {
                // Same hundredths conversion as the order amount. The coupon's finalPrice wins
                // over the pack price, so this matches the order's amount.
                payload.put("amount", ((PackDetailFragment.selectedCoupon!!.finalPrice.toDouble()) * 100).toInt())
            } else {
                payload.put("amount", ((packItem!!.pM_PRICE.toDouble()) * 100).toInt())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            payload.put("customer_id", PackDetailFragment.customerId)
            if (!mobileNumber.isNullOrEmpty()) {
                payload.put("contact", mobileNumber)
            }
            if (!emailAddress.isNullOrEmpty()) {
                payload.put("email", emailAddress)
            }
            payload.put("method", "card")
            // Card fields use bracketed key names, e.g. "card[expiry_month]". Each value is read
            // from its field and trimmed at submit time.
            payload.put(
                "card[name]",
                requireView().findViewById<EditText>(R.id.etCardHolderName).text.trim().toString()
            )
            payload.put(
                "card[number]",
                requireView().findViewById<EditText>(R.id.etCardNumber).text.trim().toString()
            )
            payload.put(
                "card[expiry_month]",
                requireView().findViewById<EditText>(R.id.etMonth).text.trim().toString()
            )
            payload.put(
                "card[expiry_year]",
                requireView().findViewById<EditText>(R.id.etYear).text.trim().toString()
            )
            payload.put(
                "card[cvv]",
                requireView().findViewById<EditText>(R.id.etCVV).text.trim().toString()
            )
            // Card number and CVV are kept out of the logs
            val maskedPayload = JSONObject(payload.toString())
            maskedPayload.remove("card[number]")
            maskedPayload.remove("card[cvv]")
            Log.e(TAG, "sendCardRequest: $maskedPayload")
            // The checkout type becomes the log entry's request_type, so debit and credit attempts
            // can be told apart in the logs.
            if (cardType == "Debit Card") {
                PacksActivity.checkoutType = "REQUEST RAZORPAY FOR DEBIT CARD"
            } else {
                PacksActivity.checkoutType = "REQUEST RAZORPAY FOR CREDIT CARD"
            }
            // The activity keeps the full payload, including card fields; only the logged copy is
            // masked.
            PacksActivity.checkoutData = payload
            try {
                val request = JSONObject()
                request.put("request_type", PacksActivity.checkoutType)
                request.put("request", maskedPayload)
                request.put("response", "")
                PacksActivity.paymentLogsForSDK.put(request)
                Utils().sendRazorpayLogs(
                    requireActivity(),
                    PacksActivity.paymentLogsForSDK
                )
            } catch (e: Exception) {
                Log.e(TAG, "sendCardRequest: $e")
            }
            (requireActivity() as PacksActivity).submit(payload)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Only request code 2, the server pre-request, is handled. The reply is logged first, then its
     * error_code decides the outcome.
     */
    override fun onResponse(response: String?, requestCode: Int) {

        if (requestCode == 2) {
            try {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =View.GONE
                val request = JSONObject()
                request.put("request_type", "PRE REQUEST TO SERVER")
                request.put("request", preUrl)
                request.put("response", JSONObject(response))
                PacksActivity.paymentLogsForSDK.put(request)
                Utils().sendRazorpayLogs(
                    requireActivity(),
                    PacksActivity.paymentLogsForSDK
                )
            } catch (e: Exception) {
                Log.e(TAG, "onResponse: $e")
            }
            // Parsed outside the try block, so a null or non-JSON response throws here.
            val jsonObject = JSONObject(response!!)
            // error_code is compared as a string. Exactly "200" proceeds to charge the card with
            // the stored orderId; any other value shows the subscription error dialog.
            if (jsonObject.getString("error_code") == "200") {
                sendCardRequest(orderId)
            } else {
                PaymentDialog(
                    requireActivity(),
                    false,
                    null,
                    resources.getString(R.string.subscription_error_msg),
                    null
                ).show()
            }
        }
    }

    override fun onError(error: String?, requestCode: Int) {
        // Logs the failure, then retries the server pre-request until requestRepeat reaches 3. For
        // example, the first three failures trigger retries with counts 1, 2 and 3; the fourth
        // shows the error dialog.
        if (requestCode == 2) {
            try {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =View.GONE
                val request = JSONObject()
                request.put("request_type", "PRE REQUEST TO SERVER")
                request.put("request", preUrl)
                request.put("error", error)
                PacksActivity.paymentLogsForSDK.put(request)
                Utils().sendRazorpayLogs(
                    requireActivity(),
                    PacksActivity.paymentLogsForSDK
                )
            } catch (e: Exception) {
                Log.e(TAG, "onError: $e")
            }
            if (requestRepeat < 3) {
                requestRepeat++
                sendPreRequestToServer(orderId!!)
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =View.GONE
                PaymentDialog(
                    requireActivity(),
                    false,
                    null,
                    resources.getString(R.string.subscription_error_msg),
                    null
                ).show()
            }
        }
    }
}
