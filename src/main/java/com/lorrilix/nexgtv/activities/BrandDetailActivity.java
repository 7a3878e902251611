/*
 * Shows one voucher's details. onCreate reads the voucher id and display name from the launching
 * intent, styles the toolbar and calls getDetail, which shows the progress bar and issues a GET
 * request. ApiCall reports back through onResponse or onError, and both hide the bar. A successful
 * response is parsed with Jackson, and its first result fills the text views and the brand image.
 */
package com.lorrilix.nexgtv.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AllVoucherResponseModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BrandDetailActivity extends AppCompatActivity implements ApiResponseListener {
    private ImageView iv_brand;
    private TextView tv_deal,tv_brand,tv_validity,tv_conditions;
    private Toolbar toolbar;
    private ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        // Both extras come from the caller: id becomes the vid request parameter and name becomes
        // the toolbar title.
        String id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        toolbar = (Toolbar)findViewById(com.lorrilix.horizentv.R.id.toolbar);
        bar = (ProgressBar)findViewById(R.id.bar);
        tv_conditions = (TextView)findViewById(R.id.tv_conditions);
        tv_brand = (TextView)findViewById(R.id.tv_brand);
        iv_brand = (ImageView) findViewById(R.id.iv_brand);
        tv_deal = (TextView)findViewById(R.id.tv_deal);
        tv_validity = (TextView)findViewById(R.id.tv_validity);
        getDetail(id);
        // When the layout has no toolbar, the status bar colour and back navigation are skipped as
        // well.
        if(toolbar!=null) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.tab_tv_guide_dark));
            }

            toolbar.setBackgroundColor(getResources().getColor(R.color.tab_tv_guide));
            toolbar.setTitle(name);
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

    private void getDetail(String id){
        bar.setVisibility(View.VISIBLE);
        HashMap<String,String> data  = new HashMap<>();
        data.put("vid",id);
        Map<String,String> headers = new HashMap<>();
        headers.put("appinventiv","lorrilix");
        // The session id saved in preferences under OTP_SESSION_ID is sent as the authorization
        // header.
        headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 1 is passed back to the callbacks, though onResponse does not branch on it.
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.VOUCHERDETAIL.path,data,headers,this,"voucher",1);

    }

    @Override
    public void onResponse(String response, int requestCode) throws IOException {
        // Skips UI updates when the response arrives after the activity has begun finishing.
        if (!isFinishing()) {
            bar.setVisibility(View.GONE);

            ObjectMapper objectMapper = new ObjectMapper();
            try {
                AllVoucherResponseModel model = objectMapper.readValue(response, AllVoucherResponseModel.class);
                // Any code other than 200 leaves the views as they were laid out. Only the first
                // entry of result is read; an empty list throws inside the try, which is caught
                // and logged like a parse failure.
                if (model.error_code == 200) {
                    tv_deal.setText(model.result.get(0).deal_summary);
                    tv_brand.setText(model.result.get(0).brand_name);
                    tv_conditions.setText(model.result.get(0).terms_condition);
                    tv_validity.setText("Valid till "+model.result.get(0).validity_date);
                    // Width and height are both 200 dp converted to pixels by AppUtils.dpToPx, so
                    // the requested image is square.
                    String url = AppUtils.makeCloudinaryImageUrl(AppUtils.dpToPx(this,200),AppUtils.dpToPx(this,200),model.result.get(0).image_public_id);
                    MyImageLoader imageLoader = new MyImageLoader(url,iv_brand, R.drawable.assets_placeholder,null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        // Only hides the progress bar; the user sees no error message and the details stay empty.
        bar.setVisibility(View.GONE);
    }
}
