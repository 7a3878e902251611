/*
 * Shows two voucher pages, New and Saved, in a ViewPager fed by MyVouchersAdapter, with two header
 * tabs above it. Tab taps and swipes both end in setFragmentView, which recolours the tabs so the
 * selected one has black text on the selected background. A tab tap also moves the pager. The
 * toolbar's back view closes the screen and its FAQ view opens VoucherFAQActivity.
 */
package com.lorrilix.nexgtv.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.MyVouchersAdapter;
import com.lorrilix.nexgtv.myvouchers.VoucherFAQActivity;
import com.lorrilix.nexgtv.utils.MyViewPager;

public class MyVouchersActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView iv_back;
    private TextView tv_faq,tv_new,tv_saved;
    private ViewPager mViewPager;
    private  LinearLayout lin_new , lin_saved ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vouchers);
        // Runs first because it finds the toolbar and the pager that the rest of onCreate uses.
        initialileUiIdsandListeners();

        if (toolbar != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.mid_color));
            }

            toolbar.setBackgroundResource(R.color.color_background_bg);
        }

        MyVouchersAdapter myVouchersAdapter = new MyVouchersAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myVouchersAdapter);
        // Swipes reach setFragmentView through onPageSelected, which keeps the tab colours in step
        // with the page.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float v, int i1) {


            }

            @Override
            public void onPageSelected(int pos) {
                setFragmentView(pos);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void initialileUiIdsandListeners() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The view must be a MyViewPager or the cast throws; it is kept in a plain ViewPager
        // field.
        mViewPager = (MyViewPager) findViewById(R.id.pager);
        lin_new = (LinearLayout) findViewById(R.id.lin_new);
        lin_saved = (LinearLayout) findViewById(R.id.lin_saved);
        tv_new = (TextView) findViewById(R.id.tv_new);
        tv_saved = (TextView) findViewById(R.id.tv_saved);
        // The FAQ and back views live inside the toolbar, so they are looked up through it.
        tv_faq = (TextView) toolbar.findViewById(R.id.tv_faq);
        iv_back = (ImageView) toolbar.findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);
        tv_faq.setOnClickListener(this);
        lin_new.setOnClickListener(this);
        lin_saved.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;


            case R.id.tv_faq:
               startActivity(new Intent(this,VoucherFAQActivity.class));

                break;

            case R.id.lin_new:
                // Colours are set before setCurrentItem. When the page actually changes,
                // onPageSelected calls setFragmentView again with the same index, which applies
                // the same colours.
                setFragmentView(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.lin_saved:
                setFragmentView(1);
                mViewPager.setCurrentItem(1);
                break;
        }

    }
    /**
     * Index 0 highlights New; every other index, such as 1, highlights Saved.
     */
    private void setFragmentView(int pos){
        if(pos==0){
            tv_new.setTextColor(getResources().getColor(R.color.black));
            tv_saved.setTextColor(getResources().getColor(R.color.white));
            lin_new.setBackgroundColor(getResources().getColor(R.color.selected_nav_item));
            lin_saved.setBackgroundColor(getResources().getColor(R.color.mdtp_accent_color));

        }else {
            tv_new.setTextColor(getResources().getColor(R.color.white));
            tv_saved.setTextColor(getResources().getColor(R.color.black));
            lin_new.setBackgroundColor(getResources().getColor(R.color.mdtp_accent_color));
            lin_saved.setBackgroundColor(getResources().getColor(R.color.selected_nav_item));

        }
    }

    /**
     * The argument is not used; it always highlights New and moves to page 0.
     */
    public void setFragmentPosition(int pos){
        setFragmentView(0);
        mViewPager.setCurrentItem(0);

    }
}
