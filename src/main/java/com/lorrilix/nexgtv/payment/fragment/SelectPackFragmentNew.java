/*
 * Shows the subscription packs a server returns, grouped under headers, and records which pack the
 * user picks. onCreateView sets up the list and either reattaches an adapter kept from an earlier
 * view or posts the pack request. onResponse handles the reply by error_code: 220 opens number
 * validation, 213 shows the server's message, and 200 parses the body with Jackson into a
 * PackModel and builds the header adapter. packGroupList and groupPackGridAdapter live on the
 * fragment instance, so they outlast a destroyed view and stop a second request.
 */
package com.lorrilix.nexgtv.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.ActivationCodeActivity;
import com.lorrilix.nexgtv.activities.NumberValidation;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.Product;
import com.lorrilix.nexgtv.payment.SelectPackActivity;
import com.lorrilix.nexgtv.payment.adapter.GroupPackGridAdapter;
import com.lorrilix.nexgtv.payment.adapter.GroupPackHeaderAdapter;
import com.lorrilix.nexgtv.payment.model.PackGroup;
import com.lorrilix.nexgtv.payment.model.PackModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.VerticalSpaceItemDecoration;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPackFragmentNew extends Fragment implements ApiResponseListener {
    private Activity activity;
    private LinearLayout rl_main_select_pack;
    private RecyclerView packRecyclerView;
    private ProgressBar bar;
    private TextView emptyText, mActivationCode, tv_offer;
    private GroupPackHeaderAdapter groupPackGridAdapter;
    private List<GroupPackGridAdapter> groupPackGridAdapters;
    public int position;
    private List<PackGroup> packGroupList;
    private View rootView;
    public Boolean isGoogle = false;
    PackModel packResponseModel;
    private String charge_code, pack_id;
    private TextView tv_access_label;
    public ArrayList<String> skuList = new ArrayList<>();
    public ArrayList<String> validity = new ArrayList<>();
    public int selectedPosition = 0;
    /**
     * Set by getIndex and cleared when a kept adapter is reattached in onCreateView.
     */
    private PackModel selectedPack;
    private LinearLayout lin_grid;
    private Button continueBtn;
    public Product selectPayment;

    /**
     * Needed so the framework can recreate the fragment; the values then come back from the
     * arguments bundle.
     */
    public SelectPackFragmentNew() {
    }

    /**
     * The values go into the fields and also into the arguments, because only the arguments
     * survive a recreation through the no-argument constructor.
     */
    public SelectPackFragmentNew(String pack_id, String charge_code) {
        this.charge_code = charge_code;
        this.pack_id = pack_id;
        Bundle bundle = new Bundle();
        bundle.putString("pack_id", pack_id);
        bundle.putString("charge_code", charge_code);
        setArguments(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.select_pack_fragment, container, false);
        // Arguments replace the fields, so a recreated instance still has pack_id and charge_code
        // before the request is built.
        if (getArguments() != null) {
            charge_code = getArguments().getString("charge_code");
            pack_id = getArguments().getString("pack_id");
        }
        packRecyclerView = rootView.findViewById(R.id.lv_package_list);
        emptyText = rootView.findViewById(R.id.emptyText);
        mActivationCode = rootView.findViewById(R.id.tv_activation_code);
        rl_main_select_pack = rootView.findViewById(R.id.rl_main_select_pack);
        continueBtn = rootView.findViewById(R.id.iv_next);
        SpannableString activationCode = new SpannableString(getString(R.string.activation_code_text));
        // Colours the first 13 characters, so the activation_code_text string must be at least 13
        // characters long or setSpan throws.
        activationCode.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_text_enable)), 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mActivationCode.setText(activationCode);
        bar = rootView.findViewById(R.id.bar);
        tv_offer = rootView.findViewById(R.id.tv_offer);
        // The request and both callbacks use this cached activity, so the request must not be sent
        // before this line.
        activity = getActivity();
        packRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        packRecyclerView.setLayoutManager(linearLayoutManager);
        VerticalSpaceItemDecoration itemDecoration = new VerticalSpaceItemDecoration(70);
        packRecyclerView.addItemDecoration(itemDecoration);                                              /* item space are set */

        // A fragment kept on the back stack still holds its parsed groups and adapter, so it
        // reuses them instead of calling the server again.
        if (packGroupList != null && packGroupList.size() != 0) {      /*Already call so no need to recall */
            selectedPack = null;
            packRecyclerView.setAdapter(groupPackGridAdapter);
            rl_main_select_pack.setVisibility(View.VISIBLE);
        } else {
            hitGetPackForCodeService();
        }

        mActivationCode.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), ActivationCodeActivity.class));
        });

        return rootView;
    }

    public void hitGetPackForCodeService() {
        HashMap<String, String> params = new HashMap<>();
        params.put("catlogue", AppConstants.catlogue);
        // A null or empty charge code leaves out the code parameter entirely.
        if (charge_code != null && !charge_code.equalsIgnoreCase("")) {
            params.put("code", charge_code);
        }
        params.put("platform", AppConstants.platform);

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appinventiv", "lorrilix");
        // The session id saved during OTP login is sent as the authorization header.
        headerMap.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        // Request id 1 is what the callbacks test with API == 1 to pick this request's handling.
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.GET_PACKS_BY_GROUP.path, params, headerMap, this, "getPack", 1);
    }

    @Override
    public void onResponse(String response, int API) {
        // Skips the reply if the fragment has been detached or its activity is finishing, since
        // the views may be gone.
        if (isAdded() && !activity.isFinishing()) {
            try {
                if (API == 1) {
                    // Each branch parses the response again; a missing error_code throws
                    // JSONException, which is caught below before the bar is hidden.
                    if (new JSONObject(response).getString("error_code").equalsIgnoreCase("220")) {
                        Intent i = new Intent(activity, NumberValidation.class);
                        // Started from the activity, so request code 1001 comes back to the
                        // activity's onActivityResult, not this fragment's.
                        activity.startActivityForResult(i, 1001);
                    } else if (new JSONObject(response).getString("error_code").equalsIgnoreCase("213")) {
                        bar.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(new JSONObject(response).getString("error_string"));
                        ((SelectPackActivity) activity).mProgressDialog.dismiss();

                    } else if (new JSONObject(response).getString("error_code").equalsIgnoreCase("200")) {
                        try {
                            // Any parse failure, including a null result or catalogue settings, is
                            // only printed; the list stays unset.
                            packResponseModel = new ObjectMapper().readValue(response, PackModel.class);
                            this.packGroupList = packResponseModel.getResult().getGroupPacks();
                            // An empty group list changes nothing on screen except hiding the bar
                            // afterwards.
                            if (packGroupList != null && packGroupList.size() > 0) {
                                emptyText.setVisibility(View.GONE);
                                // The catalogue's layout type is passed to the adapter with the
                                // groups.
                                groupPackGridAdapter = new GroupPackHeaderAdapter(getActivity(), packGroupList, packResponseModel.getResult().getCatalogue_settings().getLayout_type());
                                packRecyclerView.setAdapter(groupPackGridAdapter);
                                rl_main_select_pack.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException er) {
                er.printStackTrace();
            }
            // Runs for every reply that passes the guard, including unknown codes and parse
            // failures.
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String error, int API) {
        if (isAdded() && !activity.isFinishing()) {

            // Only request 1 is handled; emptyText is made visible with whatever text it already
            // holds.
            if (API == 1) {
                bar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                ((SelectPackActivity) activity).mProgressDialog.dismiss();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request codes are handled here; the number validation result goes to the activity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs the view to exist, since continueBtn is only assigned in onCreateView; each call
     * replaces the earlier selection.
     */
    public void getIndex(PackModel index) {
        selectedPack = index;
        continueBtn.setTextColor(getResources().getColor(R.color.white));
        continueBtn.setVisibility(View.VISIBLE);
    }
}
