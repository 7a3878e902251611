/*
 * Runs the pack purchase flow. It first shows a pack list fragment, then swaps in payment-option
 * fragments chosen by an integer code, and drives Play Billing for in-app purchases. On creation
 * it connects a BillingClient. Once setup succeeds it queries subscriptions to set allow_buy and
 * pulls in-app purchase history, consuming each token. A fragment calls
 * getSelectedProductFromGoogle, which saves the validity and price and queries SKU details; the
 * first detail returned launches the billing flow. onPurchasesUpdated then acknowledges, consumes
 * and reports each purchased item to the server, and the server reply, success or error, closes
 * the activity.
 */
package com.lorrilix.nexgtv.payment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.FAQSubscriptionActivity;
import com.lorrilix.nexgtv.inappbilling.utils.IabHelper;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.PackModel;
import com.lorrilix.nexgtv.models.PackResponseModel;
import com.lorrilix.nexgtv.models.Product;
import com.lorrilix.nexgtv.models.PurchasedItem;
import com.lorrilix.nexgtv.payment.fragment.AbroadPaymentOption;
import com.lorrilix.nexgtv.payment.fragment.GooglePaymentOption;
import com.lorrilix.nexgtv.payment.fragment.JunotelPaymentOption;
import com.lorrilix.nexgtv.payment.fragment.SelectPackFragmentNew;
import com.lorrilix.nexgtv.payment.fragment.SelectPaymentOption;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every billing listener itself, so this one instance receives setup, purchase,
 * acknowledge, consume, history and SKU-detail callbacks, and also ApiCall results through
 * ApiResponseListener.
 */
public class SelectPackActivity extends AppCompatActivity implements ApiResponseListener, PurchasesUpdatedListener, BillingClientStateListener, AcknowledgePurchaseResponseListener, ConsumeResponseListener, PurchaseHistoryResponseListener, SkuDetailsResponseListener {

    private static final String TAG = SelectPackActivity.class.getSimpleName();
    private LinearLayout mLineLayout1;
    private ImageView mDotImg1, mDotImg2;
    private Fragment mCurrentFragment;
    private Toolbar toolbar;
    /**
     * Public so other code can set it; whatever value it holds when switchFragment(0) runs is
     * passed to the pack fragment.
     */
    public String pack_id;
    public PackModel packModel;
    public Product selectPayment;
    public PackResponseModel packResponseModel;
    public ProgressDialog mProgressDialog;
    /**
     * When true, back from GooglePaymentOption pops the back stack instead of closing the
     * activity.
     */
    public Boolean isJunotelUser = false;
    /**
     * Read from the launching intent's extras in onCreate, so the intent must carry extras or
     * onCreate throws.
     */
    public String charge_code;
    public String googlePackId = null;
    /**
     * Saved by getSelectedProductFromGoogle before the billing flow starts and read again in
     * handlePurchase, because the purchase callback does not carry it; it must parse as a long or
     * the expiration sent stays 0.
     */
    public String validyInDays = "";
    public String mPrice = "";
    // InAPP purchase related
    private BillingClient billingClient;
    /**
     * Starts false and only becomes true once the subscription query returns no purchases, so a
     * buy attempt before billing setup completes shows the already-active alert.
     */
    public boolean allow_buy;
    /**
     * Handed to GooglePaymentOption together with productArrayList when switchFragment(5) runs.
     */
    public ArrayList<String> validity;
    static final String SKU_GAS = "android.test.purchased";
    /**
     * Request code whose results are routed to mHelper in onActivityResult.
     */
    static final int RC_REQUEST = 10011;
    boolean serviceConnected = false;
    public ArrayList<String> skuList = new ArrayList<>();
    IabHelper mHelper;
    /**
     * Holds the first SKU detail from the last successful detail query, or null when that query
     * returned nothing.
     */
    SkuDetails skuDetails = null;
    Bundle querySkus;
    boolean blnBind;
    ArrayList<PurchasedItem> ownedProductList;
    /**
     * Filled by getGooglePacks and handed to GooglePaymentOption by switchFragment(5).
     */
    ArrayList<Product> productArrayList;
    /**
     * switchFragment(7) reads record.get(0), so this list must be non-empty before that case is
     * used.
     */
    public List<PackModel> record = new ArrayList<>();
    SimpleDateFormat dateFormat;
    /**
     * Purchase time in epoch milliseconds as a decimal string, set by handlePurchase just before
     * sendPurchaseInfoToServer parses it in addDays.
     */
    String purchaseDate;
    public boolean activationFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Log.e(TAG, "onCreate: ");

        initView();

        // Billing setup starts before the rest of onCreate; its callbacks arrive asynchronously
        // later.
        setupInAppPurhcase();

        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Clears the flag on each creation so onResume only closes the screen when the flag is set
        // true again while this activity is alive.
        AppSharedPrefrence.putBoolean(SelectPackActivity.this, AppSharedPrefrence.PREF_KEY.ACTIVATION_FLAG, false);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);

        charge_code = getIntent().getExtras().getString("charge_code");
        toolbar = (Toolbar) findViewById(com.lorrilix.horizentv.R.id.toolbar);

        // setStatusBarColor and setNavigationBarColor need API 21, so the transparent bars and
        // gradient window background are only applied from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
        toolbar.setNavigationIcon(R.drawable.back1);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

        // From SelectPaymentOption the toolbar arrow steps back to the pack list and restores the
        // gray step indicator; from any other fragment it closes the activity.
        toolbar.setNavigationOnClickListener(v -> {
            AppUtils.hideKeyBoard(SelectPackActivity.this);
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (currentFragment instanceof SelectPaymentOption) {
                updateGrayLineAndDot();
                getSupportFragmentManager().popBackStack();
            } else if (currentFragment instanceof AbroadPaymentOption) {
                finish();
            } else {
                finish();
            }
        });
        // The first fragment is committed without a back stack entry, so back from it reaches the
        // final branch and finishes.
        switchFragment(0);
    }


    private void initView() {
        mLineLayout1 = (LinearLayout) findViewById(R.id.ll_line_1);
        mDotImg1 = (ImageView) findViewById(R.id.iv_dot_1);
        mDotImg2 = (ImageView) findViewById(R.id.iv_dot_2);
    }

    /**
     * Marks the second step as active by turning the connecting line and second dot blue;
     * updateGrayLineAndDot reverses it.
     */
    public void updateBlueLineAndDot() {
        mLineLayout1.setBackgroundResource(R.color.color_dot_line);
        mDotImg2.setImageResource(R.drawable.dot_blue);
    }

    public void updateGrayLineAndDot() {
        mLineLayout1.setBackgroundResource(R.color.color_text_disable);
        mDotImg2.setImageResource(R.drawable.dot_gray);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen when some other screen set the activation flag while this one was in
        // the background.
        if (AppSharedPrefrence.getBoolean(SelectPackActivity.this, AppSharedPrefrence.PREF_KEY.ACTIVATION_FLAG)) {
            activationFlag = false;
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // SelectPaymentOption pops back to the pack list, GooglePaymentOption pops only when
        // isJunotelUser is true, and every other case, including an empty container, finishes the
        // activity.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (currentFragment instanceof SelectPaymentOption) {
            updateGrayLineAndDot();
            getSupportFragmentManager().popBackStack();
        } else if ((currentFragment instanceof GooglePaymentOption) && isJunotelUser) {
            getSupportFragmentManager().popBackStack();
        } else if (currentFragment instanceof AbroadPaymentOption) {
            finish();
        } else if (currentFragment instanceof GooglePaymentOption) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any showing progress dialog whenever the activity leaves the foreground;
        // exceptions from dismissing are only printed.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Codes 0, 5, 6 and 7 select a fragment and a toolbar title; any other code does nothing. Code
     * 0 replaces the container without a back stack entry, while the others are added under the
     * "options" entry and committed with commitAllowingStateLoss, so they can run after state is
     * saved but may be lost on restore.
     */
    public void switchFragment(int fragmentName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (fragmentName) {
            case 0:
                mCurrentFragment = new SelectPackFragmentNew(pack_id, charge_code);
                toolbar.setTitle("My Subscription");
                fragmentManager.beginTransaction().replace(R.id.container, mCurrentFragment)
                        .commit();
                break;

            case 5:
                mCurrentFragment = new GooglePaymentOption(this, productArrayList, validity);
                toolbar.setTitle("Google Wallet");
                fragmentManager.beginTransaction().replace(R.id.container, mCurrentFragment)
                        .addToBackStack("options")
                        .commitAllowingStateLoss();
                break;

            case 6:
                mCurrentFragment = new AbroadPaymentOption(this, packResponseModel);
                toolbar.setTitle("Select payment option");
                fragmentManager.beginTransaction().replace(R.id.container, mCurrentFragment)
                        .addToBackStack("options")
                        .commitAllowingStateLoss();
                break;

            case 7:
                mCurrentFragment = new JunotelPaymentOption(this, record);
                // The toolbar takes the first record's purchase mode description, falling back to
                // a fixed label when that field is null.
                if (record.get(0).PCH_PUR_MODE_DESC != null) {
                    toolbar.setTitle(record.get(0).PCH_PUR_MODE_DESC);
                } else {
                    toolbar.setTitle("Mobile Balance");
                }
                fragmentManager.beginTransaction().replace(R.id.container, mCurrentFragment)
                        .addToBackStack("options")
                        .commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Takes a String, so it overloads rather than replaces Activity.setTitle, and writes straight
     * to the toolbar.
     */
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.hideKeyBoard(this);
        // 1001 reloads packs in SelectPackFragmentNew, 1 closes the screen, RC_REQUEST goes to
        // mHelper, and 12321 passes the returned coupon code to SelectPaymentOption. The casts
        // assume the fragment in the container has that type.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    ((SelectPackFragmentNew) currentFragment).hitGetPackForCodeService();
                }
                break;

            case 1:
                finish();
                break;

            case RC_REQUEST:
                // Without a helper the result is dropped here.
                if (mHelper == null) return;
                if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;

            case 12321:
                if (resultCode == RESULT_OK) {
                    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    String couponCode = data.getStringExtra("code");
                    ((SelectPaymentOption) currentFragment).hitApplyCouponService(couponCode);
                }
                break;
        }
    }


    /**
     * productId arrives as purchase.getSkus().toString(), so a list holding "pk650" contains "650"
     * and maps to "PK650", while any other value is uppercased whole. The body carries the token,
     * pack code, platform, start time and computed expiration.
     */
    private void sendPurchaseInfoToServer(String productId, String purchaseToken, String validityInDays, String mPrice) {
        String packCode = productId.contains("650") ? "PK650" : productId.toUpperCase();
        HashMap body = new HashMap<>();
        body.put("receiptToken", purchaseToken);
        body.put("SKUID", packCode);
        body.put("platform", AppConstants.platform);
        long expirationTimeStamp = 0;
        try {
            // For purchaseDate "1000" and validity "30" this gives 1000 + 30 × 86,400,000 =
            // 2,592,001,000. A non-numeric validity or purchase time is caught and the expiration
            // stays 0.
            expirationTimeStamp = addDays(purchaseDate, Long.parseLong(validityInDays));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        body.put("startTimeMillis", purchaseDate);
        body.put("expirationMilti", expirationTimeStamp + "");

        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "lorrilix");
        header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Tag 1 routes both the reply and any failure to case 1 of onResponse and onError.
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.SENDPURCHASEINFOTOSERVER.path, body, header, this, "sendPurchaseInfo", 1);
    }


    /**
     * Parses date as epoch milliseconds and adds days converted to milliseconds; days is a long,
     * so the product is computed in long arithmetic, for example 7 days adds 604,800,000.
     */
    public static long addDays(String date, long days) {
        long l = Long.parseLong(date);
        l += days * 1000 * 60 * 60 * 24;
        return l;
    }

    @Override
    public void onResponse(String result, int tag) throws IOException {
        switch (tag) {
            case 1:
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
        }
    }

    @Override
    public void onError(String message, int tag) {
        switch (tag) {
            case 1:
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // The billing client is ready. You can query purchases here.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryPurchases();
        }
    }

    // List all the in app purchases for the user
    public void queryPurchases() {
        if (!billingClient.isReady()) {

        }
        // Any existing subscription purchase, in whatever state, blocks a new purchase by setting
        // allow_buy false; an empty or null list allows it.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(), (billingResult, list) -> {
                    if (list == null) {
                        allow_buy = true;
                        processPurchases(null);
                    } else if (list == null) {
                        allow_buy = true;
                        processPurchases(null);
                    } else {
                        if (list.size() > 0) {
                            allow_buy = false;
                        } else {
                            allow_buy = true;
                        }
                        processPurchases(list);
                    }
                }
        );

        // Both queries are asynchronous, so the subscription result and the in-app history can
        // arrive in either order.
        billingClient.queryPurchaseHistoryAsync(BillingClient.ProductType.INAPP, this);
    }


    private void processPurchases(List<Purchase> purchases) {
        if (isUnchangedPurchaseList(purchases)) {
        } else {
        }
    }

    private boolean isUnchangedPurchaseList(List<Purchase> purchasesList) {
        return false;
    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Utils.showMessage(TAG + " ConsumeResponseListener : billingResult.getResponseCode() : " + billingResult.getResponseCode());
        } else {
            Utils.showMessage(TAG + " ConsumeResponseListener : billingResult.getResponseCode() : " + billingResult.getResponseCode());
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
        } else {
        }
    }

    /**
     * Pending purchases are allowed at setup but arrive here in the PENDING state, so they are
     * skipped until they are reported again as PURCHASED.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                // Acknowledgement runs asynchronously and reports to
                // onAcknowledgePurchaseResponse.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
            }
            // Must be set before sendPurchaseInfoToServer, which reads it to compute the start and
            // expiration times.
            purchaseDate = String.valueOf(purchase.getPurchaseTime());
            Log.e("purchaseToken==", purchase.getPurchaseToken());
            // Consuming lets the same in-app product be bought again; the result arrives in
            // onConsumeResponse.
            setIAPConsumed(purchase.getPurchaseToken());
            sendPurchaseInfoToServer(purchase.getSkus().toString(), purchase.getPurchaseToken(), validyInDays, mPrice);
        }
    }

    /**
     * Starts an asynchronous consume for one purchase token; it is called for each new purchase
     * and for every history record.
     */
    public void setIAPConsumed(String purchaseToken) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.consumeAsync(consumeParams,this);
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {

        if (billingResult == null) {
            return;
        }
        int resultCode = billingResult.getResponseCode();
        String resultMsg = billingResult.getDebugMessage();
        if (resultCode == BillingClient.BillingResponseCode.OK) {
            if (list == null || list.size() == 0) {
                skuDetails = null;
            } else {
                skuDetails = list.get(0);
                purchaseProduct(skuDetails);
            }
        }
    }

    /**
     * Opens the Play purchase screen for the given SKU; the outcome arrives later through
     * onPurchasesUpdated rather than from this return value.
     */
    public void purchaseProduct(SkuDetails skuDetails1) {
        BillingFlowParams mBillingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails1).build();
        BillingResult billingResult = billingClient.launchBillingFlow(this, mBillingFlowParams);
        int responseCode = billingResult.getResponseCode();
    }


    /**
     * Each string must be a JSON object with the listed keys. The price loses the rupee sign and a
     * ".00" suffix, so "₹99.00" becomes "99". On a JSON error the product is still added with
     * whatever fields were set before the failure.
     */
    private ArrayList getGooglePacks(ArrayList<String> skuList) {
        productArrayList = new ArrayList<>();
        for (int position = 0; position < skuList.size(); position++) {
            Product product = new Product();
            try {
                JSONObject object = new JSONObject(skuList.get(position));
                product.setPrice(object.getString("price").replace("₹", "").replace(".00", ""));
                product.setProductId(object.getString("productId"));
                product.setPrice_currency_code(object.getString("price_currency_code"));
                product.setTitle(object.getString("title").replace("(nexG Lite)", ""));
                product.setDescription(object.getString("description"));
                product.setType(object.getString("type"));
                product.setPrice_amount_micros(object.getString("price_amount_micros"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            productArrayList.add(product);
        }

        return productArrayList;
    }

    /**
     * The list is created empty, so the check always passes and the result is always the two fixed
     * pack ids.
     */
    private ArrayList<String> getListOfPacks() {
        ArrayList<String> pack_list = new ArrayList<>();

        if (pack_list.isEmpty()) {
            pack_list.add("weekly_pack");
            pack_list.add("monthly_pack");
        }

        return pack_list;
    }

    private void setupInAppPurhcase() {
        // The activity is the purchase listener, and pending purchases are enabled before build as
        // the library requires; startConnection reports back through onBillingSetupFinished.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    /**
     * Codes containing "650" get a "com." prefix and all codes are lowercased, so "PK650" queries
     * "com.pk650" and "Monthly_Pack" queries "monthly_pack". A packDuration of "Y" queries a
     * subscription and anything else an in-app product.
     */
    public void getSelectedProductFromGoogle(String productId, String packDuration, String validityInDays, String price) {
        if (allow_buy) {
            this.validyInDays = validityInDays;
            this.mPrice = price;
            String packCode = productId.contains("650") ? "com." + productId.toLowerCase() : productId.toLowerCase();
            List<String> packsList = new ArrayList<>();
            packsList.add(packCode);

            SkuDetailsParams skuDetailsParam;
            if (packDuration.equalsIgnoreCase("Y")) {
                skuDetailsParam =
                        SkuDetailsParams.newBuilder().setType(BillingClient.ProductType.SUBS).setSkusList(packsList).build();
            } else {
                skuDetailsParam =
                        SkuDetailsParams.newBuilder().setType(BillingClient.ProductType.INAPP).setSkusList(packsList).build();
            }
            billingClient.querySkuDetailsAsync(skuDetailsParam, this);
        } else {
            // When a subscription already exists the query is skipped and the user is told to
            // switch Google accounts.
            showAlertDialog();
        }
    }

    @Override
    public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                setIAPConsumed(list.get(i).getPurchaseToken());
                Utils.showMessage(TAG + "Item_Toke " + list.get(i).getPurchaseToken());
                Utils.showMessage(TAG + "Item_ID " + list.get(i).getSkus());
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside. "Learn More" opens the subscription FAQ
     * before closing the dialog, and "Close" just closes it.
     */
    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String message = "A premium pack is already active corresponding to the Google account associated with this device. Please use a different Google account to purchase this pack.";
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Learn More", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(SelectPackActivity.this, FAQSubscriptionActivity.class);
                startActivity(intent);
                dialog.cancel();
            }
        });

        alertDialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
