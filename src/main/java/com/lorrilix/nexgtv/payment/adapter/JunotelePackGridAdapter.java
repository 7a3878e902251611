/*
 * Shows a list of PackModel entries as selectable pack tiles and passes a tapped pack to its
 * fragment. getView inflates or reuses a row, tags its clickable area with the row position, and
 * paints it in a selected or unselected style depending on mGroupSelected. When a tile is tapped,
 * the handler records that position, stores the matching PackModel in the fragment's model field
 * and redraws the grid. It then calls the fragment's notifyPackGridAdapter and
 * hitGetPackPurchaseURL, in that order.
 */
package com.lorrilix.nexgtv.payment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.PackModel;
import com.lorrilix.nexgtv.payment.fragment.JunotelPaymentOption;

import java.util.List;

public class JunotelePackGridAdapter extends BaseAdapter {

    /**
     * Position of the highlighted tile in packResponseModel. It starts at -1, which matches no
     * row, so nothing is highlighted until the first tap.
     */
    public int mGroupSelected = -1;
    /**
     * Held as the reference passed to the constructor, so getCount and getItem read the caller's
     * list directly.
     */
    List<PackModel> packResponseModel;
    private Context context;
    private Fragment fragment;

    public JunotelePackGridAdapter(Context context, Fragment fragment, List<PackModel> packResponseModel) {
        this.context = context;
        this.fragment = fragment;
        this.packResponseModel = packResponseModel;
    }

    @Override
    public int getCount() {
        return packResponseModel.size();
    }

    @Override
    public PackModel getItem(int position) {
        return packResponseModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        LayoutInflater mInflater = LayoutInflater.from(context);
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // child views are cached in a ViewHolder kept as the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Is first time run
            convertView = mInflater.inflate(R.layout.junotele_grid_row, null);
            holder.tv_pack_validity = (TextView) convertView.findViewById(R.id.tv_pack_validity);
            holder.tv_pack_days = (TextView) convertView.findViewById(R.id.tv_pack_days);
            holder.tv_pack_price = (TextView) convertView.findViewById(R.id.tv_pack_price);
            holder.rl_pack_name = (RelativeLayout) convertView.findViewById(R.id.rl_pack_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is refreshed on every bind because a reused row may still carry the position of the
        // item it showed before.
        holder.rl_pack_name.setTag(position);
        holder.rl_pack_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tag set during binding holds the row's position, so this also indexes
                // packResponseModel.
                mGroupSelected = (int) view.getTag();

                if (fragment instanceof JunotelPaymentOption) {

                    ((JunotelPaymentOption) fragment).model = packResponseModel.get(mGroupSelected);
                }
                // The fragment's model is assigned before these calls, so hitGetPackPurchaseURL
                // runs after the tapped pack has been stored.
                notifyDataSetChanged();
                ((JunotelPaymentOption) fragment).notifyPackGridAdapter();
                ((JunotelPaymentOption) fragment).hitGetPackPurchaseURL();
            }
        });
        // Populate the text
        PackModel model = getItem(position);
        // For example, CURRENCY "USD" and PM_PRICE "5" give the label "USD 5".
        String price = model.CURRENCY + " " + model.PM_PRICE;
        holder.tv_pack_price.setText(price);
        holder.tv_pack_validity.setText(model.PM_VALIDITY);
        // Both branches set every background and text colour, so a reused row never keeps the
        // style of the item it showed before.
        if (mGroupSelected == position) {
            holder.rl_pack_name.setBackground(context.getResources().getDrawable(R.drawable.rounded_upper_corners_pack));
            holder.tv_pack_days.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_pack_validity.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_pack_price.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_pack_price.setBackground(context.getResources().getDrawable(R.drawable.rounded_bottom_corners_pack));
        } else {
            holder.rl_pack_name.setBackground(context.getResources().getDrawable(R.drawable.rounded_white_upper_corners_pack));
            holder.tv_pack_days.setTextColor(Color.parseColor("#673bb7"));
            holder.tv_pack_validity.setTextColor(Color.parseColor("#673bb7"));
            holder.tv_pack_price.setTextColor(Color.parseColor("#666666"));
            holder.tv_pack_price.setBackground(context.getResources().getDrawable(R.drawable.rounded_grey_bottom_corners_pack));
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that reused rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView tv_pack_validity;
        public TextView tv_pack_price;
        public TextView tv_pack_days;
        public RelativeLayout rl_pack_name;
    }
}
