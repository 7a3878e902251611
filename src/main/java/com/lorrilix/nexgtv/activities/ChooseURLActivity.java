/*
 * Displays a screen with dev and prod text entries under a styled toolbar whose back arrow closes
 * the activity.
 */
package com.lorrilix.nexgtv.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;

public class ChooseURLActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView dev,prod;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_url);
        // When findViewById returns null here, the toolbar and status bar styling below is skipped
        // entirely.
        toolbar = (Toolbar)findViewById(com.lorrilix.horizentv.R.id.toolbar);
        dev = (TextView)findViewById(R.id.dev);
        prod = (TextView)findViewById(R.id.prod);
        if(toolbar!=null){
            // Status bar colouring needs API 21 or later; older devices keep the default bar
            // colour.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Translucent status is cleared so the colour set next shows as a solid bar.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.tab_tv_guide_dark));
            }
            toolbar.setBackgroundColor(getResources().getColor(R.color.tab_tv_guide));
            toolbar.setTitle("Choose Url");
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            // The back arrow just finishes this activity, returning to whatever screen started it.
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        // both choices currently do nothing
        dev.setOnClickListener(v->{
        });
        prod.setOnClickListener(v->{
        });
    }
}
