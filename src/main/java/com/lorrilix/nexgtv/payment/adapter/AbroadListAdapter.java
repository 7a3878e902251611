/*
 * Shows a single-choice list of Product entries, each row a title, an optional description and a
 * radio button, and writes the chosen product into the hosting AbroadPaymentOption fragment's
 * selectPayment field. The selection lives in each Product's isSelect flag: the constructor marks
 * the first product, a row tap clears every flag but the tapped one, and notifyDataSetChanged
 * makes getView redraw each radio button from those flags. The fragment passed in must be an
 * AbroadPaymentOption, because it is cast on construction and on every tap.
 */
package com.lorrilix.nexgtv.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.Product;
import com.lorrilix.nexgtv.payment.fragment.AbroadPaymentOption;

import java.util.ArrayList;

public class AbroadListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context mcontext;
    private ArrayList<Product> productList;
    private Fragment fragment;

    public AbroadListAdapter(Context context, Fragment fragment, ArrayList<Product> productList) {
        this.mcontext = context;
        this.fragment = fragment;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.productList = productList;

        // Preselects the first product, so the list needs at least one entry; get(0) on an empty
        // list throws IndexOutOfBoundsException before the adapter can be used.
        productList.get(0).isSelect = true;
        ((AbroadPaymentOption) fragment).selectPayment = this.productList.get(0);
    }

    @Override
    public int getCount() {
        if (productList != null) {
            return productList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Product, so the row's product is not
        // reachable through this method.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.goole_payment_selection, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.type);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_payment);
            holder.lin_payment = convertView.findViewById(R.id.lin_payment);
            holder.lin_payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the row's current position is kept in the tag, since recycled rows keep this listener
                    int currentPosition = (int) v.getTag();
                    ((AbroadPaymentOption) fragment).selectPayment = productList.get(currentPosition);

                    // Clears isSelect on every product except the tapped one, leaving at most one
                    // flag true; the radio states on screen come from the redraw that
                    // notifyDataSetChanged triggers, which reads these flags.
                    for (int i = 0; i < productList.size(); i++) {
                        if (i == currentPosition) {
                            productList.get(i).isSelect = true;
                            holder.radioButton.setChecked(true);
                        } else {
                            productList.get(i).isSelect = false;
                            holder.radioButton.setChecked(false);
                        }
                    }

                    notifyDataSetChanged();

                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.lin_payment.setTag(position);
        Product item = productList.get(position);

        // Restores the radio button from the product's flag on each bind; without this a recycled
        // view would keep the checked state of the row it showed before.
        if (productList.get(position).isSelect) {
            item.isSelect = true;
            holder.radioButton.setChecked(true);
        } else {
            item.isSelect = false;
            holder.radioButton.setChecked(false);

        }


        // The description view is hidden when the description is null, empty or only whitespace;
        // for example "  " trims to length 0 and gives GONE.
        if (item.getDescription() != null && item.getDescription().toString().trim().length() > 0) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(item.getDescription());
        } else {
            holder.description.setVisibility(View.GONE);
        }


        holder.name.setText(item.getTitle());

        return convertView;
    }

    public static class ViewHolder {
        public TextView description;
        public TextView name;
        public RadioButton radioButton;
        public RelativeLayout lin_payment;

    }


}
