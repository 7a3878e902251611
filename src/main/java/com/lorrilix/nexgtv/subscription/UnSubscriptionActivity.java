/*
 * Shows step-by-step instructions for cancelling a subscription bought through an outside store,
 * choosing the steps from the "ACTION" intent extra. onCreate binds the views and creates the
 * adapter over arrayListForAdapter, styles the toolbar, fills three fixed step lists, then reads
 * the extra and finishes if it is missing or empty. Each onResume copies the matching step list
 * into arrayListForAdapter and notifies the adapter. The adapter keeps that list instance rather
 * than a copy, so the list is refilled in place. Taps on a step reach this activity through the
 * adapter's callback interface.
 */
package com.lorrilix.nexgtv.subscription;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MyActivity;

import java.util.ArrayList;

public class UnSubscriptionActivity extends MyActivity implements UnsubscriptionDescriptionAdapter.RecyclerViewUnsubscriptionDescriptionClicked {

    private Toolbar toolbar;

    private TextView unsubscriptionTextViewTitle;
    private Button unsubscriptionButtonGoToHome;
    RecyclerView unsubscriptionRecyclerViewDescription;

    UnsubscriptionDescriptionAdapter unsubscriptionDescriptionAdapter;

    ArrayList<String> descriptionArrayListAmazon = new ArrayList<>();
    ArrayList<String> descriptionArrayListGoogle = new ArrayList<>();
    ArrayList<String> descriptionArrayListApple = new ArrayList<>();
    /**
     * The only list the adapter reads; setTitleAndInfo clears and refills it in place so the
     * adapter's reference stays valid.
     */
    ArrayList<String> arrayListForAdapter = new ArrayList<>();

    /**
     * Starts empty so that a missing extra is caught by the isEmpty check in onCreate.
     */
    String action = "";

    String TAG = "UnSubscriptionActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.un_subscription_activity);

        // Must run before the toolbar check because it is what assigns toolbar.
        initIDs();

        if (toolbar != null) {
            // Status and navigation bar colours can only be set from API 21, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for them to take effect; with
            // transparent bars the gradient window background shows behind them.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }

            toolbar.setTitle(getResources().getString(R.string.tv_subscription));
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            // The toolbar back arrow closes the screen, returning to the subscription list.
            toolbar.setNavigationOnClickListener(view -> finish());
        }

        // The step lists are filled once here, before the first onResume copies from them; calling
        // this again would append duplicate steps.
        addValuesInArrayLists();

        // getStringExtra can still return null when the extra was stored as null, hence the null
        // check that follows.
        if (getIntent().hasExtra("ACTION")) {
            action = getIntent().getStringExtra("ACTION");
        }

        if (action == null || action.isEmpty()) {
            // Finishing inside onCreate makes Android skip onStart and onResume, so
            // setTitleAndInfo does not run with an empty action.
            finish();
        }
    }

    private void addValuesInArrayLists() {
        descriptionArrayListAmazon.add("Go to Your Memberships and Subscriptions in your Amazon account.");
        descriptionArrayListAmazon.add("Select Manage Subscriptions next to the subscription you'd like to cancel.");
        descriptionArrayListAmazon.add("Click the link under Advance Controls to be directed to the main subscription page. On this page, Click on Actions drop down against the subscription you want to discontinue and choose the 'Turn off auto renewal' option to cancel your subscription.");

        descriptionArrayListGoogle.add("Sign in to Play Store using the account with which you purchased this subscription.");
        descriptionArrayListGoogle.add("Select Subscriptions.");
        descriptionArrayListGoogle.add("Click on Unsubscribe.");

        descriptionArrayListApple.add("Sign in on your iOS device using the Apple ID with which you purchased this subscription.");
        descriptionArrayListApple.add("Open Settings.");
        descriptionArrayListApple.add("Click on the option \"iTunes &amp; App Store\".");
        descriptionArrayListApple.add("Open Settings.");
        descriptionArrayListApple.add("Click on Apple ID.");
        descriptionArrayListApple.add("Click on view Apple ID.");
        descriptionArrayListApple.add("Login with your Apple credentials.");
        descriptionArrayListApple.add("Click on Subscriptions.");
        descriptionArrayListApple.add("Select the pack you wish to unsubscribe.");
    }

    private void initIDs() {
        toolbar = findViewById(com.lorrilix.horizentv.R.id.toolbar);

        unsubscriptionTextViewTitle = findViewById(R.id.unsubscriptionTextViewTitle);
        unsubscriptionButtonGoToHome = findViewById(R.id.unsubscriptionButtonGoToHome);

        unsubscriptionRecyclerViewDescription = findViewById(R.id.unsubscriptionRecyclerViewDescription);

        // The adapter wraps arrayListForAdapter while it is still empty; the steps arrive in
        // onResume.
        unsubscriptionDescriptionAdapter = new UnsubscriptionDescriptionAdapter(arrayListForAdapter, UnSubscriptionActivity.this);
        unsubscriptionRecyclerViewDescription.setLayoutManager(new LinearLayoutManager(UnSubscriptionActivity.this, LinearLayoutManager.VERTICAL, false));
        unsubscriptionRecyclerViewDescription.setAdapter(unsubscriptionDescriptionAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; clearing before addAll keeps the steps from doubling when the user
        // comes back to this screen.
        setTitleAndInfo();
    }

    private void setTitleAndInfo() {
        // Checks run in order on the lowercased action and the first substring match wins; for
        // example "google" selects the three Play Store steps and the "Google Play." title suffix.
        if (action.toLowerCase().contains("amazon")) {
            unsubscriptionTextViewTitle.setText(getString(R.string.unsubscribe_title_text) + " Amazon.");
            arrayListForAdapter.clear();
            arrayListForAdapter.addAll(descriptionArrayListAmazon);
            unsubscriptionDescriptionAdapter.notifyDataSetChanged();
        } else if (action.toLowerCase().contains("google")) {
            unsubscriptionTextViewTitle.setText(getString(R.string.unsubscribe_title_text) + " Google Play.");
            arrayListForAdapter.clear();
            arrayListForAdapter.addAll(descriptionArrayListGoogle);
            unsubscriptionDescriptionAdapter.notifyDataSetChanged();
        } else if (action.toLowerCase().contains("itunes")) {
            unsubscriptionTextViewTitle.setText(getString(R.string.unsubscribe_title_text) + " Apple iTunes Store.");
            arrayListForAdapter.clear();
            arrayListForAdapter.addAll(descriptionArrayListApple);
            unsubscriptionDescriptionAdapter.notifyDataSetChanged();
        } else if (action.toLowerCase().contains("razorpay")) {

        } else if (action.toLowerCase().contains("paytm")) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onUnsubscriptionDescriptionClicked(int position, String description) {

    }
}
