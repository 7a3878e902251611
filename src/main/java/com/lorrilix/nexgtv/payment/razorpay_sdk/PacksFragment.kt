/*
 * Shows the pack catalogue as a vertical list of pack groups inside PacksActivity. On first
 * display it posts the catalogue, platform and an optional charge code to the packs-by-group API.
 * The reply comes back through onResponse under request code 1, is parsed with Jackson into a
 * PackModel and is handed to GroupPackHeaderAdapter. The parsed model, the group list and the
 * inflated view stay in fields, so a later onViewCreated rebuilds the adapter without calling the
 * API again.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.activities.NumberValidation
import com.lorrilix.nexgtv.interfaces.ApiResponseListener
import com.lorrilix.nexgtv.payment.adapter.GroupPackHeaderAdapter
import com.lorrilix.nexgtv.payment.model.PackGroup
import com.lorrilix.nexgtv.payment.model.PackModel
import com.lorrilix.nexgtv.utils.ApiCall
import com.lorrilix.nexgtv.utils.ApiConstants
import com.lorrilix.nexgtv.utils.AppConstants
import com.lorrilix.nexgtv.utils.AppSharedPrefrence
import com.fasterxml.jackson.databind.ObjectMapper
import org.json.JSONException
import org.json.JSONObject

class PacksFragment : Fragment(), ApiResponseListener {

    private val TAG = PacksFragment::class.java.simpleName

    /**
     * Kept across onCreateView calls so the fragment returns the same inflated layout when its
     * view is recreated.
     */
    private var mainView: View? = null
    private var packGroupList: List<PackGroup?>? = null
    private var groupPackGridAdapter: GroupPackHeaderAdapter? = null
    private var packResponseModel: PackModel? = null
    private var fragmentAlreadyCreated = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_packs, container, false)
        }
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val packsActivity = requireActivity() as PacksActivity

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.back1)

        // The toolbar from this layout becomes the activity's action bar, so its back arrow
        // arrives as android.R.id.home in onOptionsItemSelected.
        packsActivity.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        packsActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        packsActivity.supportActionBar!!.setDisplayShowHomeEnabled(true)
        packsActivity.supportActionBar!!.setTitle("")
        val mLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPacks).layoutManager =
            mLayoutManager

        // Packs are only fetched when nothing has been loaded yet; otherwise the cached result is shown again.
        if ((packGroupList == null || packGroupList!!.isEmpty()) && packResponseModel == null) {
            hitGetPackForCodeService()
        } else {
            // packGroupList is only assigned right after packResponseModel in onResponse, so
            // reaching this branch means the model is set and its layout_type can be read.
            groupPackGridAdapter = GroupPackHeaderAdapter(
                requireActivity(),
                packGroupList,
                packResponseModel!!.result.catalogue_settings.layout_type
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerViewPacks).adapter =
                groupPackGridAdapter
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The home arrow goes to the activity's back handling; any other item falls through to the
        // default.
        return if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun hitGetPackForCodeService() {
        val loadData = HashMap<String, String>()
        loadData["catlogue"] = AppConstants.catlogue

        // The code parameter is sent only when chargeCode is non-null and not empty; otherwise the
        // request carries just catalogue, cwp and platform.
        if (PacksActivity.chargeCode != null && !PacksActivity.chargeCode.equals("", ignoreCase = true)) {
            loadData["code"] = PacksActivity.chargeCode!!
        }
        loadData["cwp"] = "yes"
        loadData["platform"] = AppConstants.platform

        val headers = HashMap<String, String>()
        headers["appinventiv"] = "lorrilix"
        // Uses the OTP session id saved in shared preferences.
        headers["authorization"] = AppSharedPrefrence.getString(
            activity,
            AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID)

        // Request code 1 is the tag that onResponse and onError check to recognise this call.
        ApiCall.getInstance().makePostRequest(
            requireActivity(), ApiConstants.API_ADDRESS.GET_PACKS_BY_GROUP.path,
            loadData, headers, this,
            TAG, 1
        )
    }

    override fun onResponse(response: String?, requestCode: Int) {
        // Replies can arrive after the fragment is detached or the activity is closing, when
        // requireActivity or requireView would throw.
        if (!isAdded || requireActivity().isFinishing) {
            return
        }
        if (requestCode == 1) {
            try {
                // error_code picks the outcome: 200 loads the packs, 220 opens number validation,
                // 213 only hides the progress bar, and any other code falls through to the final
                // hide.
                if (JSONObject(response).getString("error_code")
                        .equals("200", ignoreCase = true)
                ) {
                    try {
                        packResponseModel = ObjectMapper().readValue(
                            response,
                            PackModel::class.java
                        )
                        // isSDK lives in the companion object, so this value outlives the fragment
                        // and can be read by other classes.
                        isSDK = packResponseModel!!.result.catalogue_settings.is_sdk
                        packGroupList = packResponseModel!!.result.groupPacks
                        // A null or empty group list leaves any earlier adapter in place.
                        if (packGroupList != null && packGroupList!!.isNotEmpty()) {
                            groupPackGridAdapter = GroupPackHeaderAdapter(
                                requireActivity(),
                                packGroupList,
                                packResponseModel!!.result.catalogue_settings.layout_type
                            )
                            requireView().findViewById<RecyclerView>(R.id.recyclerViewPacks).adapter =
                                groupPackGridAdapter
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (JSONObject(response).getString("error_code").equals("220", true)) {
                    val i = Intent(requireActivity(), NumberValidation::class.java)
                    // Started from the activity with request code 1001, so the result goes to the
                    // activity, not to this fragment.
                    requireActivity().startActivityForResult(i, 1001)
                } else if (JSONObject(response).getString("error_code").equals("213", true)) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                }
            } catch (e: JSONException) {
                // A body without error_code, or one that is not valid JSON, ends up here; the
                // progress bar is still hidden below.
                Log.e(TAG, "onResponse: $e")
            }
        }
        // Runs for every request code and every outcome that reaches this point.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun onError(error: String?, requestCode: Int) {
        if (!isAdded || requireActivity().isFinishing) {
            return
        }
        if (requestCode == 1) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }

    companion object {
        /**
         * Stays "0" until a successful pack response overwrites it.
         */
        var isSDK = "0"
    }
}
