package com.lorrilix.nexgtv.activities;

import android.content.Intent;

/**
 * The terms a user outside Asia reads before the app starts (activities/MainScreen): the terms page, and on leaving
 * it the app goes on to its splash screen.
 */
public class AgreementActivity extends TermsnConditions {

    @Override
    public void finish() {
        startActivity(new Intent(this, SplashActivity.class));
        super.finish();
    }
}
