/*
 * Binds each entry of a SubscriptionResponseModel's result list into a recycled row showing the
 * pack name, the purchase channel, a status sentence and an optional cancel link. getView reuses a
 * ViewHolder kept in the row tag. It then picks one of four message builders from the renewal
 * flag, the customer status and whether the purchase mode mentions "voucher". It shows the cancel
 * link only for status "A" with renewal "Y". Tapping the link opens UnSubscriptionActivity for
 * ios, amazon or google packs and otherwise hands the model to the hosting MySubscriptionActivity.
 * The two static helpers parse and reformat "yyyy-MM-dd HH:mm:ss" strings apart from the row
 * logic.
 */
package com.lorrilix.nexgtv.subscription;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.SubscribeModel;
import com.lorrilix.nexgtv.models.SubscriptionResponseModel;
import com.lorrilix.nexgtv.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SubscriptionAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context mContext;
    /**
     * Rows are read straight from model.result on every count and item lookup; the list is held by
     * reference and not copied.
     */
    SubscriptionResponseModel model;

    /**
     * The context is also used to start activities and, for store-independent packs, is cast to
     * MySubscriptionActivity on tap, so it must be that activity.
     */
    public SubscriptionAdapter(Context context, SubscriptionResponseModel arr) {
        inflater = LayoutInflater.from(context);
        model = arr;
        mContext = context;
    }

    @Override
    public int getCount() {
        return model.result.size();
    }

    @Override
    public SubscribeModel getItem(int position) {
        return model.result.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the result list changes order or
        // size.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final ViewHolder holder;

        // Inflate only when there is no recycled row; the holder is stored as the tag so a
        // recycled row recovers its four TextViews without another findViewById.
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.row_my_subscribe_new, parent, false);

            holder.tv_pack_name = (TextView) v.findViewById(R.id.tv_pack_name);
            holder.tv_subscribe = (TextView) v.findViewById(R.id.tv_subscribe);
            holder.tv_unsubscribe = (TextView) v.findViewById(R.id.tv_unsubscribe);
            holder.tv_purchase_meduim = (TextView) v.findViewById(R.id.tv_purchase_meduim);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Any exception while binding, such as a null renewal flag, status or purchase mode, is
        // caught here and the row is still returned as far as it was filled.
        try {
            //where to hide/show cancel button and message that when the scription will ends
            holder.tv_pack_name.setTag(position);

            //getting the subscribe model on perticular position
            final SubscribeModel subscribeModel = getItem(position);
            if (subscribeModel != null) {
                holder.tv_pack_name.setText(subscribeModel.packDescription);
                holder.tv_purchase_meduim.setText("Purchased through " + subscribeModel.pch_pur_mode_desc);

                // Recurring packs show either an active message (needs expiryDate and status "A")
                // or a cancellation message (needs cancelTime and status "D"); non-recurring packs
                // always get a voucher or rental message.
                if (subscribeModel.renewalYesNo.equalsIgnoreCase("Y")) {

                    //due to reacurring
                    if (subscribeModel.expiryDate != null && subscribeModel.customerStatus.equalsIgnoreCase("A")) {

                        // The mode is lowercased first, so "Gift Voucher" and "VOUCHER" both match
                        // and get the price-free voucher text.
                        if (subscribeModel.pch_pur_mode_desc.toLowerCase().contains("voucher")) {
                            holder.tv_subscribe.setText(getMessageForVoucher(subscribeModel.packDescription, subscribeModel.purchaseTime, subscribeModel.expiryDate));
                        } else {
                            holder.tv_subscribe.setText(getMessageForPremiumPack(subscribeModel.packDescription, subscribeModel.purchaseTime, subscribeModel.expiryDate, subscribeModel.packPrice, subscribeModel.currency));
                        }
                    } else if (subscribeModel.cancelTime != null && subscribeModel.customerStatus.equalsIgnoreCase("D")) {
                        /*due to recurring and user has cancelled*/
                        holder.tv_subscribe.setText((getMessageForCancellation(subscribeModel.cancelTime, subscribeModel.expiryDate)));
                    }

                } else {
                    /*due to non-recurring*/
                    if (subscribeModel.pch_pur_mode_desc.toLowerCase().contains("voucher")) {
                        holder.tv_subscribe.setText(getMessageForVoucher(subscribeModel.packDescription, subscribeModel.purchaseTime, subscribeModel.expiryDate));
                    } else {
                        holder.tv_subscribe.setText(getMessageForRentalPack(subscribeModel.packDescription, subscribeModel.purchaseTime, subscribeModel.expiryDate, subscribeModel.packPrice, subscribeModel.currency));
                    }
                }

                // Visibility is set on every path because the row may be recycled from a position
                // whose cancel link was visible.
                if (subscribeModel.customerStatus.equalsIgnoreCase("A")) {
                    if (subscribeModel.renewalYesNo.equalsIgnoreCase("Y")) {
                        holder.tv_unsubscribe.setVisibility(View.VISIBLE);
                        holder.tv_unsubscribe.setText("Cancel Subscription");
                        holder.tv_unsubscribe.setTextColor(mContext.getResources().getColor(R.color.color_text_profile_blue));
                    }else {
                        holder.tv_unsubscribe.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_unsubscribe.setVisibility(View.GONE);
                }

                // A new listener is set on each bind so it captures this position's subscribeModel
                // rather than one from an earlier use of the recycled row.
                holder.tv_unsubscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Matching ignores case; a pack_type of "ios", "amazon" or "google" goes
                        // to the store instruction screen, and anything else asks the hosting
                        // activity to confirm cancellation.
                        if (subscribeModel.pack_type.toLowerCase().equalsIgnoreCase("ios") || subscribeModel.pack_type.toLowerCase().equalsIgnoreCase("amazon") || subscribeModel.pack_type.toLowerCase().equalsIgnoreCase("google")) {
                            openUnsubscriptionActivity(subscribeModel.pack_type);
                        } else {
                            ((MySubscriptionActivity) mContext).askOnUnSubscribe(subscribeModel);
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private String getMessageForRentalPack(String packDescription, String purchaseTime, String expiryDate,
                                           String packPrice, String currency) {
        // Example: "Gold", "INR", "199" gives "You have purchased Gold of INR 199 on … and it is
        // valid till …."; both dates go through AppUtils.getDateTimeInWordFormat.
        return "You have purchased " + packDescription + " of " + currency + " " + packPrice + " on " + AppUtils.getDateTimeInWordFormat(purchaseTime)
                + " and it is valid till " + AppUtils.getDateTimeInWordFormat(expiryDate) + ".";
    }

    private String getMessageForPremiumPack(String packDescription, String purchaseTime, String expiryDate,
                                      String packPrice, String currency) {
        // Same sentence as the rental text but ends with the next billing date, since the expiry
        // date of a recurring pack is when it renews.
        return "You have purchased " + packDescription + " of " + currency + " " + packPrice + " on " + AppUtils.getDateTimeInWordFormat(purchaseTime)
                + " and your next billing is due on " + AppUtils.getDateTimeInWordFormat(expiryDate) + ".";
    }

    private String getMessageForVoucher(String packDescription, String purchaseTime, String expiryDate) {
        // Voucher purchases omit currency and price.
        return "You have purchased " + packDescription + " on " + AppUtils.getDateTimeInWordFormat(purchaseTime)
                + " and it is valid till " + AppUtils.getDateTimeInWordFormat(expiryDate) + ".";
    }

    private String getMessageForCancellation(String cancelTime, String expiryDate) {
        // The cancellation time and expiry date are both shown, so the user sees that access lasts
        // past the cancellation.
        return "You cancelled subscription on " + AppUtils.getDateTimeInWordFormat(cancelTime)
                + " and the pack is valid till " + AppUtils.getDateTimeInWordFormat(expiryDate) + ".";
    }

    public static class ViewHolder {

        TextView tv_pack_name, tv_subscribe, tv_unsubscribe, tv_purchase_meduim;

    }

    /**
     * Returns 0 when parsing fails, because the exception is swallowed and the initial value is
     * kept; parsing uses the device's default time zone and locale.
     */
    public static long getDateInMiliseconds(String eventDate, String dateFormat) {
        long actualTimeInMilli = 0;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
            actualTimeInMilli = simpleDateFormat.parse(eventDate).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return actualTimeInMilli;
    }

    /**
     * The input must match "yyyy-MM-dd HH:mm:ss"; unparsable input is formatted as time 0 instead
     * of raising an error.
     */
    public static String getDateTimeInGivenFormat(String eventDate, String resultFormat) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getDateInMiliseconds(eventDate, "yyyy-MM-dd HH:mm:ss"));
        String capturedDateTime = new SimpleDateFormat(resultFormat).format(c.getTime());

        return capturedDateTime;
    }

    private void openUnsubscriptionActivity(String action) {
        Intent unsubscriptionIntent = new Intent(mContext, UnSubscriptionActivity.class);
        // The raw pack_type, for example "google", is sent as the "ACTION" extra that
        // UnSubscriptionActivity reads to choose its steps.
        unsubscriptionIntent.putExtra("ACTION", action);
        mContext.startActivity(unsubscriptionIntent);
    }
}
