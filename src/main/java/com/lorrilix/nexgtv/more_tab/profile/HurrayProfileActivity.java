/*
 * Shows a confirmation screen after the user's mobile number or email is changed, then returns
 * them to the profile screen. onCreate picks the toolbar title and message from the "UserType"
 * extra, styles the window, and wires the back arrow and OK button to bring MyProfileNewActivity
 * forward. While open it listens to DroidNet connectivity changes and closes itself when the
 * connection drops.
 */
package com.lorrilix.nexgtv.more_tab.profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;

public class HurrayProfileActivity extends AppCompatActivity implements DroidListener {
    private Toolbar toolbar;
    private TextView welcome_msg;
    private DroidNet mDroidNet;
    private String userType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hurray_profile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        welcome_msg = (TextView) findViewById(R.id.welcome_msg);
        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);
        // The launching intent must carry a "UserType" string extra; "mobile" in any letter case
        // picks the mobile wording, and any other value, such as "email", picks the email wording.
        userType = getIntent().getExtras().getString("UserType");
        if (userType.equalsIgnoreCase("mobile")) {
            toolbar.setTitle("Change Mobile Number");
            welcome_msg.setText("Your mobile number has been changed successfully!");
        } else {
            toolbar.setTitle("Change Email ID");
            welcome_msg.setText("Your email id has been changed successfully!");
        }
        if (toolbar != null) {
            // Bar colours can only be set from API 21 on; transparent bars let the gradient window
            // background show behind them.
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
            toolbar.setTitleTextColor(this.getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HurrayProfileActivity.this, MyProfileNewActivity.class);
                    // With CLEAR_TOP plus SINGLE_TOP, an existing profile screen in the task is
                    // reused and the activities above it are removed, instead of stacking a new
                    // copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }
        findViewById(R.id.ok).setOnClickListener(v -> {
            Intent intent = new Intent(HurrayProfileActivity.this, MyProfileNewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen before the profile screen is brought
        // forward.
        super.onBackPressed();
        Intent intent = new Intent(HurrayProfileActivity.this, MyProfileNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering from the shared DroidNet instance stops it from holding a reference to
        // this finished activity.
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Losing connectivity at any moment closes this screen.
        if (!isConnected){
            finish();
        }
    }
}
