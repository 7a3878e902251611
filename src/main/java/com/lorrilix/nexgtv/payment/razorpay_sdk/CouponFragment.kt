/*
 * Lists the selected pack's coupons and the user's vouchers, and applies a tapped coupon. Once the
 * view exists, it sets up the toolbar and both lists and sends request 1 (coupons) and request 2
 * (vouchers) without waiting between them. A coupon tap sends request 3 to check that coupon for
 * the pack. onResponse routes by request code and, for an accepted coupon, leaves it in
 * PackDetailFragment's static fields and pops back. PackDetailFragment.packItem must be set before
 * this screen opens.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.adapters.RazorPay.CouponAdapter
import com.lorrilix.nexgtv.adapters.RazorPay.VoucherAdapter
import com.lorrilix.nexgtv.interfaces.ApiResponseListener
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Coupon.Coupon
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Coupon.CouponDetail
import com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Voucher.Voucher
import com.lorrilix.nexgtv.utils.ApiCall
import com.lorrilix.nexgtv.utils.ApiConstants
import com.lorrilix.nexgtv.utils.AppConstants
import com.lorrilix.nexgtv.utils.AppSharedPrefrence
import com.lorrilix.nexgtv.utils.AppUtils
import com.google.gson.Gson

/** The coupons of the chosen pack (COUPON_URL) and the vouchers the user can pick (ALLVOUCHERS). */
class CouponFragment : Fragment(), CouponAdapter.ItemClick, ApiResponseListener {
    private val TAG = CouponFragment::class.java.simpleName
    /**
     * Kept across onCreateView calls, so a return from the back stack reuses the same view and its
     * adapters.
     */
    private var mainView: View? = null
    /**
     * Answer of request 1; once set, the lists count as loaded, and couponClick reads the tapped
     * code from it.
     */
    private var coupon: Coupon? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without it, onOptionsItemSelected never receives the up arrow.
        setHasOptionsMenu(true)
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_coupon, container, false)
        }
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Holds only while hosted by PacksActivity; another host throws ClassCastException.
        val activity = requireActivity() as PacksActivity
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.back1)
        activity.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        activity.supportActionBar!!.setTitle("")
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCoupon).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewVoucher).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // Runs only on the first view: a return with the kept view sends no new requests, while a
        // failed first load leaves coupon null and tries again.
        if (coupon == null) {
            getCoupons()
            getVouchers()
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

    /**
     * Session id from preferences as authorization, plus a fixed app header, sent with each
     * request of this screen.
     */
    private fun headers(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["appinventiv"] = "lorrilix"
        headers["authorization"] = AppSharedPrefrence.getString(requireActivity(), AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID)
        return headers
    }

    private fun getCoupons() {
        // Hidden again in onResponse or onError; the voucher request does not show it.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val params = HashMap<String, String>()
        params["pack_code"] = PackDetailFragment.packItem!!.pM_CHARGECODE
        params["validity"] = PackDetailFragment.packItem!!.pM_VALIDITY
        ApiCall.getInstance().makeGetRequest(requireActivity(), ApiConstants.API_ADDRESS.COUPON_URL.path, params, headers(), this, TAG, 1)
    }

    private fun getVouchers() {
        val params = HashMap<String, String>()
        params["device_id"] = AppUtils.getDeviceId(requireActivity()) + AppConstants.catName
        ApiCall.getInstance().makeGetRequest(requireActivity(), ApiConstants.API_ADDRESS.ALLVOUCHERS.path, params, headers(), this, TAG, 2)
    }

    /**
     * position indexes coupon.couponResult, the list CouponAdapter was built from, so coupon is
     * always set here.
     */
    override fun couponClick(position: Int) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val params = HashMap<String, String>()
        // The code goes as "coupen", with the same pack and validity as request 1.
        params["coupen"] = coupon!!.couponResult!![position].couponCode!!
        params["validity"] = PackDetailFragment.packItem!!.pM_VALIDITY
        params["pack_code"] = PackDetailFragment.packItem!!.pM_CHARGECODE
        ApiCall.getInstance().makeGetRequest(requireActivity(), ApiConstants.API_ADDRESS.COUPON_URL.path, params, headers(), this, TAG, 3)
    }

    override fun onResponse(response: String, requestCode: Int) {
        // An answer can arrive after the fragment is detached, when requireView and
        // requireActivity would throw.
        if (!isAdded) {
            return
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        // A body Gson cannot parse is only logged, leaving the progress bar hidden and the lists
        // as they were.
        try {
            when (requestCode) {
                1 -> {
                    coupon = Gson().fromJson(response, Coupon::class.java)
                    // Any code but 200 leaves the list empty without a message.
                    if (coupon!!.errorCode == 200) {
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewCoupon).adapter =
                            CouponAdapter(requireActivity(), coupon!!, this)
                    }
                }
                2 -> {
                    val voucher = Gson().fromJson(response, Voucher::class.java)
                    if (voucher.errorCode == 200) {
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewVoucher).adapter =
                            VoucherAdapter(requireActivity(), voucher, this)
                    }
                }
                3 -> {
                    val couponDetail = Gson().fromJson(response, CouponDetail::class.java)
                    if (couponDetail.errorCode == 200) {
                        // A coupon and a voucher are not kept together, so the voucher choice is
                        // cleared.
                        PackDetailFragment.selectedVoucher = null
                        PackDetailFragment.selectedCoupon = couponDetail.couponResult
                        Navigation.findNavController(mainView!!).popBackStack()
                    } else {
                        Toast.makeText(requireActivity(), couponDetail.errorString.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "onResponse: $e")
        }
    }

    override fun onError(error: String, requestCode: Int) {
        if (!isAdded) {
            return
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        // Only a failed coupon check is reported; failed list requests just leave their lists
        // empty.
        if (requestCode == 3) {
            Toast.makeText(requireActivity(), resources.getString(R.string.server_error), Toast.LENGTH_SHORT).show()
        }
    }
}
