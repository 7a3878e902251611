/*
 * Supplies a grid of PackModel rows showing price, description and validity, with a radio button
 * and a background that mark one selected row. The selected index is held in selectedPos, starting
 * at -1 so no row is marked. Tapping a row stores its index, reports that PackModel to the
 * SelectPackFragment through getIndex, and calls notifyDataSetChanged so every visible row redraws
 * its checked state and background from selectedPos.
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
import com.lorrilix.nexgtv.models.GroupModel;
import com.lorrilix.nexgtv.models.PackModel;
import com.lorrilix.nexgtv.payment.fragment.SelectPackFragment;
import com.lorrilix.nexgtv.utils.AppUtils;

import java.util.List;

public class GroupPackGridAdapter extends BaseAdapter {

    public int mGroupSelected = -1;
    List<PackModel> packResponseModel;
    List<GroupModel> groupPack;
    int adapterPosition;
    private Context context;
    private SelectPackFragment fragment;
    /**
     * Index of the highlighted row, or -1 while nothing has been chosen.
     */
    int selectedPos = -1;

    public GroupPackGridAdapter(Context context, SelectPackFragment pFragment, List<PackModel> packResponseModel) {
        this.context = context;
        this.fragment = pFragment;
        this.packResponseModel = packResponseModel;
        this.groupPack = groupPack;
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
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder mHolder;
        if (view == null) {
            mHolder = new ViewHolder();
            view = inflater.inflate(R.layout.payment_grid_row,
                    null);

            mHolder.tv_pack_validity = view.findViewById(R.id.tv_pack_validity);
            mHolder.tv_pack_price = view.findViewById(R.id.tv_pack_price);
            mHolder.tv_pack_name = view.findViewById(R.id.tv_pack_name);
            mHolder.ll_row_parent = view.findViewById(R.id.ll_row_parent);
            mHolder.radioButton = view.findViewById(R.id.rb_pack_radio);

            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        final PackModel rowItem = getItem(position);
        mHolder.ll_row_parent.setVisibility(View.VISIBLE);
        mHolder.tv_pack_price.setText(rowItem.PM_PRICE);
        // CR LF pairs are removed before trimming, so "Gold\r\nPack " is shown as "GoldPack".
        String packDescription = rowItem.PM_DESCRIPTION.replaceAll("\r\n", "").trim();
        mHolder.tv_pack_name.setText(packDescription);
        // PM_VALIDITY must be an integer string, or Integer.parseInt throws NumberFormatException
        // (for example on "30 days"); for "30" the text is "30 " followed by what
        // AppUtils.getPackValidityDays returns for 30.
        mHolder.tv_pack_validity.setText(rowItem.PM_VALIDITY + " " + AppUtils.getPackValidityDays(Integer.parseInt(rowItem.PM_VALIDITY)));
        // The position rides on the radio button's tag so the row click below reads the index of
        // the row this view is bound to now.
        mHolder.radioButton.setTag(position);

        if (position==selectedPos){
            mHolder.radioButton.setChecked(true);
        }else {
            mHolder.radioButton.setChecked(false);
        }
        if (position == selectedPos) {
            mHolder.ll_row_parent.setBackgroundResource(R.drawable.rounded_package_selected);

        } else {
            mHolder.ll_row_parent.setBackgroundResource(R.drawable.rounded_white_bottom_corners_pack);
        }
        // A new listener replaces the old one on every bind, so the captured position and holder
        // belong to the row currently shown in this view.
        mHolder.ll_row_parent.setOnClickListener(view1 -> {
            selectedPos = (int) mHolder.radioButton.getTag();
            fragment.getIndex(packResponseModel.get(position));
            notifyDataSetChanged();

        });


        return view;
    }

    public static class ViewHolder {
        public LinearLayout ll_row_parent;
        public TextView tv_pack_validity;
        public TextView tv_pack_price;
        public TextView tv_pack_name;
        public RadioButton radioButton;
    }

}
