/*
 * Shows a confirmation screen after a parental control change, with wording chosen by whether the
 * stored parental control flag is on. The screen registers with the shared DroidNet connectivity
 * monitor when created and unregisters when destroyed, closing itself if the connection drops. The
 * toolbar back arrow and the system back button both return to AppSettingsActivity.
 */
package com.lorrilix.nexgtv.more_tab.parental_control;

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
import com.lorrilix.nexgtv.more_tab.AppSettingsActivity;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;

public class HurrayParentalControlActivity  extends AppCompatActivity implements DroidListener {
    private TextView welcome_msg;
    private String userType = "";
    private Toolbar toolbar;

    /**
     * Registered as a listener in onCreate and removed in onDestroy, so callbacks arrive only
     * while this activity exists.
     */
    private DroidNet mDroidNet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hurray_parental_control);

        toolbar = findViewById(com.lorrilix.horizentv.R.id.toolbar);
        welcome_msg = findViewById(R.id.welcome_msg);
        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);


        // Only a stored "isParentalControl" value equal to "1", ignoring case, shows the enabled
        // message; any other stored value shows the disabled one.
        if (AppSharedPrefrence.getString(HurrayParentalControlActivity.this,"isParentalControl").equalsIgnoreCase("1")){
            welcome_msg.setText(getResources().getString(R.string.parental_hurray_enable));
        }else{
            welcome_msg.setText(getResources().getString(R.string.parental_hurray_disable));
        }

        if (toolbar != null) {
            // Bar colours can only be set on API 21 and up, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // must be set for them to apply; transparent bars let the gradient window background
            // show through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                Drawable background = HurrayParentalControlActivity.this.getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(HurrayParentalControlActivity.this.getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(HurrayParentalControlActivity.this.getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));

            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setTitle("Parental Controls");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HurrayParentalControlActivity.this, AppSettingsActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an AppSettingsActivity already in the task
                    // and clears activities above it, instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The super call finishes this activity before the settings screen is started with the
        // same flags as the toolbar arrow.
        super.onBackPressed();
        Intent intent = new Intent(HurrayParentalControlActivity.this, AppSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Unregistering before super stops the shared DroidNet instance from calling back into a
        // destroyed activity.
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Only a lost connection closes the screen; regaining the connection does nothing.
        if (!isConnected) {
            finish();
        }
    }
}
