/*
 * Shows the payment modes offered for a pack in a list and, when a row is tapped, copies that
 * mode's charge code, price and validity into the hosting SelectPaymentOption fragment. The
 * constructor preselects the first mode: it sets the fragment's packId, may hand that code to
 * PacksActivity as its SKU list, and shows or hides the coupon UI. A tap then either starts Google
 * billing through PacksActivity or asks the fragment for a purchase URL. The code casts the
 * context to PacksActivity and the fragment to SelectPaymentOption, so both must be those types.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.payment.fragment.SelectPaymentOption;
import com.lorrilix.nexgtv.payment.model.PackPaymentModeItem;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity;

import java.util.ArrayList;

public class PaymentOptionAdapter extends BaseAdapter {
    private ArrayList<PackPaymentModeItem> paymentTypeModelList;
    private Fragment fragment;

    private Context context;

    /**
     * Reads index 0 before any row is drawn, so the list must hold at least one item or get(0)
     * throws IndexOutOfBoundsException.
     */
    public PaymentOptionAdapter(Context context, Fragment fragment, ArrayList<PackPaymentModeItem> paymentTypeModelList) {
        this.fragment = fragment;
        this.paymentTypeModelList = paymentTypeModelList;
        this.context = context;
        SelectPaymentOption selectPaymentFragment = ((SelectPaymentOption) fragment);
        selectPaymentFragment.packId = paymentTypeModelList.get(0).getPM_CHARGECODE();
        // The SKU list is set only when the first item's charge code matches this literal
        // (ignoring case), and it then holds that single code.
        if (paymentTypeModelList.get(0).getPM_CHARGECODE().equalsIgnoreCase("PK481")) {
            ArrayList<String> sku = new ArrayList<>();
            sku.add(paymentTypeModelList.get(0).getPM_CHARGECODE());
            ((PacksActivity) context).setSkuList(sku);
        }
        // Whether the coupon UI shows depends on the first item alone: a discount flag of "1"
        // shows it, and any other value hides it.
        if (paymentTypeModelList.get(0).getPCH_IS_DISCOUNT().equalsIgnoreCase("1")) {
            selectPaymentFragment.showCouponUi();
        } else {
            selectPaymentFragment.hideCouponUi();
        }
    }

    @Override
    public int getCount() {
        return paymentTypeModelList.size();
    }

    @Override
    public PackPaymentModeItem getItem(int i) {
        return paymentTypeModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Caches the row's looked-up views in the row's tag so that a recycled convertView skips
     * findViewById.
     */
    public static class ViewHolder {
        public TextView type, message;
        public LinearLayout lin_payment, ll_row_parent;
        ImageView mWallet_img;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder holder;
        int position = i;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.payment_options_selection, viewGroup, false);
            holder.type = view.findViewById(R.id.type);
            holder.message = view.findViewById(R.id.message);
            holder.mWallet_img = view.findViewById(R.id.iv_wallet);
            holder.lin_payment = view.findViewById(R.id.lin_payment);
            holder.ll_row_parent = view.findViewById(R.id.ll_row_parent);
            view.setTag(holder);
        } else {
            // A non-null convertView was inflated above, so its tag is always the holder stored at
            // setTag(holder).
            holder = (ViewHolder) convertView.getTag();
        }
        // The row index is stored on the clickable parent, and the listener is replaced on every
        // bind, so a recycled row reports the position it now shows and not the one it was created
        // for.
        holder.ll_row_parent.setTag((position));
        holder.ll_row_parent.setOnClickListener(view1 -> {
            // For example, tapping the third row reads tag 2 and takes every value below from item
            // 2.
            int getposition = (int) view1.getTag();
            ((SelectPaymentOption) fragment).packId = paymentTypeModelList.get(getposition).getPM_CHARGECODE();
            ((SelectPaymentOption) fragment).position = getposition;
            ((SelectPaymentOption) fragment).finalPrice = paymentTypeModelList.get(getposition).getPM_PRICE();
            ((SelectPaymentOption) fragment).finalPrice = paymentTypeModelList.get(getposition).getPM_PRICE();
            ((SelectPaymentOption) fragment).validity = paymentTypeModelList.get(getposition).getPM_VALIDITY();
            ((SelectPaymentOption) fragment).setFinalPrice(paymentTypeModelList.get(getposition).getPM_PRICE());

            // Strips CRLF pairs so that a value like "google\r\n" still matches below. It uses
            // PACK_TYPE, while the label shown in the row comes from PCH_PUR_MODE_DESC.
            String payment_type = paymentTypeModelList.get(getposition).getPACK_TYPE().replaceAll("\r\n", "");

            // An analytics failure is caught and printed, so the purchase flow still continues.
            try {
                FirebaseAnalyticsLog.getInstance(context).paymentGatwaySeletionEvent(paymentTypeModelList.get(getposition).getPM_PRICE(), paymentTypeModelList.get(getposition).getPM_CHARGECODE(), payment_type);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Google mode first stores id, validity and price in PacksActivity's companion before
            // requesting the product. Every other mode goes to the fragment's purchase-URL
            // request, which uses the packId and price set above.
            if (payment_type.equalsIgnoreCase("google")) {
                PacksActivity.Companion.setGooglePackId(paymentTypeModelList.get(getposition).getPM_CHARGECODE());
                PacksActivity.Companion.setValidyInDays(paymentTypeModelList.get(getposition).getPM_VALIDITY());
                PacksActivity.Companion.setMPrice(paymentTypeModelList.get(getposition).getPM_PRICE());
                ((PacksActivity) context).getSelectedProductFromGoogle(paymentTypeModelList.get(getposition).getPM_CHARGECODE(),
                        paymentTypeModelList.get(getposition).getPM_AUTORENEWFLAG(),
                        paymentTypeModelList.get(getposition).getPM_VALIDITY(),
                        paymentTypeModelList.get(getposition).getPM_PRICE()
                );
            } else {
                ((SelectPaymentOption) fragment).hitGetPackPurchaseURL();
            }

        });

        PackPaymentModeItem getData = getItem(i);
        // Any binding failure is printed and the row is still returned, possibly only partly
        // filled.
        try {
            String payment_type = getData.getPCH_PUR_MODE_DESC().replaceAll("\r\n", "");
            holder.type.setText(payment_type);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 100);
            layoutParams.weight = 1.0f;

            holder.type.setVisibility(View.VISIBLE);

            // The message line is hidden when the text is null or only whitespace, so a recycled
            // row doesn't keep an old message.
            if (getData.getPAYMENT_MODE_TEXT() != null && getData.getPAYMENT_MODE_TEXT().trim().length() > 0) {
                holder.message.setVisibility(View.VISIBLE);
                holder.message.setText(getData.getPAYMENT_MODE_TEXT());
            } else {
                holder.message.setVisibility(View.GONE);
            }

            // The same placeholder covers both loading and a failed load. DiskCacheStrategy.ALL
            // keeps both the source and the resized image on disk.
            Glide.with(context)
                    .load(getData.getPCH_IMG())
                    .placeholder(R.drawable.assets_placeholder)
                    .error(R.drawable.assets_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mWallet_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
