/*
 * Shows a grid of packs and, for the chosen pack, asks the server for a purchase URL, which it
 * then opens in PackPurchaseWebViewActivity. The constructor's list feeds both the header label,
 * taken from its first entry, and JunotelePackGridAdapter, which is given this fragment.
 * hitGetPackPurchaseURL reads the public model field, so model must hold the chosen pack before
 * that call. onResponse hides the progress bar and, on success, starts the web view and finishes
 * SelectPackActivity; notifyPackGridAdapter clears the grid's selection.
 */
package com.lorrilix.nexgtv.payment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.PackModel;
import com.lorrilix.nexgtv.payment.PackPurchaseWebViewActivity;
import com.lorrilix.nexgtv.payment.SelectPackActivity;
import com.lorrilix.nexgtv.payment.adapter.JunotelePackGridAdapter;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JunotelPaymentOption extends Fragment implements ApiResponseListener {

    private View rootView;
    private Activity activity;

    private Context context;
    private TextView tv_access_label;
    public JunotelePackGridAdapter gridAdapter ;
    private GridView gridView;
    public  PackModel model;

    private ProgressBar bar;
    List<PackModel> productArrayList;



    /**
     * context is later cast to SelectPackActivity, both to read charge_code and to finish it, so
     * it must be that activity.
     */
    public JunotelPaymentOption(Context context, List<PackModel> productArrayList){
        super();

        this.productArrayList = productArrayList;
        this.context=context;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.payment_junotele_pack, container, false);
        activity = getActivity();
        tv_access_label = rootView.findViewById(R.id.tv_access_label);
        gridView = rootView.findViewById(R.id.gv_packs);
        bar = rootView.findViewById(R.id.bar);


        // The list needs at least one pack, or get(0) throws. The label is hidden when the first
        // pack's channel list is null or only whitespace, for example "  ".
        if (productArrayList.get(0).PMV_CHANNEL_LIST!=null && productArrayList.get(0).PMV_CHANNEL_LIST.trim().length() > 0){

            tv_access_label.setText(productArrayList.get(0).PMV_CHANNEL_LIST);
        }else{
            tv_access_label.setVisibility(View.GONE);
        }




        gridAdapter = new JunotelePackGridAdapter(activity,JunotelPaymentOption.this,productArrayList);
        gridView.setAdapter(gridAdapter);

        return rootView;
    }


    public void hitGetPackPurchaseURL() {
        // The bar stays visible until onResponse or onError hides it.
        bar.setVisibility(View.VISIBLE);

        HashMap<String, String> myHashMap = new HashMap<>();
        myHashMap.put("charge_code",((SelectPackActivity)context).charge_code);
        // The amount, validity, pack code and currency all come from model, so a null model throws
        // here.
        myHashMap.put("amount",model.PM_PRICE);
        myHashMap.put("validity",model.PM_VALIDITY);
        myHashMap.put("pack_code",model.PM_CHARGECODE);
        // This screen always sends isJunotel as "1".
        myHashMap.put("isJunotel","1");
        myHashMap.put("currency",model.CURRENCY);


        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appinventiv", "lorrilix");
        headerMap.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));



        // myHashMap is passed to a GET request, and because this fragment is the listener the
        // reply comes back to onResponse or onError.
        ApiCall.getInstance().makeGetRequest(context, ApiConstants.API_ADDRESS.PURCHASE_URL.path, myHashMap, headerMap, this, "getPack", 2);

    }

    /**
     * Sets the adapter's mGroupSelected back to -1 and redraws the grid; it does nothing until
     * onCreateView has created the adapter.
     */
    public void notifyPackGridAdapter(){
        if (gridAdapter != null){
            gridAdapter.mGroupSelected = -1;
            gridAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResponse(String responseStr, int tag) throws IOException {
        if (!activity.isFinishing() && isAdded()) {



            try {
                JSONObject jsonObject = new JSONObject(responseStr);

                // error_code is read with getString, which also turns a numeric value into text,
                // so both 200 and "200" in the JSON match.
                String error_code = jsonObject.getString("error_code");
                // For any other code the screen stays as it is, apart from the bar being hidden.
                if (error_code.equalsIgnoreCase("200")) {

                    String straUrl = jsonObject.getString("result");
                    Intent intent = new Intent(activity, PackPurchaseWebViewActivity.class);
                    intent.putExtra("url",straUrl);
                    // The web view is started from this fragment and then the host activity is
                    // finished, so pressing back in the web view does not return to the pack grid.
                    startActivity(intent);
                    ((SelectPackActivity)context).finish();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            bar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError(String responseStr, int tag) {
        if (!activity.isFinishing() && isAdded()) {

            // Failures only hide the bar, and no message is shown to the user.
            bar.setVisibility(View.GONE);

        }


    }

}
