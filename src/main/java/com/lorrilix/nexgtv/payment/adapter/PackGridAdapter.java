/*
 * Shows a grid of packs from PackResponseModel.result with one extra rule: position 0 is always an
 * "Activation Code" tile, and later positions map onto productArrayList shifted down by one.
 * getView reuses rows through a ViewHolder and tags the clickable area with the position. The
 * click listener, attached once for each inflated row, reads that tag. Tapping tile 0 asks the
 * hosting SelectPackActivity to switch to fragment 1. Tapping any other tile stores the matching
 * Product in the fragment's selectPayment and redraws the grid so that tile takes the selected
 * style.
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

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.PackModel;
import com.lorrilix.nexgtv.models.PackResponseModel;
import com.lorrilix.nexgtv.models.Product;
import com.lorrilix.nexgtv.payment.SelectPackActivity;
import com.lorrilix.nexgtv.payment.fragment.SelectPackFragment;

import java.util.ArrayList;

public class PackGridAdapter extends BaseAdapter {

    /**
     * Last tapped grid position, or -1 before any tap. A value of 0 is stored too, but the
     * activation tile's branch in getView ignores it, so no pack tile is highlighted then.
     */
    public int mSelected = -1;
    PackResponseModel packResponseModel;
    /**
     * Indexed from grid position minus one, because grid position 0 has no Product.
     */
    ArrayList<Product> productArrayList;
    private Context context;
    private SelectPackFragment fragment;

    public PackGridAdapter(Context context, SelectPackFragment fragment, PackResponseModel packResponseModel, ArrayList<Product> productArrayList) {
        this.context = context;
        this.fragment = fragment;
        this.productArrayList = productArrayList;
        this.packResponseModel = packResponseModel;
    }

    @Override
    public int getCount() {
        // The count comes from result alone, so result's first entry occupies the activation
        // tile's slot.
        return packResponseModel.result.size();
    }

    @Override
    public PackModel getItem(int position) {
        return packResponseModel.result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        LayoutInflater mInflater = LayoutInflater.from(context);
        if (convertView == null) {
            holder = new ViewHolder();
            // Is first time run
            convertView = mInflater.inflate(R.layout.payment_grid_row, null);
            holder.tv_pack_validity = (TextView) convertView.findViewById(R.id.tv_pack_validity);
            holder.tv_pack_days = (TextView) convertView.findViewById(R.id.tv_pack_days);
            holder.tv_pack_price = (TextView) convertView.findViewById(R.id.tv_pack_price);
            holder.rl_pack_name = (RelativeLayout) convertView.findViewById(R.id.rl_pack_name);
            // The listener is attached only when a row is first inflated. It still works for
            // reused rows because it reads the position from the tag at click time, not from a
            // captured variable.
            holder.rl_pack_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected = (int) v.getTag();
                    // The first tile opens the activation code screen
                    if (mSelected == 0) {
                        ((SelectPackActivity) context).switchFragment(1);
                    } else {
                        // For example, tapping grid position 3 selects productArrayList.get(2).
                        fragment.selectPayment = productArrayList.get(mSelected - 1);

                    }
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This must run on every bind, since the listener above was created for whatever item
        // first used this row.
        holder.rl_pack_name.setTag(position);
        // Populate the text
        PackModel model = getItem(position);
        // At position 0, model is fetched but not used. The tile's text, size and colours are
        // fixed, and the days label is hidden.
        if (position == 0) {
            holder.tv_pack_price.setLines(2);
            holder.tv_pack_days.setVisibility(View.GONE);
            holder.tv_pack_price.setText("Activation Code");
            holder.tv_pack_price.setTextSize(context.getResources().getDimension(R.dimen.activation_code_text_size));
            holder.tv_pack_price.setTextColor(Color.parseColor("#666666"));
            holder.tv_pack_price.setBackgroundColor(Color.parseColor("#f7f7f7"));
            holder.rl_pack_name.setBackground(context.getResources().getDrawable(R.drawable.rounded_activation_solid));
        } else {
            // The line count and visibility are reset explicitly because this row may previously
            // have been the two-line activation tile with a hidden days label.
            holder.tv_pack_price.setSingleLine();
            holder.tv_pack_price.setLines(1);
            holder.tv_pack_days.setVisibility(View.VISIBLE);
            holder.tv_pack_validity.setVisibility(View.VISIBLE);
            holder.tv_pack_price.setText(model.PM_PRICE);
            holder.tv_pack_validity.setText(model.PM_VALIDITY);

            // The selected style applies only when mSelected equals this position, so after tile 0
            // is tapped every pack tile falls back to the unselected look.
            if (mSelected == position) {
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
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_pack_validity;
        public TextView tv_pack_price;
        public TextView tv_pack_days;
        public RelativeLayout rl_pack_name;
    }
}
