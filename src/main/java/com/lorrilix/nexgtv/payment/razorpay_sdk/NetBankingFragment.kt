/*
 * Runs the net-banking checkout screen of a pack purchase, from bank selection to handing a
 * finished payload to the hosting PacksActivity. Pressing submit with a bank selected decides
 * between a plain one-off payment and a recurring emandate. A recurring payment with no known
 * mobile number first asks for one and creates a customer, and every path then creates an order.
 * The order id feeds two pre-requests, and only a server reply with error_code "200" leads to the
 * checkout payload. Every step appends to the shared PacksActivity.paymentLogsForSDK array and
 * resends the whole array, and pack, coupon and customer state is read from PackDetailFragment's
 * shared fields.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.adapters.RazorPay.NetBankingAdapter
import com.lorrilix.nexgtv.application.NexgTvApplication
import com.lorrilix.nexgtv.interfaces.ApiResponseListener
import com.lorrilix.nexgtv.payment.model.PackPaymentModeItem
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.NetBankingBanks
import com.lorrilix.nexgtv.utils.ApiCall
import com.lorrilix.nexgtv.utils.ApiConstants
import com.lorrilix.nexgtv.utils.AppConstants
import com.lorrilix.nexgtv.utils.AppSharedPrefrence
import com.lorrilix.nexgtv.utils.Utils
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own adapter callback, submit-button listener and ApiCall listener, so the results of
 * requests sent with request code 2 come back to onResponse and onError here.
 */
class NetBankingFragment : Fragment(), NetBankingAdapter.ItemClick, View.OnClickListener, ApiResponseListener {
    private val TAG = NetBankingFragment::class.java.simpleName
    private var netBankingList = ArrayList<NetBankingBanks>()
    private lateinit var netBankingAdapter: NetBankingAdapter
    private var packItem: PackPaymentModeItem? = null
    /**
     * Evaluated when the fragment is constructed, so PackDetailFragment.packItem must already be
     * set or construction throws. The value is replaced as a whole in sendNetBankingRequest before
     * it is used.
     */
    private var payload: JSONObject? = JSONObject("{currency:'" + PackDetailFragment.packItem!!.CURRENCY + "'}")
    /**
     * 1 means emandate/recurring and 0 means one-off. The value is fixed in onClick or
     * requestNonRecurringOrder and then shapes the order body, both pre-request URLs (rr) and the
     * checkout payload.
     */
    private var isRecurring: Int = 0
    private var orderId: String? = null
    private var mobileNumber: String = ""
    private var name: String = ""
    private var emailAddress: String = ""
    /**
     * Index into netBankingList of the single selected bank, or -1 for none; onClick refuses to
     * proceed while it is -1.
     */
    private var selectedBankPosition = -1
    /**
     * Kept as a field so that onResponse and onError can log the same URL that
     * sendPreRequestToServer posted.
     */
    private var preUrl: String? = null
    /**
     * Once set to true by requestNonRecurringOrder, it also forces later submits to be one-off,
     * because onClick checks it first.
     */
    private var nonRecurring = false
    /**
     * Counts server pre-request retries; onError is the only place that changes it.
     */
    private var requestRepeat = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so that onOptionsItemSelected receives the toolbar's home/up item.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_net_banking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the fragment is hosted by any activity other than PacksActivity, and
        // later code also relies on PacksActivity for submit.
        val activity = activity as PacksActivity
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.back1)
        activity.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        activity.supportActionBar!!.title = ""

        // The bank list arrives as a parcelable array under "NET_BANKING", which must be present
        // when arguments exist, because of the !!.
        if (arguments != null) {
            packItem = requireArguments().getSerializable("PACK_ITEM") as PackPaymentModeItem?
            netBankingList = requireArguments().getParcelableArrayList<NetBankingBanks>("NET_BANKING")!!
        }

        val userDataJson = AppSharedPrefrence.getString(
            requireActivity(),
            AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO
        )
        val object1 = JSONObject(userDataJson)

        // JSONObject.getString throws when a key is absent, so "result" must contain mobile,
        // emailaddress and first_name. An empty value leaves the field at "".
        val phonemsisdn = object1.getJSONObject("result").getString("mobile")
        if (phonemsisdn != null && phonemsisdn.isNotEmpty()) {
            mobileNumber = object1.getJSONObject("result").getString("mobile")
        }

        val email = object1.getJSONObject("result").getString("emailaddress")
        if (email != null && email.isNotEmpty()) {
            emailAddress = object1.getJSONObject("result").getString("emailaddress")
        }

        val firstName = object1.getJSONObject("result").getString("first_name")
        if (firstName != null && firstName.isNotEmpty()) {
            name = object1.getJSONObject("result").getString("first_name")
        }

        // The adapter gets this fragment as its ItemClick, so taps come back to itemSelected and
        // changeRecurring and edit netBankingList in place.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            netBankingAdapter = NetBankingAdapter(requireActivity(), netBankingList, this@NetBankingFragment)
            adapter = netBankingAdapter
        }

        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)
    }

    /**
     * Clears the selection flag on every bank item in the list when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        for (item in netBankingList) {
            item.isSelected = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                requireActivity().onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.lorrilix.horizentv.R.id.btnSubmit -> {
                if (selectedBankPosition > -1) {
                    // Recurring is chosen only when all four conditions hold: no forced one-off,
                    // the pack's SDK renew flag is "Y", the bank supports recurring (isRecurring
                    // == 1), and the user ticked its recurring check. For example, a
                    // recurring-capable bank whose check is off gives 0.
                    isRecurring = if (!nonRecurring && PackDetailFragment.SDK_RENEWFLAG == "Y" && netBankingList[selectedBankPosition].isRecurring == 1 && netBankingList[selectedBankPosition].isRecurringCheck) {
                        1
                    } else {
                        0
                    }
                    if (isRecurring == 0) {
                        createOrder()
                    } else {
                        // Recurring mandates need a contact number before the customer is created
                        if (mobileNumber.isEmpty()) {
                            showMobileNumberDialog()
                        } else {
                            createOrder()
                        }
                    }
                } else {
                    Toast.makeText(requireActivity(), "Please select bank", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Collects a mobile number for recurring mandates. Only a trimmed entry of exactly 10
     * characters is accepted, and it then creates the customer, which in turn creates the order.
     */
    private fun showMobileNumberDialog() {
        try {
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custom_mobile_number_dialog)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val editMobileNumber = dialog.findViewById<EditText>(R.id.etMobileNumber)!!
            val btnSave = dialog.findViewById<Button>(R.id.btnSave)!!
            dialog.setCancelable(true)

            btnSave.setOnClickListener {
                if (editMobileNumber.text.trim().isEmpty()) {
                    Toast.makeText(requireActivity(), "Please enter mobile number", Toast.LENGTH_SHORT).show()
                } else if (editMobileNumber.text.trim().length != 10) {
                    Toast.makeText(requireActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show()
                } else {
                    mobileNumber = editMobileNumber.text.trim().toString()
                    dialog.dismiss()
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    // "1" is sent as fail_existing on the first attempt, so an already-known
                    // customer comes back as an error that the error listener handles.
                    createCustomer("1")
                }
            }

            dialog.show()
        } catch (e: Exception) {
            Log.e(TAG, "showMobileNumberDialog: $e")
        }
    }

    /**
     * Creates the gateway customer and, on success, stores its id in PackDetailFragment.customerId
     * before calling createOrder. On an "already exists" error it calls itself again with "0" to
     * get the existing customer; any other error hides the progress bar and shows the error
     * dialog.
     */
    private fun createCustomer(failExisting: String) {
        try {
            val obj = JSONObject().apply {
                put("name", name)
                if (mobileNumber.isNotEmpty()) put("contact", mobileNumber)
                if (emailAddress.isNotEmpty()) put("email", emailAddress)
                put("fail_existing", failExisting)
            }

            Log.e(TAG, "createCustomer: $obj")
            // The request body is kept in a shared field so that createOrder can log it together
            // with the response.
            PackDetailFragment.createCustomerJson = obj
            val getOrderRequest = CreateCustomerRequest(obj, Response.Listener<JSONObject> { response ->
                Log.e(TAG, "createCustomer: $response")
                PackDetailFragment.createCustomerResponse = response
                try {
                    val obj = JSONObject(response.toString())
                    // getString throws when "id" is missing, so a reply without an id ends in the
                    // catch and no order is created.
                    if (obj.getString("id") != null) {
                        PackDetailFragment.customerId = obj.getString("id")
                        createOrder()
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "createCustomer Exception: $e")
                }
            }, Response.ErrorListener { error ->
                var existingCustomer = false
                if (error.networkResponse != null && error.networkResponse!!.data != null) {
                    try {
                        val responseString = String(error.networkResponse!!.data, charset("UTF-8"))

                        // The error body is expected to hold an "error" object whose "description"
                        // is compared case-insensitively with the duplicate-customer text.
                        val obj = JSONObject(responseString).getJSONObject("error")
                        // An existing customer is fetched again instead of failing
                        if (obj.getString("description").contentEquals("Customer already exists for the merchant", true)) {
                            existingCustomer = true
                            createCustomer("0")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "createCustomer: $e")
                    }
                }
                // The existingCustomer flag stops the error dialog while the repeat call is still
                // pending. The isAdded check avoids touching the view after the fragment has left
                // its activity.
                if (!existingCustomer && isAdded) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    PaymentDialog(requireActivity(), false, null, resources.getString(R.string.subscription_error_msg), null).show()
                }
            })
            // Volley timeout of 1000 ms with one retry and a backoff multiplier of 1.0, so the
            // retry waits 1000 + 1000 × 1.0 = 2000 ms.
            getOrderRequest.retryPolicy = DefaultRetryPolicy(1000, 1, 1.0f)
            NexgTvApplication.getInstance().addToRequestQueue(getOrderRequest, TAG)
        } catch (e: Exception) {
            Log.e(TAG, "createOrder: $e")
        }
    }

    /**
     * Keeps at most one bank selected. Tapping the selected bank clears it and greys the submit
     * button; tapping another bank clears all flags, selects that one and makes the button active.
     */
    override fun itemSelected(position: Int) {
        if (netBankingList[position].isSelected) {
            selectedBankPosition = -1
            netBankingList[position].isSelected = false
            requireView().findViewById<Button>(R.id.btnSubmit).setBackgroundResource(R.drawable.rounded_login_button_grey)
        } else {
            for (item in netBankingList) {
                item.isSelected = false
            }
            selectedBankPosition = position
            netBankingList[position].isSelected = true
            requireView().findViewById<Button>(R.id.btnSubmit).setBackgroundResource(R.drawable.rounded_login_button)
        }
        netBankingAdapter.notifyDataSetChanged()
    }

    /**
     * Flips the per-bank recurring checkbox state that onClick reads when deciding between
     * recurring and one-off.
     */
    override fun changeRecurring(position: Int) {
        netBankingList[position].isRecurringCheck = !netBankingList[position].isRecurringCheck
        netBankingAdapter.notifyDataSetChanged()
    }

    /**
     * Public entry point that reruns the submit decision. Passing true forces a one-off order,
     * while false keeps whatever isRecurring value the last onClick set.
     */
    fun requestNonRecurringOrder(isNonRecurringBank: Boolean) {
        nonRecurring = isNonRecurringBank
        if (nonRecurring) isRecurring = 0
        if (isRecurring == 0) {
            createOrder()
        } else {
            if (mobileNumber.isEmpty()) {
                showMobileNumberDialog()
            } else {
                createOrder()
            }
        }
    }

    /**
     * Creates the order the checkout will use and, on success, starts both pre-requests with its
     * id. Amounts are in the currency's minor units, so a price of 99.5 becomes 9950.
     */
    private fun createOrder() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        // The log array is restarted here, so each order attempt sends only its own entries. The
        // first entry holds the customer request and response, which may be null when no customer
        // was created in this flow.
        PacksActivity.paymentLogsForSDK = JSONArray()

        val log = JSONObject()
        log.put("request_type", "CREATE CUSTOMER")
        log.put("request", PackDetailFragment.createCustomerJson)
        log.put("response", PackDetailFragment.createCustomerResponse)

        PacksActivity.paymentLogsForSDK.put(log)

        Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)

        val obj = JSONObject().apply {
            put("currency", PackDetailFragment.packItem!!.CURRENCY)
            put("customer_id", PackDetailFragment.customerId)
            // A recurring order is an emandate with amount 0. The chargeable amount goes into the
            // token's first_payment_amount instead.
            if (isRecurring == 1) {
                put("amount", 0)
                put("method", "emandate")
                put("payment_capture", true)
                put("token", JSONObject().apply {
                    // The mandate ceiling is 200 times the integer price, so a price of 199 gives
                    // 39800.
                    put("max_amount", packItem!!.PM_PRICE.toInt() * 200)
                    val calendar = Calendar.getInstance().apply {
                        add(Calendar.YEAR, 4)
                    }
                    // The mandate expires four years from now, sent as epoch seconds, which is why
                    // the milliseconds are divided by 1000.
                    put("expire_at", (calendar.timeInMillis/1000))
                    put("auth_type", "netbanking")

                    if (PackDetailFragment.selectedCoupon != null) {
                        put("first_payment_amount", (PackDetailFragment.selectedCoupon!!.finalPrice.toDouble() * 100).toInt())
                    } else {
                        put("first_payment_amount", (packItem!!.PM_PRICE.toDouble() * 100).toInt())
                    }
                })
            } else {
                // A selected coupon's finalPrice takes precedence over the pack's PM_PRICE for
                // both the one-off amount and the first emandate payment.
                if (PackDetailFragment.selectedCoupon != null) {
                    put("amount", (PackDetailFragment.selectedCoupon!!.finalPrice.toDouble() * 100).toInt())
                } else {
                    put("amount", (packItem!!.PM_PRICE.toDouble() * 100).toInt())
                }
            }
        }

        val getOrderRequest = CreateOrderRequest(obj, Response.Listener<JSONObject> { response ->
            if (!isAdded) return@Listener
            val log = JSONObject()
            log.put("request_type", "CREATE ORDER")
            log.put("request", obj)
            log.put("response", response)

            PacksActivity.paymentLogsForSDK.put(log)

            Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)

            val mObj = JSONObject(response.toString())
            if (mObj.getString("id") != null) {
                orderId = mObj.getString("id")
                // Both pre-requests start together. Only the server pre-request, which replies
                // through onResponse with request code 2, decides whether checkout goes on;
                // sendPreRequest only logs.
                sendPreRequest(orderId!!)
                sendPreRequestToServer(orderId!!)
            }
        }, Response.ErrorListener { error ->
            try {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                PaymentDialog(requireActivity(), false, null, resources.getString(R.string.subscription_error_msg), null).show()
                if (error.networkResponse?.data != null) {
                    val responseString = String(error.networkResponse.data, charset("UTF-8"))
                    val mObj = JSONObject(responseString)

                    val log = JSONObject()
                    log.put("request_type", "CREATE ORDER")
                    log.put("request", obj)
                    log.put("response", mObj)

                    PacksActivity.paymentLogsForSDK.put(log)

                    Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
                }
            } catch (e: Exception) {
                Log.e(TAG, "createOrder: $e")
            }
        })
        getOrderRequest.retryPolicy = DefaultRetryPolicy(1000, 1, 1.0f)
        NexgTvApplication.getInstance().addToRequestQueue(getOrderRequest, TAG)
    }

    /**
     * Posts the whole payment log and the pre-request URL to the SDK_LOGS endpoint. The reply
     * comes back through onResponse or onError with request code 2.
     */
    private fun sendPreRequestToServer(orderId: String) {
        try {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            var couponCode = ""
            if (PackDetailFragment.selectedCoupon != null) {
                couponCode = PackDetailFragment.selectedCoupon!!.couponCode!!
            }
            // subid carries the email and msisdn carries "91" plus the mobile number. If only one
            // of them is known the other is sent empty, and if neither is known preUrl is not
            // assigned.
            if (mobileNumber.isNotEmpty() && emailAddress.isNotEmpty()) {
                preUrl = "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK" +
                        "?subid=" + emailAddress +
                        "&msisdn=" + "91" + mobileNumber +
                        "&orderId=" + orderId +
                        "&rr=" + isRecurring +
                        "&voucherCode=" + couponCode +
                        "&cust_id=" + PackDetailFragment.customerId +
                        "&pack=" + (PackDetailFragment!!.packItem!!.PM_CHARGECODE)
            } else if (mobileNumber.isNotEmpty()) {
                preUrl = "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK" +
                        "?subid=" + "" +
                        "&msisdn=" + "91" + mobileNumber +
                        "&orderId=" + orderId +
                        "&rr=" + isRecurring +
                        "&voucherCode=" + couponCode +
                        "&cust_id=" + PackDetailFragment.customerId +
                        "&pack=" + (PackDetailFragment!!.packItem!!.PM_CHARGECODE)
            } else if (emailAddress.isNotEmpty()) {
                preUrl = "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK" +
                        "?subid=" + emailAddress +
                        "&msisdn=" + "" +
                        "&orderId=" + orderId +
                        "&rr=" + isRecurring +
                        "&voucherCode=" + couponCode +
                        "&cust_id=" + PackDetailFragment.customerId +
                        "&pack=" + (PackDetailFragment!!.packItem!!.PM_CHARGECODE)
            }
            try {
                val log = JSONObject()
                log.put("request_type", "PRE REQUEST TO SERVER")
                log.put("request", preUrl)
                log.put("response", "")

                PacksActivity.paymentLogsForSDK.put(log)

                Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
            } catch (e: Exception) {
                Log.e(TAG, "sendPreRequestToServer: $e")
            }

            // payment_request_body is the string form of every log entry so far, including the
            // "PRE REQUEST TO SERVER" entry added just above.
            val postParam = HashMap<String, String>()
            postParam["payment_request_body"] = PacksActivity.paymentLogsForSDK.toString()
            postParam["payment_pre_request_body"] = preUrl.toString()
            postParam["platform"] = AppConstants.platform

            val headers = HashMap<String, String>()
            headers["appinventiv"] = "streamco"
            // The authorization header is the stored OTP session id from shared preferences.
            headers["authorization"] = AppSharedPrefrence.getString(
                context,
                AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID
            )
            ApiCall.getInstance().makePostRequest(context,ApiConstants.API_ADDRESS.SDK_LOGS.path, postParam, headers, this, TAG, 2)
        } catch (e: Exception) {
            Log.e(TAG, "sendPreRequestToServer: $e")
        }
    }

    /**
     * Builds the final checkout payload and passes it to PacksActivity.submit. If the order or
     * amount part fails, it returns before anything is submitted.
     */
    private fun sendNetBankingRequest(orderId: String?) {
        try {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

            // The payload is replaced as a whole here, so nothing from the construction-time value
            // remains.
            payload = JSONObject()
            payload!!.put("order_id", orderId.toString())
            payload!!.put("customer_id", PackDetailFragment.customerId.toString())
            payload!!.put("currency", PackDetailFragment.packItem!!.CURRENCY)

            // Recurring payloads repeat the emandate shape of the order (amount 0, auth_type
            // netbanking). One-off payloads carry the same coupon-or-price amount in minor units
            // that the order used.
            if (isRecurring == 1) {
                payload!!.put("amount", 0)
                payload!!.put("recurring", "1")
                payload!!.put("method", "emandate")
                payload!!.put("auth_type", "netbanking")
            } else {
                if (PackDetailFragment.selectedCoupon != null) {
                    payload!!.put("amount", (PackDetailFragment.selectedCoupon!!.finalPrice.toDouble() * 100).toInt())
                } else {
                    payload!!.put("amount", (packItem!!.PM_PRICE.toDouble() * 100).toInt())
                }
                payload!!.put("method", "netbanking")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            if (mobileNumber.isNotEmpty()) {
                payload!!.put("contact", mobileNumber)
            }

            if (emailAddress.isNotEmpty()) {
                payload!!.put("email", emailAddress)
            }

            // Relies on selectedBankPosition still pointing at a valid bank. onClick checks this
            // only at submit time, so clearing the selection before the reply arrives makes this
            // line throw and the catch swallows it.
            payload!!.put("bank", netBankingList[selectedBankPosition].bankCode)

            Log.e(TAG, "sendNetBankingRequest: $payload")

            // The checkout type and data are also kept in PacksActivity's shared fields before
            // submit is called.
            PacksActivity.checkoutType = "REQUEST RAZORPAY FOR NET BANKING"
            PacksActivity.checkoutData = payload!!

            (requireActivity() as PacksActivity).submit(payload!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the same pre-request URL directly as a GET and only records the outcome in the payment
     * log. Nothing in the flow waits for it.
     */
    private fun sendPreRequest(orderId: String) {
        var preUrl = ""
        var couponCode = ""

        if (PackDetailFragment.selectedCoupon != null) {
            couponCode = PackDetailFragment.selectedCoupon!!.couponCode!!
        }

        // Same three cases as sendPreRequestToServer. If neither contact detail is known, preUrl
        // stays "" in this local variable.
        if (mobileNumber.isNotEmpty() && emailAddress.isNotEmpty()) {
            preUrl = "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK" +
                    "?subid=" + emailAddress +
                    "&msisdn=" + "91" + mobileNumber +
                    "&orderId=" + orderId +
                    "&rr=" + isRecurring +
                    "&voucherCode=" + couponCode +
                    "&cust_id=" + PackDetailFragment.customerId +
                    "&pack=" + (PackDetailFragment!!.packItem!!.PM_CHARGECODE)
        } else if (mobileNumber.isNotEmpty()) {
            preUrl = "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK" +
                    "?subid=" + "" +
                    "&msisdn=" + "91" + mobileNumber +
                    "&orderId=" + orderId +
                    "&rr=" + isRecurring +
                    "&voucherCode=" + couponCode +
                    "&cust_id=" + PackDetailFragment.customerId +
                    "&pack=" + (PackDetailFragment!!.packItem!!.PM_CHARGECODE)
        } else if (emailAddress.isNotEmpty()) {
            preUrl = "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK" +
                    "?subid=" + emailAddress +
                    "&msisdn=" + "" +
                    "&orderId=" + orderId +
                    "&rr=" + isRecurring +
                    "&voucherCode=" + couponCode +
                    "&cust_id=" + PackDetailFragment.customerId +
                    "&pack=" + (PackDetailFragment!!.packItem!!.PM_CHARGECODE)
        }

        val log = JSONObject()
        log.put("request_type", "PRE REQUEST")
        log.put("request", preUrl)
        log.put("response", "")

        PacksActivity.paymentLogsForSDK.put(log)

        Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)

        // Both the request and its response are logged, and the response body must be valid JSON,
        // otherwise the JSONObject constructor throws inside the listener.
        val stringRequest = StringRequest(
            Request.Method.GET, preUrl, Response.Listener<String> { response ->
                val log = JSONObject()
                log.put("request_type", "PRE REQUEST")
                log.put("request", preUrl)
                log.put("response", JSONObject(response))

                PacksActivity.paymentLogsForSDK.put(log)

                Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
            }, Response.ErrorListener { error ->
                try {
                    // With a status of 200 the error body is logged as parsed JSON; with any other
                    // status the code and the error's text are logged instead. A missing
                    // networkResponse ends in the catch.
                    if (error.networkResponse.data != null) {
                        if(error.networkResponse.statusCode == 200) {
                            val responseString = String(error.networkResponse.data, charset("UTF-8"))

                            val jObj = JSONObject(responseString)

                            val log = JSONObject()
                            log.put("request_type", "PRE REQUEST")
                            log.put("request", preUrl)
                            log.put("response", jObj)

                            PacksActivity.paymentLogsForSDK.put(log)

                            Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
                        } else{
                            val log = JSONObject()
                            log.put("request_type", "PRE REQUEST")
                            log.put("request", preUrl)
                            log.put("response", error.networkResponse.statusCode.toString() + "  " + error)

                            PacksActivity.paymentLogsForSDK.put(log)

                            Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "sendPreRequest: $e")
                }
            })
        // The same 1000 ms, one-retry policy used for the customer and order requests.
        stringRequest.retryPolicy = DefaultRetryPolicy(1000, 1, 1.0f)
        NexgTvApplication.getInstance().addToRequestQueue(stringRequest, TAG)
    }

    /**
     * Handles the server pre-request reply. A log failure does not stop the flow, and error_code
     * "200" is the only value that goes on to sendNetBankingRequest.
     */
    override fun onResponse(response: String, requestCode: Int) {
        if (requestCode == 2) {
            try {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                val log = JSONObject()
                log.put("request_type", "PRE REQUEST TO SERVER")
                log.put("request", preUrl)
                log.put("response", JSONObject(response))

                PacksActivity.paymentLogsForSDK.put(log)

                Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
            } catch (e: Exception) {
                Log.e(TAG, "onResponse: $e")
            }
            val obj = JSONObject(response)
            if (obj.getString("error_code") == "200") {
                sendNetBankingRequest(orderId)
            } else {
                PaymentDialog(requireActivity(), false, null, resources.getString(R.string.subscription_error_msg), null).show()
            }
        }
    }

    /**
     * Logs the failed server pre-request and sends it again with the same orderId. With
     * requestRepeat starting at 0, there are up to three repeats, four attempts in total, before
     * the error dialog appears.
     */
    override fun onError(error: String, requestCode: Int) {
        if (requestCode == 2) {
            try {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                val log = JSONObject()
                log.put("request_type", "PRE REQUEST TO SERVER")
                log.put("request", preUrl)
                log.put("error", error)

                PacksActivity.paymentLogsForSDK.put(log)

                Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
            } catch (e: Exception) {
                Log.e(TAG, "onError: $e")
            }
            // Retry the server pre-request up to three times before giving up
            if(requestRepeat < 3) {
                requestRepeat++
                sendPreRequestToServer(orderId!!)
            } else {
                // Reached once requestRepeat has reached 3; the progress bar is hidden and the
                // failure is shown instead of sending again.
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                PaymentDialog(requireActivity(),false,null,resources.getString(R.string.subscription_error_msg),null).show()
            }
        }
    }
}
