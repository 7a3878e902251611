/*
 * Shows one pack's price, validity and description next to a list of payment modes, then asks the
 * server for a purchase URL once a mode is picked. The pack item, group name, description lines
 * and channel list come from the fragment arguments, and the stored profile JSON fills the name,
 * mobile and email fields. The adapter calls back into paymentModeItemClick, which shows the
 * progress bar and sends a GET request with request code 1. onResponse and onError both hide the
 * bar again. A "200" error_code opens PackPurchaseWebViewActivity with the returned URL and
 * finishes the host activity.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.adapters.RazorPay.ChoosePaymentModeAdapter
import com.lorrilix.nexgtv.interfaces.ApiResponseListener
import com.lorrilix.nexgtv.payment.PackPurchaseWebViewActivity
import com.lorrilix.nexgtv.payment.model.PackItem
import com.lorrilix.nexgtv.utils.ApiCall
import com.lorrilix.nexgtv.utils.ApiConstants
import com.lorrilix.nexgtv.utils.AppConstants
import com.lorrilix.nexgtv.utils.AppSharedPrefrence
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts both as the network callback and as the adapter's click target, so one instance drives the
 * whole request and response cycle.
 */
class ChoosePaymentModeFragment : Fragment(), ApiResponseListener,
    ChoosePaymentModeAdapter.ItemClick {
    private val TAG = ChoosePaymentModeFragment::class.java.simpleName
    /**
     * Keeps the inflated layout, so a later onCreateView returns the same view tree instead of
     * inflating a new one.
     */
    private var mainView: View? = null
    private var packMainItem: PackItem? = null
    private var groupName: String? = null
    private var groupDescription: ArrayList<String>? = null
    private var channelList: String? = null
    private var description: String? = null

    /**
     * The default empty string stays in place whenever the matching profile field is empty.
     */
    private var name: String = ""
    private var mobileNumber: String = ""
    private var emailAddress: String = ""
    private var SDK_RENEWFLAG = "N"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_choose_payment_mode, container, false)
        }
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a PacksActivity, or this cast throws ClassCastException.
        val baseActivity = requireActivity() as PacksActivity
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationIcon(R.drawable.back1)
        baseActivity.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        baseActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        baseActivity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        baseActivity.supportActionBar!!.setTitle("")
        // The arguments must hold PACK_ITEM, GROUP_NAME and CHANNEL_LIST, because the code below
        // dereferences them with !!.
        if (arguments != null) {
            packMainItem = requireArguments().getSerializable("PACK_ITEM") as PackItem?
            groupName = requireArguments().getString("GROUP_NAME")
            groupDescription = requireArguments().getStringArrayList("GROUP_DESCRIPTION")
            channelList = requireArguments().getString("CHANNEL_LIST")
        }

        requireView().findViewById<TextView>(R.id.tvTitle).setText(groupName)
        requireView().findViewById<TextView>(R.id.tvMessage).setText(channelList)
        if (groupDescription != null) {
            // Joins the lines with a check mark on each. For example, ["HD ", " 4K"] becomes "✓
            // HD\n✓ 4K". Only the first entry starts a new string, so an empty list leaves
            // description null.
            for (x in 0 until groupDescription!!.size) {
                description = if (x == 0) {
                    "\u2713 " + groupDescription!![x].trim()
                } else {
                    description + "\n" + "\u2713 " + groupDescription!![x].trim()
                }
            }
            requireView().findViewById<TextView>(R.id.tvDescription).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDescription).setText(description)
        } else {
            requireView().findViewById<TextView>(R.id.tvDescription).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.tvPackPrice).setText("${packMainItem!!.PM_PRICE}")
        requireView().findViewById<TextView>(R.id.tvPackCurrency)
            .setText("${packMainItem!!.CURRENCY}")
        // The struck-through extra price appears only when PCH_IS_DISCOUNT is non-null, not blank
        // and not "0". The text shown there is PCH_IS_DISCOUNT itself.
        if (packMainItem!!.PCH_IS_DISCOUNT != null && !packMainItem!!.PCH_IS_DISCOUNT.equals("",
                true) && !packMainItem!!.PCH_IS_DISCOUNT.equals("0", true)
        ) {
            requireView().findViewById<TextView>(R.id.tvPackCurrencyDiscounted).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvPackCurrencyDiscounted)
                .setText(packMainItem!!.CURRENCY)
            requireView().findViewById<TextView>(R.id.tvPackPriceDiscounted).visibility =
                View.VISIBLE
            // ORing in STRIKE_THRU_TEXT_FLAG keeps whatever paint flags the view already has.
            requireView().findViewById<TextView>(R.id.tvPackPriceDiscounted)
                .setPaintFlags(requireView().findViewById<TextView>(R.id.tvPackPriceDiscounted).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
            requireView().findViewById<TextView>(R.id.tvPackPriceDiscounted)
                .setText(packMainItem!!.PCH_IS_DISCOUNT)
        } else {
            requireView().findViewById<TextView>(R.id.tvPackCurrencyDiscounted).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvPackPriceDiscounted).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tvPackValidity)
            .setText("VALIDITY: " + packMainItem!!.PM_VALIDITY + " days")
        requireView().findViewById<TextView>(R.id.tvPackName)
            .setText(packMainItem!!.PMV_VAL_DES)

        // The stored profile must parse as JSON with a "result" object. getString throws
        // JSONException when a key is missing, and nothing here catches it.
        val profileObj = JSONObject(
            AppSharedPrefrence.getString(
                requireActivity() as Context,
                AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO
            )
        )
        if (profileObj.getJSONObject("result").getString("mobile") != null && profileObj.getJSONObject(
                "result"
            ).getString("mobile").isNotEmpty()
        ) {
            mobileNumber = profileObj.getJSONObject("result").getString("mobile");
        }
        if (profileObj.getJSONObject("result").getString("emailaddress") != null && profileObj.getJSONObject(
                "result"
            ).getString("emailaddress").isNotEmpty()
        ) {
            emailAddress = profileObj.getJSONObject("result").getString("emailaddress");
        }
        if (profileObj.getJSONObject("result").getString("first_name") != null && profileObj.getJSONObject(
                "result"
            ).getString("first_name").isNotEmpty()
        ) {
            name = profileObj.getJSONObject("result").getString("first_name");
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPaymentMode).layoutManager =
            LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL,
                false
            )
        // A missing description becomes an empty list for the adapter, while groupName and
        // channelList must be non-null.
        val choosePaymentModeAdapter = ChoosePaymentModeAdapter(
            requireActivity(),
            this,
            packMainItem!!,
            groupName!!,
            groupDescription ?: ArrayList(),
            channelList!!
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPaymentMode).adapter =
            choosePaymentModeAdapter
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            // The toolbar's up arrow behaves the same as the system back action.
            android.R.id.home -> {
                requireActivity().onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }


    override fun paymentModeItemClick(packCode: String, price: String, validity: String) {
        // The bar stays visible until onResponse or onError hides it.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val params: MutableMap<String, String> = HashMap()
        // PacksActivity.chargeCode must be set before any payment mode is clicked, or the !!
        // throws.
        params["charge_code"] = PacksActivity.chargeCode!!
        // Both amount and ActualAmount carry the same price value.
        params["amount"] = price
        params["platform"] = AppConstants.platform
        params["ActualAmount"] = price
        params["validity"] = validity
        params["pack_code"] = packCode

        val headers: MutableMap<String, String> = HashMap()
        headers["appinventiv"] = "lorrilix"
        // The session id read from preferences is sent as the authorization header, and the cast
        // fails if no String is stored.
        val sessionId = AppSharedPrefrence.getString(
            activity,
            AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID
        ) as String
        headers["authorization"] = sessionId
        // Request code 1 and this listener route the result back to onResponse or onError below.
        ApiCall.getInstance().makeGetRequest(
            activity,
            ApiConstants.API_ADDRESS.PURCHASE_URL.path,
            params,
            headers,
            this,
            TAG,
            1
        )
    }

    override fun onResponse(response: String?, requestCode: Int) {
        // Drops callbacks that arrive after the fragment is detached or the activity is closing,
        // since requireView would throw then.
        if (!isAdded || requireActivity().isFinishing) {
            return
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        try {
            val object1 = JSONObject(response)
            // The code is compared ignoring case. Any other code only hides the progress bar, and
            // the user stays on this screen.
            if (object1.getString("error_code").equals("200", true)) {
                // the purchase URL is opened in a web view and this screen is closed
                val url = object1.getString("result")
                val intent = Intent(activity, PackPurchaseWebViewActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
                // Finishing the host activity means going back from the web view does not return
                // to this screen.
                activity!!.finish()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Failures only hide the progress bar, and nothing is shown to the user.
     */
    override fun onError(error: String?, requestCode: Int) {
        if (!isAdded || requireActivity().isFinishing) {
            return
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

}
