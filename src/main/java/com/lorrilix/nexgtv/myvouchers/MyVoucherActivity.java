/*
 * Shows the user's vouchers: on creation it styles the toolbar, then requests the voucher list
 * with request code 1 and, on a 200 reply, fills the list through AllVoucherAdapter. The adapter
 * reports ticks and unticks through the listener callbacks, which toggle ids in voucherIds, and
 * asks for the limit dialog when too many are picked. addVouchers posts the collected ids with
 * request code 2, and onResponse branches on that code to open the thank-you screen or toast the
 * server's error text. Both requests send the device id with AppConstants.catName appended and the
 * stored session id as the authorization header.
 */
package com.lorrilix.nexgtv.myvouchers;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.VoucherThankYouActivity;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AllVoucherResponseModel;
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

public class MyVoucherActivity extends AppCompatActivity implements View.OnClickListener, ApiResponseListener, VoucherListClickListener {

    private ListView lv_voucher;
    private Button subscribe;
    /**
     * Last parsed list response; showMessage reads its limit fields, and it is reached only
     * through an adapter created after this was parsed.
     */
    private AllVoucherResponseModel model;
    private TextView tv_number_vouchers, tv_faq;
    /**
     * Ids of currently ticked vouchers in tick order; toggled by voucherIds(String) and joined by
     * addVouchers.
     */
    public List<String> voucherIds = new ArrayList<>();
    private View blank_view;
    private ProgressBar progressBar;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_voucher_activity);
        toolbar = findViewById(R.id.toolbar);

        // initIds must run before getAllVouchers, which shows the progress bar looked up there.
        initIds();
        AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);

        if (toolbar != null) {
            // Status bar colouring uses window calls available from API 21, so older devices only
            // get the toolbar colour.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(this.getResources().getColor(R.color.color_background_bg));
            }
            toolbar.setBackgroundColor(this.getResources().getColor(R.color.color_background_bg));
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setTitle(this.getResources().getString(R.string.vouchers_title));
            toolbar.setNavigationOnClickListener(view -> finish());
        }

        getAllVouchers();

    }


    private void initIds() {
        lv_voucher = findViewById(R.id.lv_voucher);
        blank_view = findViewById(R.id.blank_view);
        tv_faq = findViewById(R.id.tv_faq);
        subscribe = findViewById(R.id.subscribe);
        progressBar = findViewById(R.id.progressBar);
        tv_number_vouchers = findViewById(R.id.tv_number_vouchers);
        subscribe.setOnClickListener(this);
        tv_faq.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.subscribe:
                AppUtils.showToast(this, "Working...");
                break;
            case R.id.tv_faq:
                Intent intent = new Intent(this, VoucherFAQActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void addVouchers() {
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap();
        params.put("device_id", AppUtils.getDeviceId(this)+ AppConstants.catName);
        String ids = "";
        // Joins ids with commas and no trailing separator: ["a","b","c"] becomes "a,b,c"; an empty
        // list sends an empty string.
        for (int counter = 0; counter < voucherIds.size(); counter++) {
            if (counter == voucherIds.size() - 1) {
                ids += voucherIds.get(counter);
            } else ids += voucherIds.get(counter) + ",";

        }
        params.put("voucherIds", ids);
        Map<String, String> header = new HashMap();
        header.put("appinventiv", "lorrilix");
        header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 2 routes the reply to the add-vouchers branch of onResponse.
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.ADDVOUCHERS.path, params, header,
                this, "voucher", 2);
    }

    public void getAllVouchers() {
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap();
        params.put("device_id", AppUtils.getDeviceId(this) + AppConstants.catName);
        Map<String, String> header = new HashMap();
        header.put("appinventiv", "lorrilix");
        header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 1 routes the reply to the list-parsing branch of onResponse.
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.ALLVOUCHERS.path, params, header,
                this, "voucher", 1);


    }

    @Override
    public void onResponse(String result, int requestCode) throws IOException {
        // Replies arriving after the screen has started finishing are ignored, so views of a
        // closing activity are not touched.
        if (!isFinishing()) {
            progressBar.setVisibility(View.GONE);
            if (requestCode == 1) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    model = objectMapper.readValue(result, AllVoucherResponseModel.class);
                    // Code 200 with no vouchers and code 222 both show the blank view; any other
                    // code changes nothing beyond hiding the progress bar.
                    if (model.error_code == 200) {
                        if ((model.result == null || model.result.size() == 0)) {
                            blank_view.setVisibility(View.VISIBLE);
                        } else {
                            // Used vouchers seed the adapter's counter, so only allowed minus used
                            // new picks are accepted.
                            AllVoucherAdapter adapter = new AllVoucherAdapter(model.result, this, this, model.allowed_vouchers, model.used_vouchers);
                            lv_voucher.setAdapter(adapter);
                        }
                    } else if (model.error_code == 222) {
                        blank_view.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    // The add reply's error_code is compared as a string; 200 opens the thank-you
                    // screen with CLEAR_TOP and SINGLE_TOP and closes this one, while 218 toasts
                    // the server's error_string.
                    if (object.getString("error_code").equals("200")) {
                        startActivity(new Intent(this, VoucherThankYouActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    } else if (object.getString("error_code").equals("218")) {
                        AppUtils.showToast(this, object.getString("error_string"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onError(String result, int requestCode) {
        // Errors only hide the progress bar; no message is shown.
        if (!isFinishing())
            progressBar.setVisibility(View.GONE);

    }

    public void showMessage() {
        final Dialog dialog = new Dialog(MyVoucherActivity.this, R.style.Theme_CustomDialog);
        dialog.setContentView(R.layout.dialog_voucher);
        dialog.setCancelable(true);

        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        // When the limit is already used up the server's error_string is shown; otherwise the
        // remainder is computed, e.g. allowed 5 and used 2 gives "only 3 vouchers".
        if (model.allowed_vouchers == model.used_vouchers) {
            tv_msg.setText(model.error_string);
        } else {
            tv_msg.setText("Oops you have selected more than the limit. You can select only " + (model.allowed_vouchers - model.used_vouchers) + " vouchers");
        }
        Button bt_ok = dialog.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void voucherIds(String id) {
        // Toggles membership: a known id is removed and a new one appended, so two calls with the
        // same id cancel out.
        if (voucherIds.contains(id)) {
            int position = voucherIds.indexOf(id);
            voucherIds.remove(position);
        } else {
            voucherIds.add(id);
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
