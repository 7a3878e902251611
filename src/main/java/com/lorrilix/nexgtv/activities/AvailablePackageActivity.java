/*
 * Displays the available-package layout, with no data loading or click handling of its own.
 */
package com.lorrilix.nexgtv.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrilix.nexgtv.R;

public class AvailablePackageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availablepackage);
    }
}
