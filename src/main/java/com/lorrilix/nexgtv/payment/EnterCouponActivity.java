/*
 * Collects a coupon code from the user and returns it to the activity that started this screen for
 * a result. Tapping apply trims the input and rejects an empty value with a toast. Any other value
 * ends the screen with RESULT_OK and the code in the "code" extra. Leaving by the toolbar arrow or
 * the back key finishes without setting a result.
 */
package com.lorrilix.nexgtv.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.utils.AppUtils;

public class EnterCouponActivity extends Activity implements View.OnClickListener {
    /**
     * Kept so the click handler can pass this activity to the helper calls.
     */
    final Activity activity = this;
    private WebView packWebView;
    private Toolbar toolbar;
    private TextView tv_title, tv_apply;
    private String url;
    private EditText et_coupun;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coupon);
        AppUtils.hideKeyBoard(EnterCouponActivity.this);
        //initialising toolbar
        toolbar = findViewById(com.lorrilix.horizentv.R.id.toolbar);
        tv_title = toolbar.findViewById(R.id.tv_screen_title);
        et_coupun = findViewById(R.id.et_coupon);
        tv_apply = findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);

        // On API 21 and newer the status and navigation bars are made transparent and the window
        // background becomes the toolbar gradient, so the gradient shows behind the system bars.
        if (toolbar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
            toolbar.setTitle("Select payment option");
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyboard is hidden before finishing so it does not stay open over the
                    // previous screen.
                    AppUtils.hideKeyBoard(EnterCouponActivity.this);
                    finish();
                }
            });
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.hideKeyBoard(EnterCouponActivity.this);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Trimmed so input made only of spaces counts as empty; for example "  SAVE10 " is
        // returned as "SAVE10".
        String couponcode = et_coupun.getText().toString().trim();
        AppUtils.hideKeyBoard(activity);
        // An empty code keeps the screen open and shows a prompt instead of returning.
        if(couponcode.equalsIgnoreCase("")){
            AppUtils.showToast(activity, "Please enter coupon code");
        }else {
            // The caller reads the code from the "code" extra of this result intent.
            Intent intent = new Intent();
            intent.putExtra("code", couponcode);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
