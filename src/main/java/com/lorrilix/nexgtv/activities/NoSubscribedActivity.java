/*
 * Shows a toolbar with back and FAQ views and a subscribe button: back closes the screen, FAQ
 * opens VoucherFAQActivity, and subscribe finishes with result -1, which is RESULT_OK, so the
 * caller can tell that exit from a plain back press.
 */
package com.lorrilix.nexgtv.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.myvouchers.VoucherFAQActivity;

public class NoSubscribedActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView iv_back;
    private TextView tv_faq;
    private TextView bt_subscribe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_subscribed);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_faq = (TextView) toolbar.findViewById(R.id.tv_faq);
        iv_back = (ImageView) toolbar.findViewById(R.id.iv_back);


        iv_back.setOnClickListener(this);
        tv_faq.setOnClickListener(this);
        // The view is cast to Button but stored in a TextView field, which Button extends.
        bt_subscribe = (Button) findViewById(R.id.bt_subscribe);

        if (toolbar != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.mid_color));
            }

            // The toolbar takes a gradient drawable and the status bar takes mid_color.
            toolbar.setBackgroundResource(R.drawable.toolbar_gradient);
        }
        bt_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(-1 , intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back and FAQ views are routed here; the subscribe button has its own listener.
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_faq:
                startActivity(new Intent(this,VoucherFAQActivity.class));

                break;
        }

    }
}
