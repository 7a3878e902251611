/*
 * Binds the packs of one PackGroup into a RecyclerView, using a grid row layout when layoutType is
 * "grid" and a vertical row layout otherwise. Each row shows price with currency, an optional
 * description, an optional struck-through second price and the validity period. Tapping a row logs
 * the price to Firebase Analytics. Then, only while the navigation graph is at packsFragment, it
 * navigates to a payment screen and passes the pack, group name, group description and channel
 * list in a Bundle. The screen is chosen from PacksFragment's SDK flag and the pack's payment
 * modes.
 */
package com.lorrilix.nexgtv.payment.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.payment.model.PackGroup;
import com.lorrilix.nexgtv.payment.model.PackItem;
import com.lorrilix.nexgtv.payment.model.PackPaymentModeItem;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksFragment;
import com.lorrilix.nexgtv.utils.AppUtils;

public class GroupPackGridAdapterNew extends RecyclerView.Adapter<GroupPackGridAdapterNew.SingleItemRowHolder> {

    PackGroup packGroup;
    private Context context;
    String layoutType;

    public GroupPackGridAdapterNew(Context context, PackGroup packGroup, String layoutType) {
        this.context = context;
        this.packGroup = packGroup;
        this.layoutType = layoutType;
        // Stable ids are switched on, with each id equal to its position as returned by getItemId.
        setHasStableIds(true);
    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;
        // Any value other than "grid", including a different case such as "Grid", selects the
        // vertical row layout; a null layoutType throws NullPointerException here.
        if (layoutType.equals("grid")) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_pack_row, null);

        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_pack_vertical_row, null);
        }


        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        // Marks each bound holder as not recyclable, so RecyclerView does not hand this row view
        // to another position while the flag is set.
        holder.setIsRecyclable(false);


        // The pack list is read with a cast to PackItem, so it must hold only PackItem objects or
        // a ClassCastException is thrown.
        final PackItem rowItem = (PackItem) packGroup.getPacks().get(i);
        holder.ll_row_parent.setVisibility(View.VISIBLE);
        holder.tv_pack_price.setText(rowItem.getPM_PRICE());
        holder.tv_pack_price_currency.setText(rowItem.getCURRENCY());

        String packDescription = rowItem.getPMV_VAL_DES();
        // When the description is null or empty the name view is left untouched and keeps whatever
        // text the layout gives it.
        if (packDescription != null && packDescription.length() > 0) {
            packDescription = packDescription.replaceAll("\r\n", "").trim();
            holder.tv_pack_name.setText(packDescription);
        }

        // A value that is null, empty or "0" hides both extra price views; any other value, for
        // example "199", is shown with the pack currency and struck through by adding
        // STRIKE_THRU_TEXT_FLAG to the existing paint flags.
        if (rowItem.getPCH_IS_DISCOUNT() != null && !rowItem.getPCH_IS_DISCOUNT().equalsIgnoreCase("") && !rowItem.getPCH_IS_DISCOUNT().equalsIgnoreCase("0")) {
            holder.tv_pack_price_disc_currency.setVisibility(View.VISIBLE);
            holder.tv_pack_price_disc_currency.setText(rowItem.getCURRENCY());
            holder.tv_pack_price_disc.setVisibility(View.VISIBLE);
            holder.tv_pack_price_disc.setPaintFlags(holder.tv_pack_price_disc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_pack_price_disc.setText(rowItem.getPCH_IS_DISCOUNT());
        } else {
            holder.tv_pack_price_disc.setVisibility(View.GONE);
            holder.tv_pack_price_disc_currency.setVisibility(View.GONE);
        }
        // PM_VALIDITY is parsed as an integer for the unit text, so a non-numeric value throws
        // NumberFormatException during binding.
        holder.tv_pack_validity.setText(rowItem.getPM_VALIDITY() + " " + AppUtils.getPackValidityDays(Integer.parseInt(rowItem.getPM_VALIDITY())));

        holder.ll_row_parent.setOnClickListener(view -> {
            // Analytics failures are printed and ignored, so the navigation below still runs.
            try {
                FirebaseAnalyticsLog.getInstance(context).cartSelectionEvent(rowItem.getPM_PRICE());
            } catch (Exception e) {
                e.printStackTrace();
            }
            NavController navController = Navigation.findNavController(view);
            // Navigation runs only from packsFragment; the actions used below start there, and
            // NavController.navigate throws IllegalArgumentException when the current destination
            // cannot resolve an action.
            if (navController.getCurrentDestination().getId() == R.id.packsFragment) {
                // With the SDK flag "1", more than one payment mode opens the choose-payment-mode
                // screen. Otherwise the first mode decides: a PACK_TYPE of RAZORPAY, in any case,
                // opens the pack detail screen, and any other type opens the select-payment-option
                // screen. An empty PAYMENT_MODES list fails at get(0) with
                // IndexOutOfBoundsException.
                if (PacksFragment.Companion.isSDK().equals("1")) {
                    if (rowItem.getPAYMENT_MODES().size() > 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PACK_ITEM", rowItem);
                        bundle.putString("GROUP_NAME", packGroup.getName());
                        bundle.putStringArrayList("GROUP_DESCRIPTION", packGroup.getGROUP_DESCRIPTION());
                        bundle.putString("CHANNEL_LIST", packGroup.getPMV_CHANNEL_LIST());

                        navController.navigate(R.id.action_packsFragment_to_choosePaymentModeFragment, bundle);
                    } else if (((PackPaymentModeItem) rowItem.getPAYMENT_MODES().get(0)).getPACK_TYPE().equalsIgnoreCase("RAZORPAY")) {

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PACK_ITEM", rowItem);
                        bundle.putString("GROUP_NAME", packGroup.getName());
                        bundle.putStringArrayList("GROUP_DESCRIPTION", packGroup.getGROUP_DESCRIPTION());
                        bundle.putString("CHANNEL_LIST", packGroup.getPMV_CHANNEL_LIST());

                        navController.navigate(R.id.action_packsFragment_to_packDetailFragment, bundle);


                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PACK_ITEM", rowItem);
                        bundle.putString("GROUP_NAME", packGroup.getName());
                        bundle.putStringArrayList("GROUP_DESCRIPTION", packGroup.getGROUP_DESCRIPTION());
                        bundle.putString("CHANNEL_LIST", packGroup.getPMV_CHANNEL_LIST());
                        navController.navigate(R.id.action_packsFragment_to_selectPaymentOption, bundle);

                    }

                } else {
                    // Without the SDK flag "1" every tap goes to the select-payment-option screen,
                    // whatever the payment modes.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PACK_ITEM", rowItem);
                    bundle.putString("GROUP_NAME", packGroup.getName());
                    bundle.putStringArrayList("GROUP_DESCRIPTION", packGroup.getGROUP_DESCRIPTION());
                    bundle.putString("CHANNEL_LIST", packGroup.getPMV_CHANNEL_LIST());

                    navController.navigate(R.id.action_packsFragment_to_selectPaymentOption, bundle);

                }
            }

        });

    }

    @Override
    public int getItemCount() {
        return packGroup.getPacks().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_row_parent;
        public TextView tv_pack_validity;
        public TextView tv_pack_price_currency;
        public TextView tv_pack_price_disc_currency;
        public TextView tv_pack_price;
        public TextView tv_pack_price_disc;
        public TextView tv_pack_name;

        public SingleItemRowHolder(View view) {
            super(view);
            this.tv_pack_validity = (TextView) view.findViewById(R.id.tv_pack_validity);
            this.tv_pack_price = (TextView) view.findViewById(R.id.tv_pack_price);
            tv_pack_name = (TextView) view.findViewById(R.id.tv_pack_name);
            this.tv_pack_price_disc = (TextView) view.findViewById(R.id.tv_pack_price_disc);
            ll_row_parent = view.findViewById(R.id.ll_row_parent);
            this.tv_pack_price_currency = (TextView) view.findViewById(R.id.tv_pack_price_currency);
            this.tv_pack_price_disc_currency = (TextView) view.findViewById(R.id.tv_pack_price_disc_currency);

        }

    }

}
