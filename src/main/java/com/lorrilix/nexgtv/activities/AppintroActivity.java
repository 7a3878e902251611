/*
 * Shows a swipeable intro pager and, when the skip button is pressed, sends the user either to
 * sign-in or to the main screen. checkNextActivity runs once in onCreate and sets isRegistered
 * from the stored profile JSON and a persisted launch counter. callNextActivity later reads that
 * flag, so the check must run before the skip button can be used. The counter under the key
 * "count" is advanced each time the check completes without a JSON error.
 */
package com.lorrilix.nexgtv.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.AppIntroAdapter;
import com.lorrilix.nexgtv.customviews.CirclePageIndicator;
import com.lorrilix.nexgtv.registration.SignInActivity;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import org.json.JSONException;
import org.json.JSONObject;

public class AppintroActivity extends FragmentActivity {

    private ViewPager mViewPager;
    private AppIntroAdapter appIntroAdapter;
    ProgressBar bar;
    /**
     * 0 routes to SignInActivity and any other value to MainActivity; it is reset to 0 on each
     * create, so a failed check falls back to sign-in.
     */
    private int isRegistered;

    private CirclePageIndicator mCirclePageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isRegistered = 0;

        setContentView(R.layout.activity_app_intro);
        mViewPager = (ViewPager) findViewById(R.id.vpPager);
        // Keeps one page on each side of the current one alive in the pager.
        mViewPager.setOffscreenPageLimit(1);
        bar = (ProgressBar) findViewById(R.id.bar);
        bar.setVisibility(View.GONE);
        // Runs on every creation of the activity, including recreation after a configuration
        // change, so each of those also advances the stored counter.
        checkNextActivity();
        mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.vpi_circle);
        appIntroAdapter = new AppIntroAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(appIntroAdapter);
        mCirclePageIndicator.setViewPager(mViewPager,((Button)findViewById(R.id.btn_skip)));

        findViewById(R.id.btn_skip).setOnClickListener(v -> {
            callNextActivity();
        });


        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tab_home_dark));

        }


    }
    /**
     * A non-empty sessionId under result with error_code 200 or 212 always means registered.
     * Otherwise the counter decides: only a stored count where count % 4 == 1 sends the user to
     * sign-in, so counts 0 through 5 give main, sign-in, main, main, main, sign-in. A
     * JSONException, which org.json throws for malformed text or a missing key, leaves
     * isRegistered at 0 and skips the counter update.
     */
    private void checkNextActivity(){
        String userInfoJson = AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        if(userInfoJson!=null) {
            try {
                JSONObject obj = new JSONObject(userInfoJson);
                if(obj.getString("error_code").equals("212") || obj.getString("error_code").equals("200")) {
                    if(obj.getJSONObject("result").getString("sessionId")!=null &&
                            obj.getJSONObject("result").getString("sessionId").trim().length()>0){
                        isRegistered =1;
                        int count = AppSharedPrefrence.getCount(this,"count");
                        AppSharedPrefrence.putCount(this,"count",count+1);
                    }else {
                        int count = AppSharedPrefrence.getCount(this,"count");
                        if(count % 4 == 1){
                            isRegistered = 0;
                        }else {
                            isRegistered = 1;
                        }
                        AppSharedPrefrence.putCount(this,"count",count+1);
                    }
                }else {
                    int count = AppSharedPrefrence.getCount(this,"count");
                    if(count % 4 == 1){
                        isRegistered = 0;
                    }else {
                        isRegistered = 1;
                    }
                    AppSharedPrefrence.putCount(this,"count",count+1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            int count = AppSharedPrefrence.getCount(this,"count");
            if(count % 4 == 1){
                isRegistered = 0;
            }else {
                isRegistered = 1;
            }
            AppSharedPrefrence.putCount(this,"count",count+1);
        }
    }
    private void callNextActivity(){
        if (isRegistered == 0) {
            Intent i = new Intent(AppintroActivity.this, SignInActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent(AppintroActivity.this, MainActivity.class);
            startActivity(i);

        }
        // Finishing removes the intro from the back stack, so pressing back on the next screen
        // doesn't return here.
        finish();
    }

}
