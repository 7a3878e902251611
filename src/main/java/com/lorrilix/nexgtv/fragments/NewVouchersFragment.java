/*
 * Loads the vouchers available to this device, lets the user toggle a selection and submits the
 * chosen ids. onCreateView creates a non-cancelable progress dialog and fetches the list with
 * method code 1. The proceed button posts the selection with method code 2. AllVoucherAdapter
 * reports taps through onIdsClick and asks for the limit dialog through onMessageShowClick.
 * onResponse uses the method code to decide how to parse the reply. The parsed list response is
 * kept in model, which showMessage reads, so that dialog needs a completed list request.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.VoucherThankYouActivity;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AllVoucherResponseModel;
import com.lorrilix.nexgtv.myvouchers.AllVoucherAdapter;
import com.lorrilix.nexgtv.myvouchers.VoucherListClickListener;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewVouchersFragment extends Fragment implements ApiResponseListener, VoucherListClickListener {
    private ListView lv_voucher;
    private Button bt_proceed;
    /**
     * Last parsed list response; supplies allowed_vouchers and used_vouchers to showMessage.
     */
    private AllVoucherResponseModel model;
    private Activity activity;
    private ProgressDialog mProgressDialog;
    private TextView tv_number_vouchers;
    /**
     * Selected voucher ids in tap order, toggled by voucherIds(String) and joined into the submit
     * request.
     */
    public List<String> voucherIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_vouchers, container, false);
        activity = getActivity();
        lv_voucher = v.findViewById(R.id.lv_voucher);
        bt_proceed = v.findViewById(R.id.bt_proceed);
        // Non-cancelable, so the user cannot dismiss it; only onResponse or onError closes it.
        mProgressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);
        tv_number_vouchers = v.findViewById(R.id.tv_number_vouchers);
        getAllVouchers();
        bt_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs at least one selected id; otherwise a toast is shown and no
                // request is sent.
                if (voucherIds.size() > 0) {
                    addVouchers();
                } else {
                    AppUtils.showToast(activity, "Please select at least one voucher");
                }
            }
        });
        return v;
    }

    private void addVouchers() {
        mProgressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // Device id with the category name appended, the same value used by getAllVouchers.
        params.put("device_id", AppUtils.getDeviceId(activity) + AppConstants.catName);
        String vouchersIds = "";
        // Joins the ids with commas and no trailing comma: ["7","9","12"] gives "7,9,12"; one id
        // gives just that id.
        for (int i = 0; i < voucherIds.size(); i++) {
            if (i == voucherIds.size() - 1) {
                vouchersIds = vouchersIds + voucherIds.get(i);
            } else {
                vouchersIds = vouchersIds + voucherIds.get(i) + ",";
            }
        }
        params.put("voucherIds", vouchersIds);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Method code 2 makes onResponse treat the reply as a submission result.
        ApiCall.getInstance().makePostRequest(activity, ApiConstants.API_ADDRESS.ADDVOUCHERS.path,
                params, headers, this, "voucher", 2);

    }

    public void getAllVouchers() {
        mProgressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", AppUtils.getDeviceId(activity) + AppConstants.catName);
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Method code 1 makes onResponse parse the reply as the voucher list.
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.ALLVOUCHERS.path,
                params, headers, this, "voucher", 1);

    }

    @Override
    public void onResponse(String response, int method) throws IOException {
        if (!activity.isFinishing() && isAdded()) {
            // Dismissed before parsing, so the dialog closes even when parsing throws.
            mProgressDialog.dismiss();
            // Code 1 means the list request; any other code is handled as the submit reply.
            if (method == 1) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    model = objectMapper.readValue(response, AllVoucherResponseModel.class);
                    if (model.error_code == 200) {
                        tv_number_vouchers.setText(model.error_string);
                        // The adapter receives the voucher limits so it can decide when to call
                        // onMessageShowClick.
                        lv_voucher.setAdapter(new AllVoucherAdapter(model.result, activity, this, model.allowed_vouchers, model.used_vouchers));
                    } else if (model.error_code == 222) {
                        showMessage();
                        tv_number_vouchers.setText(model.error_string);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // org.json getString returns a numeric code as a string, so both string and
                    // number codes compare against "200".
                    if (jsonObject.getString("error_code").equals("200")) {
                        Intent intent = new Intent(activity, VoucherThankYouActivity.class);
                        // CLEAR_TOP and SINGLE_TOP with finish() remove this screen, so Back from
                        // the thank-you page does not return to the selection.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        activity.finish();
                    } else if (jsonObject.getString("error_code").equals("218")) {
                        AppUtils.showToast(activity, jsonObject.getString("error_string"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public void onError(String error_string, int method) {
        // Only closes the progress dialog; the user sees no error message.
        if (!activity.isFinishing() && isAdded()) {
            mProgressDialog.dismiss();

        }
    }

    /**
     * Shows the server's text when the allowed and used counts match; otherwise it shows the
     * remaining count, e.g. allowed 5 and used 3 gives "select only 2 vouchers". It reads model,
     * so a list response must already be parsed.
     */
    public void showMessage() {
        final Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.dialog_voucher);
        dialog.setCancelable(true);
        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_msg);
        if (model.allowed_vouchers == model.used_vouchers) {
            tv_message.setText(model.error_string);
        } else {
            tv_message.setText("Oops you have selected more than the limit. You can select only " + (model.allowed_vouchers - model.used_vouchers) + " vouchers");
        }
        Button btok = (Button) dialog.findViewById(R.id.bt_ok);
        btok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Toggles an id: if present, its first occurrence is removed by position, otherwise it is
     * appended, so a second tap deselects.
     */
    public void voucherIds(String index) {
        if (voucherIds.contains(index)) {
            int removeIndex = voucherIds.indexOf(index);
            voucherIds.remove(removeIndex);
        } else {
            voucherIds.add(index);
        }
    }

    @Override
    public void onIdsClick(String ids) {
        voucherIds(ids);
    }

    @Override
    public void onMessageShowClick() {
        showMessage();
    }

}
