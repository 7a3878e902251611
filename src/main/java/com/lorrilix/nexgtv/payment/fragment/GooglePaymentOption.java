/*
 * Lists the payment products passed in by the host and lets the user move on once one has been
 * chosen. ProductListAdapter receives this fragment. getIndex stores the chosen product and a
 * selection flag, and the next button calls SelectPackActivity.updateBlueLineAndDot only when both
 * are set.
 */
package com.lorrilix.nexgtv.payment.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.PackModel;
import com.lorrilix.nexgtv.models.Product;
import com.lorrilix.nexgtv.payment.SelectPackActivity;
import com.lorrilix.nexgtv.payment.adapter.ProductListAdapter;

import java.util.ArrayList;

public class GooglePaymentOption extends Fragment {

    private View rootView;
    private Activity activity;

    private ListView mListView;
    private Button btn_continue;
    private Boolean packSelectflag = false;
    private Context context;
    public Product selectPayment;
    ArrayList<Product> productArrayList;
    public String packId;
    private PackModel packModel;
    private ArrayList<String> validity;


    public GooglePaymentOption(){
        super();
    }

    /**
     * Supplies the list the adapter shows; with the no-argument constructor, productArrayList is
     * still null when onCreateView builds the adapter.
     */
    public GooglePaymentOption(Context context,ArrayList<Product> productArrayList,ArrayList<String> validity){
        super();
        this.productArrayList = productArrayList;
        this.context=context;
        this.validity = validity;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.payment__fragment_select_pack, container, false);
        activity = getActivity();

        mListView = rootView.findViewById(R.id.lv_package_list);
        btn_continue = rootView.findViewById(R.id.iv_next);
        ProductListAdapter adapter = new ProductListAdapter(getActivity(), GooglePaymentOption.this,productArrayList);
        mListView.setAdapter(adapter);
        btn_continue.setOnClickListener(view -> {

            try {
                // Needs both a product and a true flag, and otherwise ignores the tap. An
                // exception from the cast or from the activity call is only logged.
                if (selectPayment != null && packSelectflag){

                    ((SelectPackActivity)activity).updateBlueLineAndDot();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });



        return rootView;
    }




    /**
     * Must run after onCreateView, because it recolours btn_continue, which is assigned there.
     * Passing false keeps the product but keeps the next button from advancing.
     */
    public void getIndex(Product index, boolean selectFlag) {
        this.packSelectflag=selectFlag;
        selectPayment = index;
        btn_continue.setTextColor(getResources().getColor(R.color.white));
    }



}
