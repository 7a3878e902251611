/*
 * Fetches the vouchers saved for this device from the SAVEDVOUCHERS endpoint and lists them, or
 * shows an empty panel with an underlined link to add vouchers. onCreateView binds the views,
 * underlines three labels and starts the request at once. The reply comes back through onResponse
 * or onError, which toggle between the list panel and the empty panel. The host must be
 * MyVouchersActivity, because the add link casts to it to switch fragments.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MyVouchersActivity;
import com.lorrilix.nexgtv.adapters.SelectionVoucherAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AllVoucherResponseModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * a simple {@link Fragment} subclass
 */
public class SavedVoucherFragment extends Fragment implements ApiResponseListener {

    private ListView lv_voucher;
    private Activity activity;
    private Button bt_back;
    private ProgressBar bar;
    private TextView tv_add_voucher, tv_code, tv_till;
    /**
     * rel_voucher holds the list and rel_empty the empty state. The response handlers show one of
     * them and hide the other.
     */
    private RelativeLayout rel_voucher, rel_empty;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_vouchers, container, false);
        activity = getActivity();
        lv_voucher = view.findViewById(R.id.lv_voucher);
        bt_back = view.findViewById(R.id.bt_back);
        rel_voucher = view.findViewById(R.id.rel_saved);
        rel_empty = view.findViewById(R.id.rel_empty);
        tv_add_voucher = view.findViewById(R.id.tv_add_voucher);
        tv_code = view.findViewById(R.id.tv_code);
        tv_till = view.findViewById(R.id.tv_till);

        // Each label gets an UnderlineSpan from index 0 to its length, which underlines the whole
        // text.
        SpannableString content = new SpannableString("Add vouchers here now");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv_add_voucher.setText(content);

        SpannableString mContent_code = new SpannableString("VOUCHER CODE");
        mContent_code.setSpan(new UnderlineSpan(), 0, mContent_code.length(), 0);
        tv_code.setText(mContent_code);

        SpannableString mContent_till = new SpannableString("VALID TILL");
        mContent_till.setSpan(new UnderlineSpan(), 0, mContent_till.length(), 0);
        tv_till.setText(mContent_till);

        bar = view.findViewById(R.id.bar);

        // The request is sent only after bar is bound, because getSavedVouchers makes the bar
        // visible right away.
        getSavedVouchers();

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        // The link asks the host to show its position 0 page. The cast throws if the host is not
        // MyVouchersActivity.
        tv_add_voucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyVouchersActivity) activity).setFragmentPosition(0);
            }
        });

        return view;
    }

    public void getSavedVouchers() {
        bar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        // The device_id value is the device id with AppConstants.catName added to its end, not the
        // bare id.
        params.put("device_id", AppUtils.getDeviceId(activity) + AppConstants.catName);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 1 is passed, but the response handlers do not check it.
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.SAVEDVOUCHERS.path, params, headers, this, "voucher", 1);
    }


    @Override
    public void onResponse(String response, int requestcode) throws IOException {
        // Replies are ignored once the activity is finishing or the fragment is detached, which
        // keeps the views from being touched.
        if (!activity.isFinishing()) {
            if (isAdded()) {
                bar.setVisibility(View.GONE);
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    AllVoucherResponseModel responseModel = objectMapper.readValue(response, AllVoucherResponseModel.class);
                    // On a 200 reply, a non-empty result fills the list and an empty result shows
                    // the empty panel. For other codes only the progress bar is hidden.
                    if (responseModel.error_code == 200) {
                        if (responseModel.result.size() > 0) {
                            rel_empty.setVisibility(View.GONE);
                            rel_voucher.setVisibility(View.VISIBLE);
                            SelectionVoucherAdapter adapter = new SelectionVoucherAdapter(responseModel.result, activity);
                            lv_voucher.setAdapter(adapter);
                        } else {
                            rel_empty.setVisibility(View.VISIBLE);
                            rel_voucher.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    // Any failure here, including a JSON parse error or a null result list, is
                    // only printed. The panels stay as they were.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(String response, int requestcode) {
        if (!activity.isFinishing()) {
            if (isAdded()) {
                bar.setVisibility(View.GONE);
                // A failed request is shown the same way as having no vouchers.
                rel_empty.setVisibility(View.VISIBLE);
                rel_voucher.setVisibility(View.GONE);
            }
        }
    }
}
