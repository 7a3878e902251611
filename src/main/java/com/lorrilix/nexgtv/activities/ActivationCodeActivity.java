/*
 * Hosts ActivationCodeFragment in R.id.container under a white-titled toolbar whose title is set
 * through setTitle(String); the "charge_code" extra is kept in a public field.
 */
package com.lorrilix.nexgtv.activities;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.payment.fragment.ActivationCodeFragment;
import com.lorrilix.nexgtv.utils.AppUtils;

/** Hosts ActivationCodeFragment: the user redeems an activation code (ACTIVATION_CODE) and goes on to My Vouchers. */
public class ActivationCodeActivity extends MyActivity {

    public String charge_code;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_code);
        // Null when the starting intent has no "charge_code" extra.
        charge_code = getIntent().getStringExtra("charge_code");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back1);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setNavigationOnClickListener(v -> {
            // The keyboard is hidden first so it does not stay open over the previous screen.
            AppUtils.hideKeyBoard(ActivationCodeActivity.this);
            finish();
        });

        // Added only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new ActivationCodeFragment()).commit();
        }
    }

    /**
     * A String argument resolves to this overload, which writes to the toolbar instead of the
     * activity title; it must not run before onCreate has set toolbar.
     */
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }
}
