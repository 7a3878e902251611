/*
 * Picks the next screen from the device's default time zone ID and a stored "accept" count, then
 * closes itself. onCreate reads both values once, and each onStart calls init, which starts
 * SplashActivity or AgreementActivity and finishes this activity so back navigation does not
 * return here.
 */
package com.lorrilix.nexgtv.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import java.util.TimeZone;

public class MainScreen extends Activity{
    String country = null;
    int accept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        country = TimeZone.getDefault().getID();
        accept = AppSharedPrefrence.getCount(getApplicationContext(),"accept");
    }

    @Override
    protected void onStart() {
        super.onStart();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init(){
        // Zone IDs containing "Asia" or "Kolkata", such as "Asia/Kolkata", go to the splash screen
        // whatever the stored count.
        if(country != null && country.contains("Kolkata") || country.contains("Asia")){
            startActivity(new Intent(this,SplashActivity.class));
            finish();
        }else{
            // For other zones, a count of exactly 1 opens the agreement screen; any other value,
            // e.g. 0 with "Europe/London", opens the splash screen.
            if(accept == 1){
                startActivity(new Intent(this,AgreementActivity.class));
                finish();
            }else{
                startActivity(new Intent(this,SplashActivity.class));
                finish();
            }
        }
    }

}
