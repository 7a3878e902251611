/*
 * Shows a subscription pack and takes a Razorpay checkout for it. onViewCreated fills the pack
 * views, creates a Razorpay customer, lists UPI apps and asks the app server for payment-mode
 * settings; that answer (request code 1) leads to inflateLists, which merges Razorpay's available
 * methods with those settings for PaymentModeAdapter. Submitting, or the UPI ID dialog, calls
 * createOrder, whose order id feeds a pre-request posted to the server (request code 2); a "200"
 * reply hands a payload for the chosen mode to PacksActivity.submit. Selections, coupon, voucher
 * and customer data sit in the companion object, and the checkout steps append to
 * PacksActivity.paymentLogsForSDK.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.adapters.RazorPay.PaymentModeAdapter
import com.lorrilix.nexgtv.adapters.RazorPay.UpiAdapter
import com.lorrilix.nexgtv.adapters.RazorPay.WalletAdapter
import com.lorrilix.nexgtv.application.NexgTvApplication
import com.lorrilix.nexgtv.interfaces.ApiResponseListener
import com.lorrilix.nexgtv.payment.model.PackItem
import com.lorrilix.nexgtv.payment.model.PackPaymentModeItem
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Coupon.CouponResult
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.NetBankingBanks
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.PaymentModes
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.RazorpayData.RazorpayApi
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Upi
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Voucher.VoucherResult
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Wallets
import com.lorrilix.nexgtv.utils.ApiCall
import com.lorrilix.nexgtv.utils.ApiConstants
import com.lorrilix.nexgtv.utils.AppConstants
import com.lorrilix.nexgtv.utils.AppSharedPrefrence
import com.lorrilix.nexgtv.utils.Utils
import com.google.gson.Gson
import com.razorpay.PaymentMethodsCallback
import com.razorpay.Razorpay

import java.nio.charset.Charset
import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is its own listener for view clicks, for the wallet, UPI and payment-mode adapter
 * callbacks and for ApiCall results, so all of them read and write the same fields below; request
 * codes 1 and 2 tell the two ApiCall requests apart in onResponse and onError.
 */
class PackDetailFragment : Fragment(), View.OnClickListener, WalletAdapter.ItemClick,
    UpiAdapter.ItemUpiClick, ApiResponseListener, PaymentModeAdapter.ItemClick {
    /**
     * Used both as the log tag and as the tag under which Volley requests are added to the
     * application's request queue.
     */
    private val TAG = PackDetailFragment::class.java.simpleName
    /**
     * Built by inflateLists in the order upi, card, wallets, banking, each entry added only when
     * Razorpay reports it, then entries are replaced in place by their server-configured versions.
     * The adapter is handed this same list, so later edits reach the screen only after
     * notifyDataSetChanged.
     */
    private val paymentsModeArrayList = arrayListOf<PaymentModes>()
    private var paymentModeAdapter: PaymentModeAdapter? = null
    /**
     * Rebuilt from scratch by requestWallet, requestUpi and sendUpiRequest before each checkout,
     * so keys from an earlier attempt are not carried over.
     */
    private var payload = JSONObject("{currency: 'INR'}")
    /**
     * name, mobileNumber and emailAddress are read from the stored profile in onViewCreated; an
     * empty string means the value is absent, and the checks on emptiness decide which fields the
     * customer request, the pre-request URL and the checkout payloads carry.
     */
    private var name = ""
    private var mobileNumber = ""
    private var emailAddress = ""
    /**
     * Set before the first customer, UPI-app and server requests so that a second onViewCreated on
     * the same instance does not start them again and does not append the payment modes a second
     * time.
     */
    private var apiDataReceived = false
    private var razorpay: Razorpay? = null
    /**
     * netBankingList and walletsList are filled from Razorpay's method list and then placed by
     * reference inside PaymentModes entries, so edits made to them in inflateLists are seen
     * through those entries too.
     */
    private val netBankingList = arrayListOf<NetBankingBanks>()
    private val walletsList = arrayListOf<Wallets>()
    /**
     * Filled asynchronously by fetchUpiApps; the UPI PaymentModes entry holds this same list
     * object, and requestUpi indexes it directly with upiSelectedPosition.
     */
    private val upiList = arrayListOf<Upi>()
    /**
     * Kept across onCreateView calls so that returning to this fragment reuses the already
     * inflated view together with its adapter and selections.
     */
    private var mainView: View? = null
    private var packMainItem: PackItem? = null
    private var groupDescription: ArrayList<String>? = null
    private var channelList: String? = null
    private var description: String? = null
    /**
     * One of "upi", "wallet" or "upiDialog", set by the adapter callbacks and the UPI ID dialog;
     * it picks the order method, whether a recurring token and rr=1 are sent, and which request
     * method runs after the server's code-2 answer.
     */
    private var requestedMode = ""
    /**
     * The UPI ID typed into the dialog, trimmed; sendUpiRequest sends it as "vpa".
     */
    private var upi = ""
    /**
     * Id of the latest Razorpay order, set in createOrder's success listener and read when the
     * code-2 answer arrives and when sendPreRequestToServer is retried.
     */
    private var orderId: String? = null
    /**
     * Count of retries of sendPreRequestToServer after code-2 errors; createOrder resets it to 0
     * for every new order.
     */
    private var requestRepeat = 0
    /**
     * The pre-request URL last built by sendPreRequestToServer, kept so the code-2 response and
     * error log entries can record which request they answer.
     */
    private var preUrl: String? = null
    /**
     * Mirrors the UPI dialog's recurring checkbox; it only changes the order and the rr flag when
     * requestedMode is "upiDialog", nonRecurring is false and SDK_RENEWFLAG is "Y".
     */
    private var upiDialogRecurring = false

    /**
     * Shared by every instance and reachable from other classes: the two selected positions use -1
     * for nothing chosen, onResume reads selectedCoupon and selectedVoucher, and SDK_RENEWFLAG
     * starts as "N" and is only overwritten when the pack's Razorpay mode carries a flag.
     */
    companion object {
        var walletSelectedPosition = -1
        var upiSelectedPosition = -1
        var selectedCoupon: CouponResult? = null
        var selectedVoucher: VoucherResult? = null
        var packItem: PackPaymentModeItem? = null
        var groupName: String? = null
        var SDK_RENEWFLAG = "N"
        var nonRecurring = false
        /**
         * Server payment-mode settings parsed in onResponse; set to null when that answer is not
         * 200 or the request fails.
         */
        var razorpayApiResponse: RazorpayApi? = null
        /**
         * customerId comes from the create-customer response and is sent with the order, the
         * pre-request and each checkout payload; createCustomerJson and createCustomerResponse are
         * only kept so createOrder can write them as the first log entry.
         */
        var customerId: String? = null
        var createCustomerJson: JSONObject? = null
        var createCustomerResponse: JSONObject? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so onOptionsItemSelected receives the toolbar's home button.
        setHasOptionsMenu(true)
        // Inflates once per instance; later calls return the cached view, whose widgets keep their
        // state.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_pack_detail, container, false)
        }
        return mainView
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast makes PacksActivity a required host; requestWallet, requestUpi and
        // sendUpiRequest rely on the same cast to call submit.
        val activity = requireActivity() as PacksActivity
        val mToolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        mToolbar.setNavigationIcon(R.drawable.back1)
        activity.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        activity.supportActionBar!!.setTitle("")
        // Expects "PACK_ITEM" as a serializable PackItem, plus optional "GROUP_NAME",
        // "GROUP_DESCRIPTION" and "CHANNEL_LIST" strings.
        if (arguments != null) {
            packMainItem =
                requireArguments().getSerializable("PACK_ITEM") as PackItem
            // first throws NoSuchElementException when no payment mode has pack type "RAZORPAY",
            // compared case-insensitively, so the pack must offer one.
            packItem =
                packMainItem!!.paymenT_MODES.first {
                    "RAZORPAY".equals(
                        it.pacK_TYPE,
                        ignoreCase = true
                    )
                }
            groupName = requireArguments().getString("GROUP_NAME")
            groupDescription = requireArguments().getStringArrayList("GROUP_DESCRIPTION")
            channelList = requireArguments().getString("CHANNEL_LIST")
            // A null flag leaves SDK_RENEWFLAG at whatever value the companion already holds.
            if (packItem?.sdK_RENEWFLAG != null) {
                SDK_RENEWFLAG = packItem?.sdK_RENEWFLAG!!
            }
        }
        requireView().findViewById<TextView>(R.id.tvTitle).text = groupName
        requireView().findViewById<TextView>(R.id.tvMessage).text = channelList
        if (groupDescription != null) {
            // Joins the lines into a tick list; for example [" HD ", "4 screens"] gives "✓ HD"
            // then a line break and "✓ 4 screens".
            for (i in groupDescription!!.indices) {
                description = if (i == 0) {
                    "✓ " + groupDescription!![i].trim()
                } else {
                    description + "\n✓ " + groupDescription!![i].trim()
                }
            }
            requireView().findViewById<TextView>(R.id.tvDescription).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDescription).text = description
        } else {
            requireView().findViewById<TextView>(R.id.tvDescription).visibility = View.GONE
        }
        // Starts from the pack's own price; onResume replaces this text with the coupon's final
        // price when a coupon is applied.
        requireView().findViewById<TextView>(R.id.tvPackPrice).text =
            "" + packMainItem!!.pM_PRICE
        requireView().findViewById<TextView>(R.id.tvPackCurrency).text =
            "" + packMainItem!!.currency
        // The discount block is shown only when pcH_IS_DISCOUNT is non-null, not empty and not
        // "0"; for a value of "499" the currency and 499 appear struck through beside the pack
        // price, while null, "" or "0" hide both views.
        if (packMainItem!!.pcH_IS_DISCOUNT != null && !packMainItem!!.pcH_IS_DISCOUNT!!.equals(
                "",
                ignoreCase = true
            ) && !packMainItem!!.pcH_IS_DISCOUNT!!.equals("0", ignoreCase = true)
        ) {
            requireView().findViewById<TextView>(R.id.tvPackCurrencyDiscounted).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvPackCurrencyDiscounted).text =
                packMainItem!!.currency
            requireView().findViewById<TextView>(R.id.tvPackPriceDiscounted).visibility =
                View.VISIBLE
            // Original price is shown struck through
            requireView().findViewById<TextView>(R.id.tvPackPriceDiscounted)
                .apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
            requireView().findViewById<TextView>(R.id.tvPackPriceDiscounted).text =
                "" + packMainItem!!.pcH_IS_DISCOUNT
        } else {
            requireView().findViewById<TextView>(R.id.tvPackCurrencyDiscounted).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvPackPriceDiscounted).visibility = View.GONE
        }
        // Validity, name and the recurring charge text come from the Razorpay payment mode in
        // packItem rather than from the pack item.
        requireView().findViewById<TextView>(R.id.tvPackValidity).text =
            "VALIDITY: ${packItem!!.pM_VALIDITY} days"
        requireView().findViewById<TextView>(R.id.tvPackName).text =
            packItem!!.pmV_VAL_DES
        // The check is exact and case-sensitive, so only "Y" shows the automatic-charge notice.
        if (SDK_RENEWFLAG == "Y") {
            requireView().findViewById<TextView>(R.id.tvRecurringText).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvRecurringText).text =
                "You will be automatically charged ${packItem!!.currency} ${packItem!!.pM_PRICE} after every ${packItem!!.pM_VALIDITY} days"
        } else {
            requireView().findViewById<TextView>(R.id.tvRecurringText).visibility =
                View.GONE
        }
        // The stored profile must hold a "result" object with "mobile", "emailaddress" and
        // "first_name" keys, because getJSONObject and getString throw when a key is missing; an
        // empty value leaves the matching field as an empty string.
        val jsonObject = JSONObject(
            AppSharedPrefrence.getString(
                requireActivity(),
                AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO
            )
        )
        if (!jsonObject.getJSONObject("result").getString("mobile").isNullOrEmpty()) {
            mobileNumber = jsonObject.getJSONObject("result").getString("mobile")
        }
        if (!jsonObject.getJSONObject("result").getString("emailaddress").isNullOrEmpty()) {
            emailAddress = jsonObject.getJSONObject("result").getString("emailaddress")
        }
        if (!jsonObject.getJSONObject("result").getString("first_name").isNullOrEmpty()) {
            name = jsonObject.getJSONObject("result").getString("first_name")
        }
        // Runs once per instance: the Razorpay client is made first because initRazorpay and
        // inflateLists use it, then the customer, UPI-app and server requests start; all three
        // answer through callbacks in no fixed order.
        if (!apiDataReceived && walletsList.isEmpty() && netBankingList.isEmpty()) {
            apiDataReceived = true
            razorpay =
                Razorpay(requireActivity(), "YOUR_RAZORPAY_KEY_ID")

            // Passing "1" makes an existing customer come back as an error, whose handler in
            // createCustomer repeats the call with "0" to obtain the id.
            createCustomer("1")
            fetchUpiApps()
            getApiData()
        }
        // All four views route to onClick, which switches on the view id.
        requireView().findViewById<ImageView>(R.id.ivArrow).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvAppliedCoupon).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btnApplyCoupon).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)
    }

    /**
     * Posts the catalogue and platform with the stored OTP session id as authorization; the answer
     * comes back to onResponse or onError with request code 1.
     */
    private fun getApiData() {
        val map = HashMap<String, String>()
        map["catlogue"] = AppConstants.catlogue
        map["platform"] = AppConstants.platform
        val header = HashMap<String, String>()
        header["appinventiv"] = "example"
        val sessionId = AppSharedPrefrence.getString(
            requireActivity(),
            AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID
        )
        header["authorization"] = sessionId
        val apiCall = ApiCall.getInstance()
        apiCall.makePostRequest(
            requireActivity(),
            ApiConstants.API_ADDRESS.GET_PAYMENTS_MODE.path,
            map,
            header,
            this,
            TAG,
            1
        )
    }

    /**
     * Re-applies the coupon or voucher state each time the fragment resumes, such as on return
     * from the coupon screen. A coupon wins over a voucher when both are set; any exception, for
     * example a null discountPrice, is logged and leaves the views partly updated.
     */
    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        if (selectedCoupon != null) {
            try {
                requireView().findViewById<TextView>(R.id.tvAppliedCoupon).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvAppliedCoupon).text =
                    "Code ${selectedCoupon!!.couponCode} Applied Successfully."
                // The price shown switches to the coupon's final price and the three breakdown
                // rows get actual, discount and final amounts; the rows themselves stay hidden
                // until the arrow is tapped.
                requireView().findViewById<TextView>(R.id.tvPackPrice).text =
                    "" + selectedCoupon!!.finalPrice
                requireView().findViewById<TextView>(R.id.tvPP).text =
                    "${packItem!!.currency} ${selectedCoupon!!.actualPrice}"
                requireView().findViewById<TextView>(R.id.tvCD).text =
                    "${packItem!!.currency} ${selectedCoupon!!.discountPrice!!}"
                requireView().findViewById<TextView>(R.id.tvAP).text =
                    "${packItem!!.currency} ${selectedCoupon!!.finalPrice}"
                requireView().findViewById<TextView>(R.id.btnApplyCoupon).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivArrow).visibility = View.VISIBLE
            } catch (e: Exception) {
                Log.e(TAG, "onResume Exception : $e")
            }
        } else if (selectedVoucher != null) {
            try {
                requireView().findViewById<TextView>(R.id.tvAppliedCoupon).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvAppliedCoupon).text =
                    "${selectedVoucher!!.dealSummary} from ${selectedVoucher!!.brandName} has been added successfully."
                // A voucher only changes the message: the price is left as is and the arrow stays
                // hidden because there is no breakdown to show.
                requireView().findViewById<TextView>(R.id.btnApplyCoupon).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivArrow).visibility = View.GONE
            } catch (e: Exception) {
                Log.e(TAG, "onResume Exception : $e")
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvAppliedCoupon).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.btnApplyCoupon).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivArrow).visibility = View.GONE
        }
    }

    /**
     * The coupon and voucher live in the companion object and would otherwise outlive this
     * fragment and appear on the next pack opened.
     */
    override fun onDestroy() {
        super.onDestroy()
        selectedCoupon = null
        selectedVoucher = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's home arrow behaves like the system back button.
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {
            // The three breakdown rows and the arrow icon are toggled together, with the current
            // state read from layoutPP's visibility.
            R.id.ivArrow -> {
                if (requireView().findViewById<ConstraintLayout>(R.id.layoutPP).visibility == View.GONE) {
                    requireView().findViewById<ConstraintLayout>(R.id.layoutPP).visibility =
                        View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.layoutCD).visibility =
                        View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.layoutAP).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivArrow)
                        .setImageResource(R.drawable.arrow_up)
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.layoutPP).visibility =
                        View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.layoutCD).visibility =
                        View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.layoutAP).visibility =
                        View.GONE
                    requireView().findViewById<ImageView>(R.id.ivArrow)
                        .setImageResource(R.drawable.arrow_down)
                }
            }
            // Tapping the applied message removes the coupon or voucher, restores the price from
            // packItem and returns the screen to its no-coupon state.
            R.id.tvAppliedCoupon -> {
                selectedCoupon = null
                selectedVoucher = null
                requireView().findViewById<TextView>(R.id.tvPackPrice).text =
                    "${packItem!!.pM_PRICE}"
                requireView().findViewById<TextView>(R.id.tvAppliedCoupon).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.layoutPP).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.layoutCD).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.layoutAP).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivArrow).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btnApplyCoupon).visibility = View.VISIBLE
            }
            R.id.btnApplyCoupon -> {
                // The destination check skips navigating when the controller has already left this
                // fragment, such as when a second tap follows the first.
                if ((Navigation.findNavController(mainView!!).currentDestination!!.id == R.id.packDetailFragment)) {
                    Navigation.findNavController(mainView!!)
                        .navigate(R.id.action_packDetailFragment_to_couponFragment)
                }
            }
            // Only the "upi" and "wallet" modes act here and both need a selected item;
            // "upiDialog" orders are started from the dialog's own Continue button, and other
            // modes do nothing on submit.
            R.id.btnSubmit -> {
                if (requestedMode == "upi") {
                    if (upiSelectedPosition > -1) {
                        nonRecurring = false
                        createOrder()
                    } else {
                        Toast.makeText(requireActivity(), "Please select upi", Toast.LENGTH_SHORT)
                            .show()
                    }
                } else if (requestedMode == "wallet") {
                    if (walletSelectedPosition > -1) {
                        nonRecurring = false
                        createOrder()
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            "Please select wallet",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    override fun onResponse(response: String?, requestCode: Int) {
        // Request code 1 is the payment-mode settings request from getApiData.
        if (requestCode == 1) {
            try {
                razorpayApiResponse = Gson().fromJson(response, RazorpayApi::class.java)
                // A non-200 answer or a failed request both clear the settings before
                // initRazorpay, so Razorpay's method list is still requested; a parse exception
                // hides the progress bar and stops without calling it.
                if (razorpayApiResponse!!.errorCode == 200) {
                    initRazorpay()
                } else {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    razorpayApiResponse = null
                    initRazorpay()
                }
            } catch (e: java.lang.Exception) {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                Log.e(TAG, "onResponse: $e")
            }
        } else if (requestCode == 2) {
            try {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                val jsonObject = JSONObject()
                jsonObject.put("request_type", "PRE REQUEST TO SERVER")
                jsonObject.put("request", preUrl)
                jsonObject.put("response", JSONObject(response))
                // The answer is logged together with the preUrl it belongs to before the whole log
                // array is sent again.
                PacksActivity.paymentLogsForSDK.put(jsonObject)
                Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
            } catch (e: java.lang.Exception) {
                Log.e(TAG, "onResponse: $e")
            }
            // A numeric 200 also matches, since getString turns it into the string "200"; the mode
            // recorded in requestedMode then picks which checkout payload is built for orderId.
            if (JSONObject(response).getString("error_code") == "200") {
                when (requestedMode) {
                    "wallet" -> {
                        requestWallet(orderId!!)
                    }
                    "upi" -> {
                        requestUpi(orderId!!)
                    }
                    "upiDialog" -> {
                        sendUpiRequest(orderId!!)
                    }
                }
            } else {
                // Any other error code ends the attempt with the generic subscription error
                // dialog.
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
        // Same path as a non-200 answer: without server settings the Razorpay method list is still
        // fetched.
        if (requestCode == 1) {
            try {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                razorpayApiResponse = null
                initRazorpay()
            } catch (e: java.lang.Exception) {
                Log.e(TAG, "onError: $e")
            }
        } else if (requestCode == 2) {
            try {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                val jsonObject = JSONObject()
                jsonObject.put("request_type", "PRE REQUEST TO SERVER")
                jsonObject.put("request", preUrl)
                jsonObject.put("error", error)
                PacksActivity.paymentLogsForSDK.put(jsonObject)
                Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
            } catch (e: java.lang.Exception) {
                Log.e(TAG, "onError: $e")
            }
            // requestRepeat goes 0, 1, 2, 3, so a failing request is retried at most three times;
            // the fourth failure shows the error dialog. Each retry rebuilds preUrl and appends
            // another log entry, so the posted log grows.
            if (requestRepeat < 3) {
                requestRepeat += 1
                sendPreRequestToServer(orderId!!)
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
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

    /**
     * Asks Razorpay for installed apps that handle UPI and appends each package and app name to
     * upiList when the callback arrives; the UPI mode entry shares that list object.
     */
    private fun fetchUpiApps() {
        Razorpay.getAppsWhichSupportUpi(requireActivity()) { result ->
            Log.e(TAG, "fetchUpiApps: ${result.size}")
            for (item in result.indices) {
                upiList.add(
                    Upi(
                        result[item].packageName,
                        result[item].appName
                    )
                )
            }
        }
    }

    /**
     * Does nothing when razorpay is null; on failure the error is only logged and no payment modes
     * are shown.
     */
    private fun initRazorpay() {
        razorpay?.getPaymentMethods(object : PaymentMethodsCallback {
            override fun onPaymentMethodsReceived(result: String?) {
                Log.e(TAG, "onPaymentMethodsReceived: $result")
                inflateLists(result)
            }

            override fun onError(error: String?) {
                Log.e(TAG, "onError: $error")
            }
        })
    }

    /**
     * Turns Razorpay's method JSON into the payment-mode list and merges the server settings into
     * it. Expected keys are boolean "upi" and "card", a "wallet" object of code to boolean and a
     * "netbanking" object of code to bank name; a missing "wallet" or "netbanking" object throws
     * into the outer catch, which leaves the list without an adapter but still shows the coupon
     * button.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun inflateLists(result: String?) {
        // Guards against the list view being absent from the layout, in which case nothing is
        // parsed.
        if (requireView().findViewById<RecyclerView?>(R.id.recyclerViewPaymentMode) != null) {
            try {
                val json = JSONObject(result!!)
                if (json.has("upi") && json.getBoolean("upi")) {
                    paymentsModeArrayList.add(
                        PaymentModes(
                            false,
                            "upi",
                            upiList = upiList
                        )
                    )
                }
                if (json.has("card") && json.getBoolean("card")) {
                    paymentsModeArrayList.add(
                        PaymentModes(
                            false,
                            "card"
                        )
                    )
                }
                // Only wallets marked true are kept, with the key used as both code and display
                // name; a value that is not a boolean throws for that key alone, so the remaining
                // wallets are still read.
                val jsonData = json.getJSONObject("wallet")
                val walletKeys: Iterator<*> = jsonData.keys()
                while (walletKeys.hasNext()) {
                    val currentDynamicKey = walletKeys.next() as String
                    try {
                        if (jsonData.getBoolean(currentDynamicKey)) {
                            val logoUrl = razorpay!!.getWalletSqLogoUrl(currentDynamicKey)
                            walletsList.add(
                                Wallets(
                                    currentDynamicKey,
                                    currentDynamicKey,
                                    logoUrl
                                )
                            )
                        }
                    } catch (e: JSONException) {
                        Log.e("Reading Wallets List", e.localizedMessage)
                    }
                }
                if (walletsList.isNotEmpty()) {
                    paymentsModeArrayList.add(
                        PaymentModes(
                            false,
                            "wallets",
                            walletsList = walletsList
                        )
                    )
                }
                // Each bank starts with the square logo URL for its code; the bank logo URL
                // replaces it below when the server settings list net-banking entries.
                val jsonBankData = json.getJSONObject("netbanking")
                val bankKeys: Iterator<*> = jsonBankData.keys()
                while (bankKeys.hasNext()) {
                    val currentDynamicKey = bankKeys.next() as String
                    try {
                        val bankName = jsonBankData.getString(currentDynamicKey)
                        val bankImageFromJson = razorpay!!.getWalletSqLogoUrl(currentDynamicKey)
                        netBankingList.add(
                            NetBankingBanks(
                                currentDynamicKey,
                                bankName,
                                bankImageFromJson
                            )
                        )
                    } catch (e: JSONException) {
                        Log.e("Reading Banks List", e.localizedMessage)
                    }
                }
                if (netBankingList.isNotEmpty()) {
                    paymentsModeArrayList.add(
                        PaymentModes(
                            false,
                            "banking",
                            netBankingList = netBankingList
                        )
                    )
                }
                // Replace each mode with the server's configuration for it, when present
                for (item in paymentsModeArrayList.indices) {
                    // Matching is by containment, case-insensitive: a server mode "UPI Payments"
                    // matches local "upi" and "Wallets" matches "wallets"; the first matching
                    // server entry wins.
                    val position = razorpayApiResponse!!.razorpayApiResult!!.indexOfFirst {
                        it.mode!!.contains(
                            paymentsModeArrayList[item].mode!!,
                            ignoreCase = true
                        )
                    }
                    // Modes without a server match keep the plain entry built above.
                    if (position > -1) {
                        // For UPI the recurring value is 1 when SDK_RENEWFLAG is "Y" and 0
                        // otherwise, ignoring the server's isRecurring; the server's label and
                        // image replace the local ones.
                        if (paymentsModeArrayList[item].mode!!.contains("upi", ignoreCase = true)) {
                            if (SDK_RENEWFLAG == "Y") {
                                paymentsModeArrayList[item] = PaymentModes(
                                    false,
                                    razorpayApiResponse!!.razorpayApiResult!![position].mode,
                                    razorpayApiResponse!!.razorpayApiResult!![position].image,
                                    1,
                                    false,
                                    upiList,
                                    creditCardDebitCard = null,
                                    walletsList = null,
                                    netBankingList = null
                                )
                            } else {
                                paymentsModeArrayList[item] = PaymentModes(
                                    false,
                                    razorpayApiResponse!!.razorpayApiResult!![position].mode,
                                    razorpayApiResponse!!.razorpayApiResult!![position].image,
                                    0,
                                    false,
                                    upiList,
                                    creditCardDebitCard = null,
                                    walletsList = null,
                                    netBankingList = null
                                )
                            }
                        } else if (paymentsModeArrayList[item].mode!!.contains(
                                "card",
                                ignoreCase = true
                            )
                        ) {
                            // Card takes the server's recurring value only for a renewable pack;
                            // otherwise it is 0.
                            paymentsModeArrayList[item] = PaymentModes(
                                false,
                                razorpayApiResponse!!.razorpayApiResult!![position].mode,
                                razorpayApiResponse!!.razorpayApiResult!![position].image,
                                if (SDK_RENEWFLAG == "Y") {
                                    razorpayApiResponse!!.razorpayApiResult!![position].isRecurring
                                } else {
                                    0
                                },
                                false,
                                upiList = null, creditCardDebitCard = null, walletsList = null,
                                netBankingList = null
                            )
                        } else if (paymentsModeArrayList[item].mode!!.contains(
                                "wallets",
                                ignoreCase = true
                            )
                        ) {
                            // Each local wallet is matched to the first server wallet whose title
                            // contains the wallet name, case-insensitively; a wallet "xyz"
                            // matching server title "XYZ Wallet" takes that title and image, and
                            // unmatched wallets keep Razorpay's square logo. Wallets always take
                            // the server's recurring value, whatever SDK_RENEWFLAG holds.
                            val walletsModes =
                                razorpayApiResponse!!.razorpayApiResult!![position].wallets
                            if (!walletsModes.isNullOrEmpty()) {
                                for (walIndex in walletsList.indices) {
                                    val walIndexPosition =
                                        razorpayApiResponse!!.razorpayApiResult!![position].wallets!!.indexOfFirst {
                                            it.title!!.contains(
                                                walletsList[walIndex].walletName!!,
                                                ignoreCase = true
                                            )
                                        }
                                    if (walIndexPosition > -1) {
                                        walletsList[walIndex].walletName =
                                            razorpayApiResponse!!.razorpayApiResult!![position].wallets!![walIndexPosition].title
                                        walletsList[walIndex].walletImage =
                                            razorpayApiResponse!!.razorpayApiResult!![position].wallets!![walIndexPosition].image
                                    } else {
                                        walletsList[walIndex].walletImage =
                                            razorpay!!.getWalletSqLogoUrl(walletsList[walIndex].walletCode)
                                    }
                                }
                            }
                            // The mode label becomes the server's text, and later lookups search
                            // it for "upi", "wallet" and "wallets", so server labels need those
                            // words for selection, the dialog and requestWallet to find their
                            // entries.
                            paymentsModeArrayList[item] = PaymentModes(
                                false,
                                razorpayApiResponse!!.razorpayApiResult!![position].mode,
                                razorpayApiResponse!!.razorpayApiResult!![position].image,
                                razorpayApiResponse!!.razorpayApiResult!![position].isRecurring,
                                false,
                                upiList = null,
                                creditCardDebitCard = null, walletsList = walletsList,
                                netBankingList = null
                            )
                        } else if (paymentsModeArrayList[item].mode!!.contains(
                                "banking",
                                ignoreCase = true
                            )
                        ) {
                            // The server's bank entries are only used as a switch: when there is
                            // at least one, every bank's logo is replaced by Razorpay's bank logo
                            // URL.
                            val netBankings =
                                razorpayApiResponse!!.razorpayApiResult!![position].netBanking
                            if (!netBankings.isNullOrEmpty()) {
                                for (bankIndex in netBankingList.indices) {
                                    netBankingList[bankIndex].bankImage =
                                        razorpay!!.getBankLogoUrl(netBankingList[bankIndex].bankCode)
                                }
                            }
                            paymentsModeArrayList[item] = PaymentModes(
                                false,
                                razorpayApiResponse!!.razorpayApiResult!![position].mode,
                                razorpayApiResponse!!.razorpayApiResult!![position].image,
                                razorpayApiResponse!!.razorpayApiResult!![position].isRecurring,
                                false,
                                upiList = null,
                                creditCardDebitCard = null, walletsList = null,
                                netBankingList
                            )
                        }
                    }
                }
                // The adapter receives the same list and this fragment as its callback target; the
                // progress bar and coupon button change only once the list is in place.
                requireView().findViewById<RecyclerView>(R.id.recyclerViewPaymentMode).layoutManager =
                    LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                paymentModeAdapter = PaymentModeAdapter(
                    requireActivity(),
                    paymentsModeArrayList,
                    this
                )
                requireView().findViewById<RecyclerView>(R.id.recyclerViewPaymentMode).adapter =
                    paymentModeAdapter
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btnApplyCoupon).visibility = View.VISIBLE
            } catch (e: Exception) {
                // A parse failure still shows the coupon button, but the progress bar is left as
                // it was.
                Log.e("Parsing Result", e.toString())
                requireView().findViewById<TextView>(R.id.btnApplyCoupon).visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun createUpiDialog() {
        try {
            val dialog = Dialog(requireActivity())
            dialog.setContentView(R.layout.custom_upi_dialog)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setGravity(Gravity.BOTTOM)
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT)
            val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
            val etUpi = dialog.findViewById<EditText>(R.id.etUpi)
            val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
            val tvDescription = dialog.findViewById<TextView>(R.id.tvDescription)
            val btnContinue = dialog.findViewById<TextView>(R.id.btnContinue)
            tvTitle.text = packItem!!.pmV_VAL_DES
            tvDescription.text = "${packItem!!.currency} ${packItem!!.pM_PRICE} / ${packItem!!.pM_VALIDITY} days"
            val layoutRecurring = dialog.findViewById<ConstraintLayout>(R.id.layoutRecurring)
            val tvNotRecurring = dialog.findViewById<TextView>(R.id.tvNotRecurring)
            val cbRecurring = dialog.findViewById<CheckBox>(R.id.cbRecurring)
            cbRecurring.text = "You will be automatically charged ${packItem!!.currency} ${packItem!!.pM_PRICE} after every ${packItem!!.pM_VALIDITY} days"
            val upiModeIndex = paymentsModeArrayList.indexOfFirst {
                it.mode!!.contains(
                    "upi",
                    ignoreCase = true
                )
            }
            if (upiModeIndex > -1) {
                if (SDK_RENEWFLAG == "Y") {
                    layoutRecurring.visibility = View.VISIBLE
                    if (paymentsModeArrayList[upiModeIndex].isRecurring == 1) {
                        upiDialogRecurring = true
                        cbRecurring!!.visibility = View.VISIBLE
                        cbRecurring.isChecked = true
                        tvNotRecurring.visibility = View.GONE
                    } else {
                        upiDialogRecurring = false
                        cbRecurring!!.visibility = View.GONE
                        tvNotRecurring.visibility = View.VISIBLE
                    }
                    // Keeps upiDialogRecurring in step with the checkbox, which sendPreRequest,
                    // sendPreRequestToServer and createOrder read.
                    cbRecurring.setOnCheckedChangeListener { buttonView, isChecked ->
                        upiDialogRecurring = isChecked
                    }
                }
            }
            ivClose.setOnClickListener {
                dialog.dismiss()
            }
            btnContinue.setOnClickListener {
                // A blank or whitespace-only ID shows a toast and keeps the dialog open; a valid
                // one switches the flow to "upiDialog" before creating the order.
                if (etUpi.text.toString().trim().isNotEmpty()) {
                    requestedMode = "upiDialog"
                    upi = etUpi.text.toString().trim()
                    dialog.dismiss()
                    nonRecurring = false
                    createOrder()
                } else {
                    Utils.showCustomToast(requireActivity(), "Please enter upi")
                }
            }
            dialog.show()
        } catch (e: Exception) {
            Log.e(TAG, "createUpiDialog: " + e.localizedMessage)
        }
    }

    /**
     * Builds the pre-request URL and sends it straight to the payment service as a GET; its answer
     * is only logged through sendPreRequestSuccess or sendPreRequestError and does not decide
     * checkout.
     */
    private fun sendPreRequest(orderId: String) {
        try {
            var voucher = ""
            if (selectedCoupon != null) {
                // The coupon code is used, but a voucher's id overwrites it when both are set.
                voucher = selectedCoupon!!.couponCode!!
            }
            if (selectedVoucher != null) {
                voucher = "${selectedVoucher!!.id!!.id}"
            }
            // "rr" flags a recurring UPI mandate
            var recurring = 0
            // Only the UPI ID dialog can send rr=1: it needs nonRecurring false, the checkbox on
            // and SDK_RENEWFLAG "Y"; every other case sends 0.
            if (requestedMode == "upiDialog") {
                if (!nonRecurring) {
                    if (upiDialogRecurring) {
                        if (SDK_RENEWFLAG == "Y") {
                            recurring = 1
                        }
                    }
                }
            }
            var requestUrl = ""
            // With both mobile and email, subid carries the email and msisdn is 91 followed by the
            // stored number; with one of them the other parameter is left empty; with neither,
            // requestUrl stays an empty string.
            if (mobileNumber.isNotEmpty() && emailAddress.isNotEmpty()) {
                requestUrl =
                    "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK?subid=$emailAddress&msisdn=91$mobileNumber&orderId=$orderId&rr=$recurring&voucherCode=$voucher&cust_id=${customerId}&pack=${packItem!!.pM_CHARGECODE}"
            } else if (mobileNumber.isNotEmpty()) {
                requestUrl =
                    "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK?subid=&msisdn=91$mobileNumber&orderId=$orderId&rr=$recurring&voucherCode=$voucher&cust_id=${customerId}&pack=${packItem!!.pM_CHARGECODE}"
            } else if (emailAddress.isNotEmpty()) {
                requestUrl =
                    "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK?subid=$emailAddress&msisdn=&orderId=$orderId&rr=$recurring&voucherCode=$voucher&cust_id=${customerId}&pack=${packItem!!.pM_CHARGECODE}"
            }
            // An entry with an empty response is appended before sending, and the handler appends
            // a second entry with the answer; each send passes the whole log array.
            val logJSONObject = JSONObject()
            logJSONObject.put("request_type", "PRE REQUEST")
            logJSONObject.put("request", requestUrl)
            logJSONObject.put("response", "")
            PacksActivity.paymentLogsForSDK.put(logJSONObject)
            try {
                Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
            } catch (e: Exception) {
                Log.e(TAG, "sendPreRequest: $e")
            }
            val stringRequest = StringRequest(Request.Method.GET,
                requestUrl,
                Response.Listener {
                    sendPreRequestSuccess(requestUrl, it)
                },
                Response.ErrorListener {
                    sendPreRequestError(requestUrl, it)
                })
            // One-second timeout with Volley's default retry count and backoff multiplier.
            stringRequest.retryPolicy = DefaultRetryPolicy(
                1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            NexgTvApplication.getInstance().addToRequestQueue(stringRequest, TAG)
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "sendPreRequest: $e")
        }
    }

    /**
     * The answer must parse as a JSON object; anything else throws, is logged to logcat and adds
     * no log entry.
     */
    private fun sendPreRequestSuccess(requestUrl: String, response: String?) {
        try {
            val logJSONObject = JSONObject()
            logJSONObject.put("request_type", "PRE REQUEST")
            logJSONObject.put("request", requestUrl)
            logJSONObject.put("response", JSONObject(response!!))
            PacksActivity.paymentLogsForSDK.put(logJSONObject)
            try {
                Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
            } catch (e: Exception) {
                Log.e(TAG, "sendPreRequest: $e")
            }
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "sendPreRequest: $e")
        }
    }

    /**
     * Only errors that carry a response body are logged: a 200 status body is parsed as JSON and
     * logged as the response, any other status logs the status code and error text. Errors without
     * a network response, such as timeouts, add no entry.
     */
    private fun sendPreRequestError(requestUrl: String, error: VolleyError) {
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                if (error.networkResponse.statusCode == 200) {
                    val responseBody = JSONObject(
                        String(
                            error.networkResponse.data, Charset.forName("UTF-8")
                        )
                    )
                    val logJSONObject = JSONObject()
                    logJSONObject.put("request_type", "PRE REQUEST")
                    logJSONObject.put("request", requestUrl)
                    logJSONObject.put("response", responseBody)
                    PacksActivity.paymentLogsForSDK.put(logJSONObject)
                    try {
                        Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
                    } catch (e: Exception) {
                        Log.e(TAG, "sendPreRequest: $e")
                    }
                } else {
                    val logJSONObject = JSONObject()
                    logJSONObject.put("request_type", "PRE REQUEST")
                    logJSONObject.put("request", requestUrl)
                    logJSONObject.put("response", "${error.networkResponse.statusCode}  $error")
                    PacksActivity.paymentLogsForSDK.put(logJSONObject)
                    try {
                        Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
                    } catch (e: Exception) {
                        Log.e(TAG, "sendPreRequest: $e")
                    }
                }
            } catch (e: java.lang.Exception) {
                Log.e(TAG, "sendPreRequest: $e")
            }
        }
    }

    /**
     * Shows the progress bar, builds preUrl by the same voucher, rr and subid/msisdn rules as
     * sendPreRequest, logs it, then posts the whole log array plus preUrl to the SDK logs endpoint
     * with request code 2, whose answer in onResponse continues the checkout.
     */
    private fun sendPreRequestToServer(orderId: String) {
        try {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            var voucher = ""
            if (selectedCoupon != null) {
                voucher = selectedCoupon!!.couponCode!!
            }
            if (selectedVoucher != null) {
                voucher = "${selectedVoucher!!.id!!.id}"
            }
            var recurring = 0
            if (requestedMode == "upiDialog") {
                if (!nonRecurring) {
                    if (upiDialogRecurring) {
                        if (SDK_RENEWFLAG == "Y") {
                            recurring = 1
                        }
                    }
                }
            }
            if (mobileNumber.isNotEmpty() && emailAddress.isNotEmpty()) {
                preUrl =
                    "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK?subid=$emailAddress&msisdn=91$mobileNumber&orderId=$orderId&rr=$recurring&voucherCode=$voucher&cust_id=${customerId}&pack=${packItem!!.pM_CHARGECODE}"
            } else if (mobileNumber.isNotEmpty()) {
                preUrl =
                    "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK?subid=&msisdn=91$mobileNumber&orderId=$orderId&rr=$recurring&voucherCode=$voucher&cust_id=${customerId}&pack=${packItem!!.pM_CHARGECODE}"
            } else if (emailAddress.isNotEmpty()) {
                preUrl =
                    "${AppConstants.PAYMENT_SERVICE_URL}jocg/SDKCharge/PG/P8_SDK?subid=$emailAddress&msisdn=&orderId=$orderId&rr=$recurring&voucherCode=$voucher&cust_id=${customerId}&pack=${packItem!!.pM_CHARGECODE}"
            }
            try {
                val jsonObject = JSONObject()
                jsonObject.put("request_type", "PRE REQUEST TO SERVER")
                jsonObject.put("request", preUrl)
                jsonObject.put("response", "")
                PacksActivity.paymentLogsForSDK.put(jsonObject)
                Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
            } catch (e: java.lang.Exception) {
                Log.e(TAG, "sendPreRequestToServer: $e")
            }
            val map = HashMap<String, String>()
            // The full log of this attempt, starting from the customer entry written in
            // createOrder, is sent as a JSON array string.
            map["payment_request_body"] =
                PacksActivity.paymentLogsForSDK.toString()
            map["payment_pre_request_body"] = "$preUrl"
            map["platform"] = AppConstants.platform
            val header = HashMap<String, String>()
            header["appinventiv"] = "example"
            val sessionId = AppSharedPrefrence.getString(
                context,
                AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID
            )
            header["authorization"] = sessionId
            val apiCall = ApiCall.getInstance()
            apiCall.makePostRequest(
                context,
                ApiConstants.API_ADDRESS.SDK_LOGS.path,
                map,
                header,
                this,
                TAG,
                2
            )
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "sendPreRequestToServer: $e")
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun itemClick(parentPosition: Int, position: Int) {
        requestedMode = "wallet"
        if (paymentsModeArrayList[parentPosition].walletsList!![position].isSelected) {
            paymentsModeArrayList[parentPosition].walletsList!!.forEach {
                it.isSelected = false
            }
            requireView().findViewById<Button>(R.id.btnSubmit).visibility = View.GONE
            walletSelectedPosition = -1
        } else {
            paymentsModeArrayList[parentPosition].walletsList!!.forEach {
                it.isSelected = false
            }
            paymentsModeArrayList[parentPosition].walletsList!![position].isSelected = true
            requireView().findViewById<Button>(R.id.btnSubmit).visibility = View.VISIBLE
            walletSelectedPosition = position
        }
        paymentModeAdapter!!.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun itemUpiClick(parentPosition: Int, position: Int) {
        requestedMode = "upi"
        if (paymentsModeArrayList[parentPosition].upiList!![position].isSelected) {
            paymentsModeArrayList[parentPosition].upiList!!.forEach {
                it.isSelected = false
            }
            requireView().findViewById<Button>(R.id.btnSubmit).visibility = View.GONE
            upiSelectedPosition = -1
        } else {
            paymentsModeArrayList[parentPosition].upiList!!.forEach {
                it.isSelected = false
            }
            paymentsModeArrayList[parentPosition].upiList!![position].isSelected = true
            requireView().findViewById<Button>(R.id.btnSubmit).visibility = View.VISIBLE
            upiSelectedPosition = position
        }
        paymentModeAdapter!!.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun paymentModeItemClick(position: Int, isOpen: Boolean) {
        makeUpiWalletDefault()
        paymentsModeArrayList.forEach {
            it.isOpen = false
        }
        paymentsModeArrayList[position].isOpen = isOpen
        paymentModeAdapter!!.notifyDataSetChanged()
    }

    /**
     * Resets both selected positions to -1, unselects every UPI app and wallet and hides the
     * submit button. The wallet lookup searches for "wallet", which also matches a "wallets"
     * label.
     */
    private fun makeUpiWalletDefault() {
        upiSelectedPosition = -1
        val upiModeIndex = paymentsModeArrayList.indexOfFirst {
            it.mode!!.contains(
                "upi",
                ignoreCase = true
            )
        }
        if (upiModeIndex > -1) {
            paymentsModeArrayList[upiModeIndex].upiList!!.forEach {
                it.isSelected = false
            }
        }
        walletSelectedPosition = -1
        val walletModeIndex = paymentsModeArrayList.indexOfFirst {
            it.mode!!.contains(
                "wallet",
                ignoreCase = true
            )
        }
        if (walletModeIndex > -1) {
            paymentsModeArrayList[walletModeIndex].walletsList!!.forEach {
                it.isSelected = false
            }
        }
        requireView().findViewById<Button>(R.id.btnSubmit).visibility = View.GONE
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun changeRecurring(position: Int, isRecurring: Int) {
        if (walletSelectedPosition > -1) {
            paymentsModeArrayList[position].walletsList!![walletSelectedPosition].isRecurring =
                isRecurring
            paymentModeAdapter!!.notifyDataSetChanged()
        } else if (upiSelectedPosition > -1) {
            paymentsModeArrayList[position].upiList!![upiSelectedPosition].isRecurring = isRecurring
            paymentModeAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Creates a Razorpay customer with the name, any known contact and email and the given
     * fail_existing value, keeping the body in createCustomerJson for createOrder's first log
     * entry. On success the response and its id are stored; on an "already exists" error the call
     * repeats with "0".
     */
    private fun createCustomer(failExisting: String) {
        try {
            val customerDetails = JSONObject()
            customerDetails.put("name", "$name")
            if (mobileNumber.isNotEmpty()) {
                customerDetails.put("contact", mobileNumber)
            }
            if (emailAddress.isNotEmpty()) {
                customerDetails.put("email", emailAddress)
            }
            customerDetails.put("fail_existing", failExisting)
            Log.e(TAG, "createCustomer: $customerDetails")
            createCustomerJson = customerDetails
            val request = object : JsonObjectRequest(Method.POST,
                "${AppConstants.PAYMENT_SERVICE_URL}v1/customers",
                customerDetails,
                Response.Listener {
                    Log.e(TAG, "createCustomer: $it")
                    createCustomerResponse = it
                    try {
                        val jsonResponse = JSONObject(it.toString())
                        // getString throws when "id" is missing, so a response without it is only
                        // logged and customerId keeps its previous value.
                        if (jsonResponse.getString("id") != null) {
                            customerId = jsonResponse.getString("id")
                        }
                    } catch (e: java.lang.Exception) {
                        Log.e(TAG, "createCustomer Exception: $e")
                    }

                },
                Response.ErrorListener {
                    if (it.networkResponse != null && it.networkResponse.data != null) {
                        try {
                            val errorResult = String(
                                it.networkResponse.data,
                                Charset.forName("UTF-8")
                            )
                            val errorResponse = JSONObject(errorResult)
                            // The description must equal this sentence, case-insensitively; any
                            // other error, or a body that is not this JSON shape, is only logged.
                            if (errorResponse.getJSONObject("error").getString("description")
                                    .contentEquals(
                                        "Customer already exists for the merchant",
                                        ignoreCase = true
                                    )
                            ) {
                                createCustomer("0")
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, "createCustomer: $e")
                        }
                    }
                }) {
                override fun getHeaders(): MutableMap<String, String> {
                    val headers = HashMap<String, String>()
                    headers["Authorization"] = "Basic " + "YOUR_BASE64_KEY_ID_AND_SECRET"
                    return headers
                }
            }
            // One-second timeout with Volley's default retry count and backoff multiplier.
            request.setRetryPolicy(
                DefaultRetryPolicy(
                    1000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
            )
            NexgTvApplication.getInstance().addToRequestQueue(request, TAG)
        } catch (e: Exception) {
            Log.e(TAG, "createOrder: $e")
        }
    }

    /**
     * Starts an order for the current mode: shows the progress bar, resets the log, posts the
     * order and, on success, starts both pre-requests with the new id. The UPI path may add a
     * recurring token; errors hide the progress bar and show Razorpay's error description.
     */
    fun createOrder() {
        try {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            try {
                // A fresh log array per attempt, so each order's log starts with the
                // create-customer request and response.
                PacksActivity.paymentLogsForSDK = JSONArray()
                val jsonObject = JSONObject()
                jsonObject.put("request_type", "CREATE CUSTOMER")
                jsonObject.put("request", createCustomerJson)
                jsonObject.put("response", createCustomerResponse)
                PacksActivity.paymentLogsForSDK.put(jsonObject)
                Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
            } catch (e: Exception) {
                Log.e(TAG, "createOrder: $e")
            }
            requestRepeat = 0
            val orderDetails = JSONObject()
            // The amount is in the currency's smallest unit: price times 100, truncated to Int,
            // for example "149.5" becomes 14950; a coupon's final price replaces the pack price.
            if (selectedCoupon != null) {
                orderDetails.put(
                    "amount", (((selectedCoupon!!.finalPrice!!.toDouble() * 100)).toInt())
                )
            } else {
                orderDetails.put(
                    "amount", (((packItem!!.pM_PRICE!!.toDouble() * 100)).toInt())
                )
            }
            orderDetails.put("currency", packItem!!.currency)
            orderDetails.put("customer_id", customerId)
            // "wallet" adds no method to the order, while both UPI paths set "upi".
            when (requestedMode) {
                "wallet" -> {
                }
                "upi" -> {
                    orderDetails.put("method", "upi")
                }
                "upiDialog" -> {
                    orderDetails.put("method", "upi")
                    if (!nonRecurring) {
                        if (upiDialogRecurring) {
                            if (SDK_RENEWFLAG == "Y") {
                                // Mandate token for recurring UPI charges, valid for four years
                                val token = JSONObject()
                                // The mandate limit uses the pack price even when a coupon lowered
                                // this order's amount.
                                token.put(
                                    "max_amount",
                                    (((packItem!!.pM_PRICE!!.toDouble() * 100)).toInt())
                                )
                                val calendar = Calendar.getInstance()
                                calendar.add(Calendar.YEAR, 4)
                                val time = calendar.timeInMillis
                                // Converts the epoch milliseconds four years ahead into epoch
                                // seconds.
                                token.put("expire_at", TimeUnit.MILLISECONDS.toSeconds(time))
                                token.put("frequency", "as_presented")
                                orderDetails.put("token", token)
                            }
                        }
                    }
                }
            }
            val request = object : JsonObjectRequest(Method.POST,
                "${AppConstants.PAYMENT_SERVICE_URL}v1/orders",
                orderDetails,
                Response.Listener {
                    try {
                        val jsonObject = JSONObject()
                        jsonObject.put("request_type", "CREATE ORDER")
                        jsonObject.put("request", orderDetails)
                        jsonObject.put("response", it)
                        PacksActivity.paymentLogsForSDK.put(jsonObject)
                        Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
                    } catch (e: Exception) {
                        Log.e(TAG, "createOrder: $e")
                    }
                    // Both pre-requests start with the new id; the progress bar stays visible
                    // until the code-2 answer from sendPreRequestToServer.
                    val jsonResponse = JSONObject(it.toString())
                    if (jsonResponse.getString("id") != null) {
                        orderId = jsonResponse.getString("id")
                        sendPreRequest(orderId!!)
                        sendPreRequestToServer(orderId!!)
                    }
                },
                Response.ErrorListener {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                    // An error with no response body only hides the progress bar; a body is logged
                    // and its "error" description shown as a long toast.
                    if (it.networkResponse != null && it.networkResponse.data != null) {
                        try {
                            val errorResult =
                                String(it.networkResponse.data, Charset.forName("UTF-8"))
                            val errorJSONObject = JSONObject(errorResult)
                            try {
                                val jsonObject = JSONObject()
                                jsonObject.put("request_type", "CREATE ORDER")
                                jsonObject.put("request", orderDetails)
                                jsonObject.put("response", errorJSONObject)
                                PacksActivity.paymentLogsForSDK.put(jsonObject)
                                Utils().sendRazorpayLogs(requireActivity(),
                                    PacksActivity.paymentLogsForSDK)
                                val errorInfo = errorJSONObject.getJSONObject("error")
                                Toast.makeText(
                                    requireActivity(),
                                    "${errorInfo.getString("description")}",
                                    Toast.LENGTH_LONG
                                ).show()
                            } catch (e: Exception) {
                                Log.e(TAG, "createOrder: $e")
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, "createOrder: $e")
                        }
                    }
                }) {
                override fun getHeaders(): MutableMap<String, String> {
                    val headers = HashMap<String, String>()
                    headers["Authorization"] = "Basic " + "YOUR_BASE64_KEY_ID_AND_SECRET"
                    return headers
                }
            }
            request.setRetryPolicy(
                DefaultRetryPolicy(
                    1000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
            )
            NexgTvApplication.getInstance().addToRequestQueue(request, TAG)
        } catch (e: Exception) {
            Log.e(TAG, "createOrder: $e")
        }
    }

    /**
     * Adapter callback that opens the UPI ID dialog.
     */
    override fun openDialog() {
        createUpiDialog()
    }

    /**
     * Builds the wallet checkout payload with currency, order id, the same amount as the order,
     * customer id, any known contact and email and the selected wallet's code, records it in
     * PacksActivity's checkout fields and log, then hands it to PacksActivity.submit.
     * walletSelectedPosition must be valid, which onClick checks before ordering.
     */
    private fun requestWallet(orderId: String) {
        try {
            val walletModeIndex = paymentsModeArrayList.indexOfFirst {
                it.mode!!.contains(
                    "wallets",
                    ignoreCase = true
                )
            }
            payload = JSONObject("{currency: '${packItem!!.currency}'}")
            payload.put("order_id", "$orderId")
            if (selectedCoupon != null) {
                payload.put(
                    "amount", (((selectedCoupon!!.finalPrice!!.toDouble() * 100)).toInt())
                )
            } else {
                payload.put(
                    "amount", (((packItem!!.pM_PRICE!!.toDouble() * 100)).toInt())
                )
            }
            payload.put("customer_id", "$customerId")
            if (mobileNumber.isNotEmpty()) {
                payload.put("contact", "$mobileNumber")
            }
            if (emailAddress.isNotEmpty()) {
                payload.put("email", "$emailAddress")
            }
            payload.put("method", "wallet")
            // Without a wallets mode the payload is submitted with no "wallet" key.
            if (walletModeIndex > -1) {
                payload.put(
                    "wallet",
                    paymentsModeArrayList[walletModeIndex].walletsList!![walletSelectedPosition].walletCode
                )
            }
            Log.e(TAG, "requestWallet: $payload")
            PacksActivity.checkoutType = "REQUEST RAZORPAY FOR WALLET"
            PacksActivity.checkoutData = payload
            try {
                val jsonObject = JSONObject()
                jsonObject.put("request_type", PacksActivity.checkoutType)
                jsonObject.put("request", payload)
                jsonObject.put("response", "")
                PacksActivity.paymentLogsForSDK.put(jsonObject)
                Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
            } catch (e: Exception) {
                Log.e(TAG, "requestWallet: $e")
            }
            (requireActivity() as PacksActivity).submit(payload)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the UPI intent checkout payload the same way, adding the intent flow and the package
     * name of the selected UPI app, then records, logs and submits it through PacksActivity.
     */
    private fun requestUpi(orderId: String) {
        try {
            payload = JSONObject("{currency: '${packItem!!.currency}'}")
            payload.put("order_id", "$orderId")
            if (selectedCoupon != null) {
                payload.put(
                    "amount", (((selectedCoupon!!.finalPrice!!.toDouble() * 100)).toInt())
                )
            } else {
                payload.put(
                    "amount", (((packItem!!.pM_PRICE!!.toDouble() * 100)).toInt())
                )
            }
            payload.put("customer_id", "$customerId")
            if (mobileNumber.isNotEmpty()) {
                payload.put("contact", "$mobileNumber")
            }
            if (emailAddress.isNotEmpty()) {
                payload.put("email", "$emailAddress")
            }
            payload.put("method", "upi")
            payload.put("_[flow]", "intent")
            payload.put(
                "upi_app_package_name",
                upiList[upiSelectedPosition].upiPackage
            )
            Log.e(TAG, "requestUpi: $payload")
            PacksActivity.checkoutType = "REQUEST RAZORPAY FOR UPI INTENT"
            PacksActivity.checkoutData = payload
            try {
                val jsonObject = JSONObject()
                jsonObject.put("request_type", PacksActivity.checkoutType)
                jsonObject.put("request", payload)
                jsonObject.put("response", "")
                PacksActivity.paymentLogsForSDK.put(jsonObject)
                Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
            } catch (e: Exception) {
                Log.e(TAG, "requestUpi: $e")
            }
            (requireActivity() as PacksActivity).submit(payload)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the UPI checkout payload for an ID typed in the dialog, sent as "vpa"; any recurring
     * token was already attached to the order in createOrder, so none is added here.
     */
    private fun sendUpiRequest(orderId: String) {
        try {
            payload = JSONObject("{currency: '${packItem!!.currency}'}")
            payload.put("order_id", "$orderId")
            if (selectedCoupon != null) {
                payload.put(
                    "amount", (((selectedCoupon!!.finalPrice!!.toDouble() * 100)).toInt())
                )
            } else {
                payload.put(
                    "amount", (((packItem!!.pM_PRICE!!.toDouble() * 100)).toInt())
                )
            }
            payload.put("customer_id", "$customerId")
            if (mobileNumber.isNotEmpty()) {
                payload.put("contact", "$mobileNumber")
            }
            if (emailAddress.isNotEmpty()) {
                payload.put("email", "$emailAddress")
            }

            payload.put("method", "upi")
            payload.put("vpa", upi)

            Log.e(TAG, "sendUpiRequest: $payload")
            PacksActivity.checkoutType = "REQUEST RAZORPAY FOR UPI"
            PacksActivity.checkoutData = payload
            try {
                val jsonObject = JSONObject()
                jsonObject.put("request_type", PacksActivity.checkoutType)
                jsonObject.put("request", payload)
                jsonObject.put("response", "")
                PacksActivity.paymentLogsForSDK.put(jsonObject)
                Utils().sendRazorpayLogs(requireActivity(), PacksActivity.paymentLogsForSDK)
            } catch (e: Exception) {
                Log.e(TAG, "sendUpiRequest: $e")
            }
            (requireActivity() as PacksActivity).submit(payload)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
