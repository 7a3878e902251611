/*
 * Shows one voucher passed in the fragment arguments and, when its button is pressed, posts it to
 * the server, then hands the outcome back to the pack detail screen through static fields on
 * PackDetailFragment. onViewCreated reads the "ITEM" parcelable into voucherResult and fills the
 * toolbar, logo, deal, brand and type views. The button leads to checkVoucher, which shows the
 * progress bar and sends a POST with request code 1 and this fragment as the listener. onResponse
 * or onError then hides the progress bar and, for code 1, either stores the voucher and pops back
 * past the coupon screen or clears both selections and shows a toast.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.interfaces.ApiResponseListener
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Voucher.VoucherDetails
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Voucher.VoucherResult
import com.lorrilix.nexgtv.utils.ApiCall
import com.lorrilix.nexgtv.utils.ApiConstants
import com.lorrilix.nexgtv.utils.AppConstants
import com.lorrilix.nexgtv.utils.AppSharedPrefrence
import com.lorrilix.nexgtv.utils.AppUtils
import com.google.gson.Gson

class VoucherFragment: Fragment(), View.OnClickListener, ApiResponseListener{
    private val TAG = VoucherFragment::class.java.simpleName
    /**
     * Kept across view recreation, so returning to this fragment from the back stack reuses the
     * same inflated view and its contents.
     */
    private var mainView: View? = null
    private var voucherResult: VoucherResult? = null
    override
  fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_voucher, container, false)
        }
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must be a PacksActivity, or this cast throws a ClassCastException.
        val toolbar = requireActivity() as PacksActivity
        requireView().findViewById<Toolbar>(R.id.toolbar)!!.setNavigationIcon(R.drawable.back1)
        toolbar.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        toolbar.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar.supportActionBar!!.setTitle("")
        // voucherResult must come from the "ITEM" argument before the views below read it with !!.
        if (arguments != null) {
            voucherResult =
                requireArguments().getParcelable<VoucherResult>("ITEM")
        }
        Glide.with(requireActivity()).load(voucherResult!!.voucherImage).into(requireView().findViewById<ImageView>(R.id.ivLogo))
        val tvPlanLabel = requireView().findViewById<TextView>(R.id.tvDeal)
        tvPlanLabel.text = voucherResult!!.dealSummary
        val tvBrand = requireView().findViewById<TextView>(R.id.tvBrand)
        tvBrand.text = voucherResult!!.brandName
        val tvTerm = requireView().findViewById<TextView>(R.id.tvTerm)
        tvTerm.text = voucherResult!!.voucherType
        requireView().findViewById<Button>(R.id.btnAddVoucher).setOnClickListener(this)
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

    override fun onClick(v: View) {
        when(v.id){
            com.lorrilix.horizentv.R.id.btnAddVoucher -> {
                checkVoucher()
            }
        }
    }

    private fun checkVoucher(){
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val params: HashMap<String, String> = HashMap()

        // The server receives the voucher's nested id as text. The device id has
        // AppConstants.catName appended directly, with no separator.
        params["voucherIds"] = voucherResult!!.id!!.id.toString()
        params["device_id"] = AppUtils.getDeviceId(requireActivity())+ AppConstants.catName

        val headers: MutableMap<String, String> = HashMap()
        headers["appinventiv"] = "YOUR_APPINVENTIV_KEY"
        // The authorization header is the OTP session id saved in shared preferences.
        headers["authorization"] = AppSharedPrefrence.getString(requireActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID)
        val apiCall = ApiCall.getInstance()
        // Request code 1 ties this call to the matching branch in onResponse and onError.
        apiCall.makePostRequest(
            requireActivity(),
            ApiConstants.API_ADDRESS.ADDVOUCHERS.path,
            params,
            headers,
            this,
            TAG,
            1
        )
    }

    override fun onResponse(response: String, requestCode: Int) {
        Log.e(TAG, "onResponse: $requestCode")
        Log.e(TAG, "onResponse: $response")
        // The reply can arrive after the view is destroyed. Returning here keeps requireView from
        // throwing.
        if (view == null) return
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        when (requestCode) {
            1 -> {
                val voucherDetails = Gson().fromJson(response, VoucherDetails::class.java)
                // Success is read from errorCode 200 inside the JSON body, not from the HTTP
                // status.
                if(voucherDetails.errorCode == 200){
                    val navController = Navigation.findNavController(mainView!!)
                    val currentFragmentId = navController.currentDestination!!.id
                    // The fragment navigates only while it is still the current destination, so a
                    // late reply cannot pop the stack from some other screen.
                    if(currentFragmentId == R.id.voucherFragment) {
                        // A voucher and a coupon are never both selected, so storing the voucher
                        // clears the coupon.
                        PackDetailFragment.selectedCoupon = null
                        PackDetailFragment.selectedVoucher = voucherResult
                        // With inclusive set to true, couponFragment and every destination above
                        // it, this one included, are removed. Control returns to the screen below
                        // the coupon list.
                        Navigation.findNavController(mainView!!).popBackStack(R.id.couponFragment, true)
                    }
                } else {
                    //failure
                    PackDetailFragment.selectedVoucher = null
                    // On a rejected voucher both selections are cleared, so the detail screen
                    // keeps neither discount. The server's errorString is then shown to the user.
                    PackDetailFragment.selectedCoupon = null
                    Toast.makeText(requireActivity(), voucherDetails.errorString.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onError(error: String, requestCode: Int) {
        Log.e(TAG, "onError: $requestCode   $error")
        if (view == null) return
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        when (requestCode) {
            1 -> {
                // A failed request clears both selections just as a rejection does, but it shows
                // the generic server error text instead of a message from the server.
                PackDetailFragment.selectedVoucher = null
                PackDetailFragment.selectedCoupon = null
                Toast.makeText(requireActivity(), resources.getString(R.string.server_error), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
