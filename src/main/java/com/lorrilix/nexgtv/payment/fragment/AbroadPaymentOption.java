/*
 * Shows a list of payment options built from a pack response and, when Continue is tapped, sends
 * the hosting SelectPackActivity to another screen depending on the chosen option's isJunotelUser
 * flag. onCreateView turns the group pack records into Product rows for AbroadListAdapter, which
 * is given this fragment. selectPayment is a public field that nothing in this class assigns, so
 * it must hold a value before Continue is tapped. When the flag is "1", the filtered pack list is
 * handed to the activity's record field before switchFragment(7); any other value calls
 * switchFragment(4).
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
import com.lorrilix.nexgtv.models.PackResponseModel;
import com.lorrilix.nexgtv.models.Product;
import com.lorrilix.nexgtv.payment.SelectPackActivity;
import com.lorrilix.nexgtv.payment.adapter.AbroadListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AbroadPaymentOption extends Fragment {

    private View rootView;
    private Activity activity;

    private ListView mListView;
    private Button btn_continue;
    private Context context;
    /**
     * Read by the Continue handler; it has to be non-null by the time the button is tapped.
     */
    public Product selectPayment;
    /**
     * Filled in the Continue handler and then assigned to the activity's record field, so the
     * fragment and the activity end up referring to the same list object.
     */
    public List<PackModel> record = new ArrayList<>();
    private ArrayList<Product> productList = new ArrayList<>();

    PackResponseModel packResponseModel;


    public AbroadPaymentOption(){
        super();
    }

    /**
     * Only this constructor supplies packResponseModel, which onCreateView dereferences straight
     * away, so it is the one that must be used to create this fragment.
     */
    public AbroadPaymentOption(Context context,PackResponseModel packResponseModel){
        super();
        this.context=context;
        this.packResponseModel = packResponseModel;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.payment_google_option, container, false);
        activity = getActivity();

        mListView = rootView.findViewById(R.id.lv_payment_option);
        btn_continue = rootView.findViewById(R.id.btn_continue);
        btn_continue.setText("Continue");

        // productList is a field and outlives the view, so clearing it keeps rows from an earlier
        // onCreateView from piling up when the view is recreated.
        productList.clear();
        for (int i = 0; i < packResponseModel.groupPack.record.size(); i++) {

            Product product = new Product();
            product.setTitle(packResponseModel.groupPack.record.get(0).PCH_PUR_MODE_DESC);
            product.setIsJunotelUser(packResponseModel.groupPack.record.get(0).isJunotelUser);
            productList.add(product);

        }
        AbroadListAdapter adapter = new AbroadListAdapter(context,AbroadPaymentOption.this,productList);
        mListView.setAdapter(adapter);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is compared to "1" ignoring case, and any other value goes to screen 4.
                if (selectPayment.getIsJunotelUser().equalsIgnoreCase("1")) {


                    ((SelectPackActivity)activity).record.clear();

                    // packs with charge code PK481 are left out
                    for (int k = 0; k < packResponseModel.groupPack.record.size(); k++) {

                        // The match ignores case, so "pk481" is skipped as well, and a record
                        // whose PM_CHARGECODE is null would throw here.
                        if (packResponseModel.groupPack.record.get(k).PM_CHARGECODE.equalsIgnoreCase("PK481")) {


                        } else {

                            record.add(packResponseModel.groupPack.record.get(k));
                        }

                    }

                    ((SelectPackActivity)activity).record = record;

                    ((SelectPackActivity)activity).switchFragment(7);
                }else {
                    ((SelectPackActivity) activity).switchFragment(4);
                }
            }
        });



        return rootView;
    }
}
