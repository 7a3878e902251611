/*
 * Shows the vouchers saved for this device, fetched from the server when the screen opens.
 * onCreate binds the views, underlines the two column labels, starts the request through
 * getSavedVouchers and styles the toolbar. The reply comes back through the ApiResponseListener
 * callbacks on this activity. onResponse parses the JSON into AllVoucherResponseModel and fills
 * the list through SelectionVoucherAdapter. onError only hides the progress bar. Both callbacks
 * check isFinishing first, so a reply that arrives while the screen is closing leaves its views
 * alone.
 */
package com.lorrilix.nexgtv.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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
import com.lorrilix.nexgtv.adapters.SelectionVoucherAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AllVoucherResponseModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VoucherThankYouActivity extends AppCompatActivity implements ApiResponseListener{
    private Button bt_back;
    private TextView tv_code;
    private TextView tv_msg;
    private TextView tv_till;
    private Toolbar toolbar;
    private ProgressBar bar;
    private ListView lv_voucher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_thankyou);

        toolbar =  findViewById(com.lorrilix.horizentv.R.id.toolbar);

        lv_voucher = findViewById(R.id.lv_voucher);
        bt_back = findViewById(R.id.bt_back);
        bar =  findViewById(R.id.bar);
        tv_code = findViewById(R.id.tv_code);
        tv_msg = findViewById(R.id.tv_msg);
        tv_till = findViewById(R.id.tv_till);

        // An UnderlineSpan over the whole string, from 0 to its length, underlines the full label.
        // A flags value of 0 gives the span no special behaviour when text is inserted at its
        // edges.
        SpannableString content = new SpannableString("VOUCHER CODE");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv_code.setText(content);

        SpannableString content2 = new SpannableString("VALID TILL");
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        tv_till.setText(content2);

        // This call has to come after the bar lookup above, because getSavedVouchers makes the bar
        // visible straight away.
        getSavedVouchers();

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // Styling is skipped if the layout has no toolbar. The status bar colour needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status cleared. setStatusBarColor
        // exists only from Lollipop onward, hence the version check.
        if (toolbar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.tab_tv_guide_dark));
            }
            toolbar.setBackgroundColor(getResources().getColor(R.color.tab_tv_guide));
            toolbar.setTitle("Thank You");
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();

                }
            });
        }
    }



    /**
     * The body carries only the device id. The authorization header is the OTP session id stored
     * in preferences. This activity is passed as the listener with request code 1, so the result
     * arrives in onResponse or onError below.
     */
    public void getSavedVouchers(){
        bar.setVisibility(View.VISIBLE);
        HashMap<String,String> body = new HashMap<String,String>();

        body.put("device_id", AppUtils.getDeviceId(this));

        Map<String,String> headers = new HashMap<String, String>();
        headers.put("appinventiv", "appvendor");
        headers.put("authorization",AppSharedPrefrence.getString(this,AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makeGetRequest(VoucherThankYouActivity.this, ApiConstants.API_ADDRESS.SAVEDVOUCHERS.path
                ,body, headers,this,"voucher", 1);

    }


    @Override
    public void onResponse(String response, int requestCode) throws IOException {
        // The progress bar is hidden before parsing, so it also disappears when parsing fails.
        if(!isFinishing()){
            bar.setVisibility(View.GONE);
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                AllVoucherResponseModel allVoucherResponseModel = objectMapper.readValue(response,AllVoucherResponseModel.class);
                // Any other error_code leaves the message and the list unchanged. A parse failure
                // is caught and printed, so the screen just stays empty.
                if(allVoucherResponseModel.error_code==200){
                    tv_msg.setText(allVoucherResponseModel.other_msg);
                    SelectionVoucherAdapter selectionVoucherAdapter = new SelectionVoucherAdapter(allVoucherResponseModel.result,this);
                    lv_voucher.setAdapter(selectionVoucherAdapter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onError(String message, int requestCode) {
        // The error message is ignored. The user sees only that loading stopped.
        if(!isFinishing()){
            bar.setVisibility(View.GONE);
        }

    }
}
