/*
 * Shows the user's subscribed packs and lets them cancel one or buy more. Each onResume fetches
 * the list as request 1. onResponse then fills the shared SubscriptionResponseModel that
 * SubscriptionAdapter draws from and toggles the empty layout and buy button. For codes 219, 214
 * and 221 it instead sends the user to number validation. Cancelling a pack passes through a
 * confirmation dialog to request 2, whose reply either opens a web page or refetches the list.
 * onActivityResult refetches after validation, the OTP screen or the web page and closes the
 * screen otherwise. Losing connectivity also closes it.
 */
package com.lorrilix.nexgtv.subscription;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.EnterOtpScreen;
import com.lorrilix.nexgtv.activities.JunoTelPackRemoveWebViewActivity;
import com.lorrilix.nexgtv.activities.MyActivity;
import com.lorrilix.nexgtv.activities.NumberValidation;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.SubscribeModel;
import com.lorrilix.nexgtv.models.SubscriptionResponseModel;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MySubscriptionActivity extends MyActivity implements ApiResponseListener, DroidListener {

    private Toolbar toolbar;
    private ObjectMapper objectMapper;
    private ListView mlistView;
    private SubscriptionAdapter adapter;
    /**
     * A single instance shared with the adapter for the activity's life. Its result list is
     * cleared and refilled in place, so notifyDataSetChanged is enough to redraw the list.
     */
    private SubscriptionResponseModel model;
    private ProgressBar bar;
    private TextView msg;
    private LinearLayout mBlankLinearLayout;
    private TextView empty_text;
    private Button mPackBuyNowBtn;
    private DroidNet mDroidNet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription);
        mDroidNet = DroidNet.getInstance();
        // Registered here and removed in onDestroy, so connectivity changes reach
        // onInternetConnectivityChanged only while the activity exists.
        mDroidNet.addInternetConnectivityListener(this);
        FirebaseAnalyticsLog.getInstance(this).screenView("My Subscription");
        bar =  findViewById(com.razorpay.R.id.progressBar);
        toolbar =  findViewById(com.lorrilix.horizentv.R.id.toolbar);
        mlistView =  findViewById(R.id.listView);
        empty_text =  findViewById(R.id.empty_text);
        msg =  findViewById(R.id.msg);
        mPackBuyNowBtn =  findViewById(R.id.buy_now);
        mBlankLinearLayout =  findViewById(R.id.ll_blank_layout);



        // Toolbar setup and system-bar styling are skipped entirely when the layout has no toolbar
        // view.
        if(toolbar!=null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                // This flag is required for the transparent status and navigation bar colors to
                // take effect, which lets the window's gradient background show behind them.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));

                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
            toolbar.setTitle(getResources().getString(R.string.tv_subscription));
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(view -> finish());
        }

        model = new SubscriptionResponseModel();

        // The adapter keeps this same model, so later changes to model.result followed by
        // notifyDataSetChanged update the list.
        adapter = new SubscriptionAdapter(this, model);

        mlistView.setAdapter(adapter);



        mPackBuyNowBtn.setOnClickListener(view -> callGetPack());
    }

    public void showBuyNowButton() {
        mPackBuyNowBtn.setVisibility(View.VISIBLE);
    }

    public void hideBuyNowButton() {
        mPackBuyNowBtn.setVisibility(View.GONE);
    }

    /**
     * Reloads the list every time the screen comes to the foreground, including the return from
     * the packs screen. After a screen started for result, onActivityResult runs before this, so
     * the list can be requested twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMySubscription();
    }

    /**
     * Only when the pack has a non-blank operatorId does this open this app's Play Store page and
     * close the screen. With a blank operatorId it does nothing, and a null model throws.
     */
    public void unSubscribeGooglePack(SubscribeModel model){
        if(model.operatorId!=null && model.operatorId.trim().length()>0)
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(i);
            finish();
        }
    }

    /**
     * Reuses the watchlist-removal dialog layout with new texts. Because it is not cancelable,
     * back presses and outside touches do not close it, so only Yes or No does. Yes sends the
     * removal request and then dismisses the dialog.
     */
    public void askOnUnSubscribe(SubscribeModel itemDetail) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_watchlist);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.5f);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView title = dialog.findViewById(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText("Going Too Soon!");
        TextView tv = dialog.findViewById(R.id.remove_title);
        tv.setText("You won't be able to watch the premium content. Are you sure you want to cancel your subscription?");
        TextView btn = dialog.findViewById(R.id.tv_cancel);
        TextView btnOk = dialog.findViewById(R.id.tv_done);
        btnOk.setText("Yes");
        btnOk.setOnClickListener(view -> {
            unsubscribePack(itemDetail);
            dialog.dismiss();
        });
        btn.setText("No");
        btn.setOnClickListener(view -> dialog.cancel());
    }

    /**
     * Clears the current list, shows the progress bar, then sends a GET with an empty query map
     * and the stored OTP session id as authorization. The reply arrives in onResponse or onError
     * with request id 1.
     */
    private void getMySubscription() {
        if(model!=null && model.result!=null && model.result.size()>0) {
            model.result.clear();
        }
        bar.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appinventiv", "lorrilix");
        headerMap.put("authorization", AppSharedPrefrence.getString(MySubscriptionActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.SUBSCRIBE_PACK.path, map, headerMap, this, "subscription", 1);

    }

    /**
     * Dispatches on the request id passed when the call was made: 1 is the list fetch, 2 is the
     * pack removal, and 1771 opens the OTP screen. The progress bar is hidden at the end for every
     * id.
     */
    @Override
    public void onResponse(String response, int requestId) {
        if (requestId == 1) {
            objectMapper = new ObjectMapper();
            try {
                mlistView.setVisibility(View.VISIBLE);
                SubscriptionResponseModel responseModel = objectMapper.readValue(response, SubscriptionResponseModel.class);
                // Code 200 is success, and a can_buy of "Y" shows the buy button. A null can_buy
                // throws, and the catch below turns that into the empty-text state.
                if (responseModel.error_code == 200) {
                    mBlankLinearLayout.setVisibility(View.GONE);
                    if (responseModel.can_buy.equalsIgnoreCase("Y")) {
                        showBuyNowButton();
                    } else {
                        hideBuyNowButton();
                    }
                    model.addDataToList(responseModel.result);
                    adapter.notifyDataSetChanged();
                    // With an empty result, the list is hidden and the blank layout is shown, and
                    // the buy button appears whatever can_buy says. With a non-empty result, the
                    // extra message appears only when buying is allowed.
                    if (model.result.size() == 0) {
                        mlistView.setVisibility(View.GONE);
                        mBlankLinearLayout.setVisibility(View.VISIBLE);
                        showBuyNowButton();
                    } else if (responseModel.can_buy.equalsIgnoreCase("Y")) {
                        showBuyNowButton();
                        msg.setVisibility(View.VISIBLE);
                    } else {
                        msg.setVisibility(View.GONE);
                    }
                } else if (responseModel.error_code == 219 || responseModel.error_code == 214) {
                    ArrayList<String> arrayListOperators = new ArrayList<>();
                    ArrayList<String> operatorName = new ArrayList<>();
                    if (responseModel.operator != null) {
                        for (int i = 0; i < responseModel.operator.size(); i++) {
                            arrayListOperators.add(responseModel.operator.get(i).full_name);
                            operatorName.add(responseModel.operator.get(i).name);
                        }
                    }
                    Intent intent = new Intent(MySubscriptionActivity.this, NumberValidation.class);
                    intent.putStringArrayListExtra("operators", arrayListOperators);
                    intent.putStringArrayListExtra("operatorsNames", operatorName);
                    if (responseModel.mobile != null && responseModel.mobile.length() == 10) {
                        intent.putExtra("mobile", responseModel.mobile);
                    }
                    startActivityForResult(intent, 2001);
                } else if (responseModel.error_code == 221) {
                    AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.MOBILE_NUMBER,responseModel.mobile);
                    Intent intent = new Intent(MySubscriptionActivity.this, NumberValidation.class);
                    ArrayList<String> arrayListOperators = new ArrayList<>();
                    ArrayList<String> operatorName = new ArrayList<>();
                    if (responseModel.operator != null) {
                        for (int i = 0; i < responseModel.operator.size(); i++) {
                            arrayListOperators.add(responseModel.operator.get(i).full_name);
                            operatorName.add(responseModel.operator.get(i).name);
                        }
                    }
                    intent.putExtra("from", "phone");
                    intent.putStringArrayListExtra("operators", arrayListOperators);
                    intent.putStringArrayListExtra("operatorsNames", operatorName);
                    AppSharedPrefrence.putString(this, "selectedOperator",responseModel.selected_operator);
                    startActivityForResult(intent, 2001);
                }

            } catch (Exception e) {
                // Any parse error or missing field hides the list and shows the empty text
                // instead.
                mlistView.setVisibility(View.GONE);
                empty_text.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        } else if (requestId == 2) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // In the removal reply, code 230 carries a url that opens in a web view, and its
                // answer returns as request 2003. Any other code is shown as a successful
                // unsubscribe, and the list is refetched.
                if(jsonObject.getString("error_code").equals("230"))
                {
                    String url = jsonObject.getString("url");
                    Intent intent = new Intent(this, JunoTelPackRemoveWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivityForResult(intent, 2003);
                }
                else {
                    AppUtils.showToast(this, "YOU WILL BE MISSED. You have been unsubscribed from requested pack.");
                    getMySubscription();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestId == 1771) {
            // Opens the OTP screen, and its answer returns as request 2002.
            Intent intent = new Intent(MySubscriptionActivity.this, EnterOtpScreen.class);
            startActivityForResult(intent, 2002);

        }
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error, int requestId) {
        // Any failed request, whether the list fetch or the removal, hides the list and shows the
        // empty text.
        mlistView.setVisibility(View.GONE);
        empty_text.setVisibility(View.VISIBLE);
        bar.setVisibility(View.GONE);
    }


    /**
     * Posts the pack's mobile, validity, pack code and operator id with the same headers as the
     * list fetch. The reply arrives in onResponse as request 2.
     */
    public void unsubscribePack(SubscribeModel itemDetail) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", itemDetail.mobile);
        map.put("validity", itemDetail.packValidity);
        map.put("pack_code", itemDetail.packId);
        map.put("operator", itemDetail.operatorId);
        map.put("operator", itemDetail.operatorId);

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appinventiv", "lorrilix");
        headerMap.put("authorization", AppSharedPrefrence.getString(MySubscriptionActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));

        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.PACK_REMOVE.path, map, headerMap, this, "subscription", 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            getMySubscription();
        } else if (requestCode == 2002 && resultCode == RESULT_OK) {
            getMySubscription();
        } else if (requestCode == 2003) {
            getMySubscription();
        } else {
            finish();
        }
    }

    /**
     * Opens the packs screen with an empty charge code. CLEAR_TOP with SINGLE_TOP reuses a
     * PacksActivity already in the task instead of stacking another one, and onResume refreshes
     * the list on return.
     */
    public void callGetPack() {
        Intent packIntent = new Intent(MySubscriptionActivity.this, PacksActivity.class);
        packIntent.putExtra("charge_code", "");
        packIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(packIntent);
    }

    @Override
    protected void onDestroy() {
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if(!isConnected){
            finish();
        }
    }
}
