/*
 * Shows PackModel entries as a single-choice list, each row with the pack description, its
 * validity in days and a radio button, and stores the chosen pack in the hosting
 * JunotelPaymentOption fragment's model field. A row tap sets isSelect on the tapped pack, clears
 * it on the rest, and calls notifyDataSetChanged so getView redraws each radio button from those
 * flags. The fragment passed in must be a JunotelPaymentOption, because it is cast in the
 * constructor and on each tap.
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
import com.lorrilix.nexgtv.models.PackModel;
import com.lorrilix.nexgtv.payment.fragment.JunotelPaymentOption;

import java.util.List;

public class JunotelListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context mcontext;
    private List<PackModel> productList;
    private Fragment fragment;

    public JunotelListAdapter(Context context, Fragment fragment, List<PackModel> productList) {
        this.mcontext = context;
        this.fragment = fragment;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the fragment field is set below, not isSelect, so no radio button starts checked
        // unless a pack already has isSelect true; an empty list throws IndexOutOfBoundsException
        // at get(0).
        this.productList = productList;
        // the first pack is the default selection
        ((JunotelPaymentOption) fragment).model = this.productList.get(0);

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
    public PackModel getItem(int position) {
        return productList.get(position);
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

            convertView = inflater.inflate(R.layout.junotel_payment_selection, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.type);
            holder.validity = (TextView) convertView.findViewById(R.id.tv_validity);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_payment);
            holder.lin_payment = convertView.findViewById(R.id.lin_payment);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed, and the row view is returned with whatever it
        // held before, so one bad pack does not stop the list from drawing.
        try {
            PackModel item = productList.get(position);


            // Tag and listener are reset on every bind, so a recycled view reports the position it
            // currently shows.
            holder.lin_payment.setTag(position);
            holder.lin_payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = (int) v.getTag();
                   ((JunotelPaymentOption) fragment).model = productList.get(currentPosition);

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



            // Radio state follows the pack's isSelect flag on each bind, which is how the single
            // checked row appears after notifyDataSetChanged.
            if (item.isSelect) {
                item.isSelect = true;
                holder.radioButton.setChecked(true);
            } else {
                item.isSelect = false;
                holder.radioButton.setChecked(false);

            }
            holder.name.setText(item.PM_DESCRIPTION);

            // For a PM_VALIDITY of "30" this shows "Validity 30days", with no space before "days".
            holder.validity.setText("Validity " + item.PM_VALIDITY + "days");


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView name;
        public TextView validity;
        public RadioButton radioButton;
        public RelativeLayout lin_payment;

    }

}
