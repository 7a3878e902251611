/*
 * Shows the details of one subscription pack and lets the user pick a payment mode, apply a coupon
 * and start the purchase. onCreateView reads the pack and its group text from the fragment
 * arguments, fills the price, validity and description views, and sets the payment-mode list and
 * the Continue button. The coupon and purchase calls both go through ApiCall with this fragment as
 * listener, and onResponse tells them apart by apiAction 3 (coupon) versus 2 (purchase URL). A
 * coupon result recalculates finalPrice, which the purchase request then sends as the amount.
 * packId and validity are public and are never assigned in this class, so they must be set from
 * outside before either request.
 */
package com.lorrilix.nexgtv.payment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.PaymentOptionAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.payment.EnterCouponActivity;
import com.lorrilix.nexgtv.payment.PackPurchaseWebViewActivity;
import com.lorrilix.nexgtv.payment.SelectPackActivity;
import com.lorrilix.nexgtv.payment.model.PackItem;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also receives ApiCall callbacks, so its views and fields outlive each request and
 * are updated in onResponse or onError.
 */
public class SelectPaymentOption extends Fragment implements ApiResponseListener {
    private static final String TAG = SelectPaymentOption.class.getSimpleName();
    /**
     * Chosen pack code; it is only read here and selects both the Continue branch and the
     * pack_code request parameter.
     */
    public String packId;
    public int position = 0;
    /**
     * Amount to charge, starting at the pack price and replaced by calculation or setFinalPrice;
     * hitGetPackPurchaseURL sends it as "amount".
     */
    public String finalPrice;
    public String validity;
    private TextView mPackPriceText;
    private TextView mPackValidityText;
    private TextView tv_coupon_failed;
    private TextView tv_pack_name;
    private TextView payment_box_message;
    private TextView tv_remove_limit;
    private TextView tv_applied;
    private TextView tv_percentage;
    private TextView desc_tv;
    private TextView tv_price;
    private TextView tv_total;
    private TextView tv_discount;
    private TextView tv_validity;
    private TextView et_coupun;
    private TextView message;
    private TextView tv_coupon;
    private TextView tvPackPriceCurrency;
    private TextView tvPackPriceDisc;
    private TextView tvPackPriceDiscCurrency;
    private PackItem packModel;
    private ListView mListView;
    private Context context;
    private Activity activity;
    private ImageView btn_reedem;
    private LinearLayout rel_coupon_applied;
    private LinearLayout ll_coupon_code;
    private ProgressBar bar;
    private ScrollView scrollView;
    private Button btn_continue;
    /**
     * Rupee value taken off by the last successful coupon, shown in tv_discount.
     */
    private String discountedPrice;
    private String coupenId;
    private String couponCode;
    /**
     * Benefit lines from the "GROUP_DESCRIPTION" argument, joined into description with a check
     * mark per line.
     */
    private ArrayList<String> GROUP_DESCRIPTION;
    private String description = "";
    private String PMV_CHANNEL_LIST;
    private String packName;
    private View rootView;

    /**
     * Builds the view, copies the arguments into fields, then fills the views; initializeUI must
     * run before the try block because every view field used there is assigned by it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.payment_selcet_option, container, false);
        // Without arguments packModel stays null, so the later packModel calls throw and the catch
        // below skips the rest of the setup, including the Continue listener.
        if (getArguments() != null) {
            packModel = (PackItem) requireArguments().getSerializable("PACK_ITEM");
            packName = requireArguments().getString("GROUP_NAME");
            GROUP_DESCRIPTION = requireArguments().getStringArrayList("GROUP_DESCRIPTION");
            PMV_CHANNEL_LIST = requireArguments().getString("CHANNEL_LIST");
        }

        activity = getActivity();
        Toolbar toolbar = rootView.findViewById(com.lorrilix.horizentv.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back1);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requireActivity().onBackPressed();
            }
        });
        initializeUI();

        try {

            // Pack text is filled only when a pack was passed in.
            if (packModel != null && !packModel.equals("")) {
                tv_remove_limit.setText(packName);
                payment_box_message.setText(PMV_CHANNEL_LIST);

                mPackPriceText.setText(packModel.getPM_PRICE());
                tvPackPriceCurrency.setText(packModel.getCURRENCY());
                // A non-empty value other than "0" counts as a discount, and the same field is
                // shown struck through as the price before discount.
                if (packModel.getPCH_IS_DISCOUNT() != null && !packModel.getPCH_IS_DISCOUNT().equalsIgnoreCase("") &&
                        !packModel.getPCH_IS_DISCOUNT().equalsIgnoreCase("0")) {
                    tvPackPriceDiscCurrency.setVisibility(View.VISIBLE);
                    tvPackPriceDiscCurrency.setText(packModel.getCURRENCY());
                    tvPackPriceDisc.setVisibility(View.VISIBLE);
                    // OR-ing in the flag keeps any paint flags the view already has and adds the
                    // strike-through line.
                    tvPackPriceDisc.setPaintFlags(tvPackPriceDisc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvPackPriceDisc.setText(packModel.getPCH_IS_DISCOUNT());
                } else {
                    tvPackPriceDiscCurrency.setVisibility(View.GONE);
                    tvPackPriceDisc.setVisibility(View.GONE);
                }


                // Integer.parseInt requires a whole-number validity string; any other value throws
                // into the catch at the end and leaves the rest of the setup undone.
                mPackValidityText.setText(packModel.getPM_VALIDITY() + " " + AppUtils.getPackValidityDays(Integer.parseInt(packModel.getPM_VALIDITY())));
                tv_pack_name.setText(packModel.getPMV_VAL_DES());
                // For auto-renew packs the charge message text is prepared, but the view is set
                // GONE in both branches.
                if (packModel.getPM_AUTORENEWFLAG().equalsIgnoreCase("y")) {
                    message.setVisibility(View.GONE);
                    String message_txt = "You will be automatically charged \u20b9 " + packModel.getPM_PRICE() + " after every " + packModel.getPM_VALIDITY() + " days";
                    message.setText(message_txt);
                } else {
                    message.setVisibility(View.GONE);
                }

                // Builds one check-marked line per entry, trimmed and joined by newlines; for
                // example ["HD ", "No ads"] gives "✓ HD\n✓ No ads". A null list throws into the
                // outer catch.
                for (int i = 0; i < GROUP_DESCRIPTION.size(); i++) {
                    if (i == 0) {
                        description = "\u2713 " + description + GROUP_DESCRIPTION.get(i).trim();
                    } else {
                        description = description + "\n" + "\u2713 " + GROUP_DESCRIPTION.get(i).trim();
                    }
                }
                desc_tv.setText(description);
            }
            // The button starts with the full pack price; a coupon or setFinalPrice later rewrites
            // this label.
            btn_continue.setText(activity.getResources().getString(R.string.pay) + " " + packModel.getPM_PRICE());
            mListView.setAdapter(new PaymentOptionAdapter(activity, this, packModel.getPAYMENT_MODES()));

            finalPrice = packModel.getPM_PRICE().toString();
            // Clicking the redeem icon resets the coupon field to its prompt text and hides both
            // the failure text and the icon itself.
            btn_reedem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_coupun.setText("Enter Coupon Code");
                    tv_coupon_failed.setVisibility(View.GONE);
                    btn_reedem.setVisibility(View.GONE);
                }
            });

            // Continue has three outcomes: pack codes PK605 and PK606 set a store product id on
            // SelectPackActivity and switch to its fragment 3, any other non-null packId requests
            // a purchase URL, and a null packId only shows a toast.
            btn_continue.setOnClickListener(view -> {
                // These casts assume the host activity is a SelectPackActivity; any other host
                // throws ClassCastException inside the click listener.
                if (packId != null && packId.equalsIgnoreCase("PK605")) {
                    ((SelectPackActivity) activity).googlePackId = "monthly_pack";
                    ((SelectPackActivity) activity).switchFragment(3);

                } else if (packId != null && packId.equalsIgnoreCase("PK606")) {
                    ((SelectPackActivity) activity).googlePackId = "weekly_pack";
                    ((SelectPackActivity) activity).switchFragment(3);
                } else {
                    if (packId != null) {
                        hitGetPackPurchaseURL();
                    } else {
                        AppUtils.showToast(activity, "Please select payment type");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Looks up every view in rootView, so it must run after inflation and before any view field is
     * used.
     */
    private void initializeUI() {
        mPackPriceText = rootView.findViewById(R.id.tv_pack_price);
        tvPackPriceCurrency = rootView.findViewById(R.id.tv_pack_price_currency);
        tvPackPriceDisc = rootView.findViewById(R.id.tv_pack_price_disc);
        tvPackPriceDiscCurrency = rootView.findViewById(R.id.tv_pack_price_disc_currency);
        mPackValidityText = rootView.findViewById(R.id.tv_pack_validity);
        payment_box_message = rootView.findViewById(R.id.payment_box_message);
        tv_remove_limit = rootView.findViewById(R.id.tv_remove_limit);
        bar = rootView.findViewById(R.id.bar);
        scrollView = rootView.findViewById(R.id.scroll);
        mListView = rootView.findViewById(R.id.lv_payment_option);
        btn_continue = rootView.findViewById(R.id.btn_continue);
        btn_reedem = rootView.findViewById(R.id.btn_reedem);
        tv_coupon_failed = rootView.findViewById(R.id.tv_coupon_failed);
        tv_coupon = rootView.findViewById(R.id.tv_coupon);
        tv_applied = rootView.findViewById(R.id.tv_applied);
        tv_discount = rootView.findViewById(R.id.tv_discount);
        tv_percentage = rootView.findViewById(R.id.tv_percentage);
        tv_price = rootView.findViewById(R.id.tv_price);
        tv_total = rootView.findViewById(R.id.tv_total);
        tv_validity = rootView.findViewById(R.id.tv_validity);
        et_coupun = rootView.findViewById(R.id.et_coupon);
        rel_coupon_applied = rootView.findViewById(R.id.rel_coupon);
        ll_coupon_code = rootView.findViewById(R.id.ll_coupon_code);
        desc_tv = rootView.findViewById(R.id.desc_tv);
        tv_pack_name = rootView.findViewById(R.id.tv_pack_name);
        message = rootView.findViewById(R.id.message);
        // Coupon entry opens EnterCouponActivity instead of editing inline.
        et_coupun.setOnClickListener(view -> {
            AppUtils.hideKeyBoard(activity);
            Intent intent = new Intent(activity, EnterCouponActivity.class);
            // The request is started on the activity, so the result with code 12321 goes to the
            // activity's onActivityResult and not to this fragment.
            activity.startActivityForResult(intent, 12321);
        });

    }

    // Requests the purchase URL for the selected pack
    public void hitGetPackPurchaseURL() {
        // The progress bar stays visible until onResponse or onError hides it.
        bar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("charge_code", PacksActivity.Companion.getChargeCode());
        // finalPrice is the coupon-adjusted amount when a coupon succeeded, while ActualAmount
        // below is always the undiscounted pack price.
        params.put("amount", finalPrice);
        params.put("platform", AppConstants.platform);
        params.put("ActualAmount", packModel.getPM_PRICE().toString());
        params.put("validity", validity);
        params.put("pack_code", packId);
        // couponCode is set whenever hitApplyCouponService runs, before the server answers, so it
        // is sent here once any coupon has been tried.
        if (couponCode != null)
            params.put("coupen_name", couponCode);

        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "sampleco");
        // The session id stored in shared preferences under OTP_SESSION_ID is the authorization
        // header.
        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Action 2 routes the answer to the purchase-URL branch in onResponse.
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.PURCHASE_URL.path,
                params, headerParams, this, "getPack", 2);
    }


    /**
     * Sends the coupon for the selected pack and validity; the reply arrives in onResponse or
     * onError with apiAction 3.
     */
    public void hitApplyCouponService(String coupen_code) {
        bar.setVisibility(View.VISIBLE);
        // Stored first so the success and failure branches can show the code that was tried.
        couponCode = coupen_code;
        Map<String, String> params = new HashMap<>();
        params.put("coupen", couponCode);
        params.put("validity", validity);
        params.put("pack_code", packId);

        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appinventiv", "sampleco");
        headerParams.put("authorization", AppSharedPrefrence.getString(activity, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Both requests share the "getPack" tag; only the action number 3 marks this one as the
        // coupon check.
        ApiCall.getInstance().makeGetRequest(activity, ApiConstants.API_ADDRESS.COUPON_URL.path,
                params, headerParams, this, "getPack", 3);
    }


    @Override
    public void onResponse(String response, int apiAction) throws IOException {
        // Callbacks can arrive after the user has left; skipping them when the activity is
        // finishing or the fragment is detached avoids touching views and resources that no longer
        // belong to a live screen.
        if (!activity.isFinishing() && isAdded()) {
            if (apiAction == 3) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // error_code is compared as a string, so "200" must appear in the JSON; a
                    // missing key throws JSONException into the catch, leaving the coupon UI
                    // unchanged.
                    if (jsonObject.getString("error_code").equalsIgnoreCase("200")) {
                        String discount = jsonObject.getJSONObject("result").getString("discount");
                        coupenId = jsonObject.getJSONObject("result").getString("coupen_id");
                        // calculation must run before the price labels below, because it sets
                        // finalPrice and discountedPrice; a non-integer price or discount throws
                        // there and none of the success views change.
                        calculation(packModel.getPM_PRICE().toString(), discount);
                        rel_coupon_applied.setVisibility(View.VISIBLE);
                        ll_coupon_code.setVisibility(View.GONE);
                        btn_reedem.setVisibility(View.GONE);
                        tv_coupon_failed.setVisibility(View.GONE);
                        tv_coupon.setText(couponCode);
                        tv_applied.setText("Coupon applied (" + couponCode + ")");
                        tv_percentage.setText(discount + "%");
                        tv_validity.setText(packModel.getPM_VALIDITY() + " days subscription");
                        tv_price.setText(activity.getResources().getString(R.string.Rs) + " " + packModel.getPM_PRICE());
                        tv_total.setText(activity.getResources().getString(R.string.Rs) + " " + finalPrice);
                        tv_discount.setText(activity.getResources().getString(R.string.Rs) + " " + discountedPrice);
                        btn_continue.setText(activity.getResources().getString(R.string.pay) + " " + finalPrice);
                        btn_reedem.setImageDrawable(activity.getResources().getDrawable(R.drawable.tick));
                        scrollView.setVisibility(View.VISIBLE);
                    } else {
                        // On a rejected coupon the tried code stays in the field, the red cross
                        // replaces the redeem icon and the server's error_string is shown.
                        scrollView.setVisibility(View.GONE);
                        et_coupun.setText(couponCode);
                        rel_coupon_applied.setVisibility(View.GONE);
                        ll_coupon_code.setVisibility(View.VISIBLE);
                        btn_reedem.setVisibility(View.VISIBLE);
                        tv_coupon_failed.setVisibility(View.VISIBLE);
                        tv_coupon_failed.setText(jsonObject.getString("error_string"));
                        btn_reedem.setImageDrawable(activity.getResources().getDrawable(R.drawable.red_cross));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any action other than 3 is treated as the purchase-URL reply.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a "200" reply opens the web view; any other code just hides the
                    // progress bar below.
                    if (jsonObject.getString("error_code").equalsIgnoreCase("200")) {
                        String url = jsonObject.getString("result");
                        Intent intent = new Intent(activity, PackPurchaseWebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        // Finishing the host activity removes this payment screen from the back
                        // stack behind the web view.
                        activity.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    bar.setVisibility(View.GONE);
                }
            }
            // Runs for both actions unless an exception other than JSONException escapes the
            // purchase branch.
            bar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onError(String error, int apiAction) {
        // Same lifecycle guard as onResponse; a purchase failure only hides the progress bar.
        if (!activity.isFinishing() && isAdded()) {
            bar.setVisibility(View.GONE);
            // For a failed coupon call the failure views are shown with whatever text
            // tv_coupon_failed already holds, since no server message is available.
            if (apiAction == 3) {
                et_coupun.setText(couponCode);
                rel_coupon_applied.setVisibility(View.GONE);
                ll_coupon_code.setVisibility(View.VISIBLE);
                btn_reedem.setVisibility(View.VISIBLE);
                tv_coupon_failed.setVisibility(View.VISIBLE);
                btn_reedem.setImageDrawable(activity.getResources().getDrawable(R.drawable.red_cross));
            }
        }
    }

    /**
     * Hides every coupon view, including the summary inside scrollView.
     */
    public void hideCouponUi() {
        rel_coupon_applied.setVisibility(View.GONE);
        btn_reedem.setVisibility(View.GONE);
        ll_coupon_code.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Resets to an empty coupon field with no summary, failure text or redeem icon.
     */
    public void showCouponUi() {
        btn_reedem.setVisibility(View.GONE);
        rel_coupon_applied.setVisibility(View.GONE);
        ll_coupon_code.setVisibility(View.VISIBLE);
        tv_coupon_failed.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        et_coupun.setText("");
    }

    /**
     * Integer rupee arithmetic; Integer.parseInt throws on values such as "499.00", and the
     * caller's catch then skips the UI update.
     */
    private void calculation(String str_price, String str_discount) {
        int price = Integer.parseInt(str_price);
        int discount = Integer.parseInt(str_discount);
        // Multiplying before dividing keeps the percentage exact up to truncation: price 499 with
        // discount 10 gives 4990 / 100 = 49, so discountedPrice is "49" and finalPrice is "450".
        int dis_price = price * discount / 100;
        discountedPrice = String.valueOf(dis_price);
        finalPrice = String.valueOf(price - dis_price);
    }

    /**
     * Replaces the amount used by hitGetPackPurchaseURL and the button label without touching the
     * coupon summary views; it needs the view to exist, since btn_continue is set in initializeUI.
     */
    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
        btn_continue.setText(activity.getResources().getString(R.string.pay) + " " + finalPrice);
    }
}
