/*
 * Lists Product entries as rows with a radio button, one of which can be chosen. getView fills
 * each reused row with the product's price and title. It then checks and highlights the row only
 * when its position equals selectedPos. Tapping a row updates selectedPos, passes that Product to
 * the fragment's getIndex with true, and redraws the list so exactly one row shows as checked.
 */
package com.lorrilix.nexgtv.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.Product;
import com.lorrilix.nexgtv.payment.fragment.GooglePaymentOption;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {

    Context mcontext;
    LayoutInflater inflater;
    /**
     * Position of the checked row. It starts at -1, so no row appears checked even though the
     * constructor has already set the fragment's selectPayment to the first product.
     */
    int selectedPos = -1;
    private ArrayList<Product> productList;
    private GooglePaymentOption fragment;


    public ProductListAdapter(Context mcontext, GooglePaymentOption fragment, ArrayList<Product> productList) {
        this.mcontext = mcontext;
        this.fragment = fragment;
        inflater = (LayoutInflater) this.mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.productList = productList;
        // Reading element 0 means the constructor needs a non-null, non-empty list.
        fragment.selectPayment = productList.get(0);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows instead of being dereferenced.
        if (productList != null) {
            return productList.size();
        }
        return 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than a Product. Product data is read from productList
        // inside getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        LayoutInflater mInflater = LayoutInflater.from(mcontext);
        if (convertView == null) {
            holder = new ViewHolder();
            // Is first time run
            convertView = mInflater.inflate(R.layout.payment_grid_row, null);
            holder.tv_pack_validity = (TextView) convertView.findViewById(R.id.tv_pack_validity);
            holder.tv_pack_price = (TextView) convertView.findViewById(R.id.tv_pack_price);
            holder.ll_row_parent = (LinearLayout) convertView.findViewById(R.id.ll_row_parent);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_pack_radio);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Product item = productList.get(position);

        holder.ll_row_parent.setVisibility(View.VISIBLE);
        holder.tv_pack_price.setText(item.getPrice());
        holder.tv_pack_validity.setText(item.getTitle());

        holder.radioButton.setTag(position);
        holder.radioButton.setTag(position);
        // The checked state is set on every bind, so a reused row cannot keep the previous item's
        // check mark.
        holder.radioButton.setChecked(position == selectedPos);

        if (position == selectedPos) {
            holder.ll_row_parent.setBackgroundResource(R.drawable.rounded_package_selected);
        } else {
            holder.ll_row_parent.setBackgroundResource(R.drawable.rounded_white_bottom_corners_pack);
        }

        // A new listener is attached on each bind and captures this bind's holder and position.
        // The radio button's tag read inside it was set to the same position a few lines above.
        holder.ll_row_parent.setOnClickListener(v -> {
            selectedPos = (int) holder.radioButton.getTag();
            fragment.getIndex(productList.get(position), true);
            notifyDataSetChanged();
        });
        return convertView;
    }

    public static class ViewHolder {
        public LinearLayout ll_row_parent;
        public TextView tv_pack_price;
        public TextView tv_pack_validity;
        public TextView tv_pack_days;
        public RadioButton radioButton;
    }

}
