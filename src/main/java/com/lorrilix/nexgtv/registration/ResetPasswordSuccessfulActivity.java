/*
 * Reuses the profile success layout with its own title and message; the OK button opens sign-in
 * and finishes this screen.
 */
package com.lorrilix.nexgtv.registration;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;

/** Says the new password is saved; OK leads to sign-in. */
public class ResetPasswordSuccessfulActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hurray_profile);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.reset_password_title);
        ((TextView) findViewById(R.id.welcome_msg)).setText("Your password has been reset successfully!");
        findViewById(R.id.ok).setOnClickListener(v -> {
            // CLEAR_TOP closes activities above an existing SignInActivity in the task instead of
            // stacking a new one on them.
            startActivity(new Intent(this, SignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }
}
