/*
 * Binds a list of voucher models to selectable rows, each showing brand name, deal summary, an
 * image and an underlined "Know More" link that opens the brand detail screen. One counter, shared
 * by all rows and seeded with the used count, caps how many vouchers may be ticked. Each tick or
 * untick flips the model's isSelect flag and reports the voucher id through the listener. A tick
 * past the cap asks the listener to show a message instead. Row views are recycled through a
 * ViewHolder stored in the view tag.
 */
package com.lorrilix.nexgtv.myvouchers;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.BrandDetailActivity;
import com.lorrilix.nexgtv.models.AllVoucherModel;
import com.lorrilix.nexgtv.utils.MyImageLoader;

import java.util.List;

public class AllVoucherAdapter extends BaseAdapter {
    List<AllVoucherModel> result;
    Context activity;
    LayoutInflater inflater;
    private VoucherListClickListener clickListener;
    /**
     * Number of vouchers counted against the limit; starts at the used count passed in, rises on
     * each accepted tick and falls on each untick.
     */
    private int selected = 0;
    /**
     * Upper bound for selected; with maxSelect 3 and 1 used, two more ticks are accepted before
     * the listener's message callback fires.
     */
    private int maxSelect = 0;


    public AllVoucherAdapter(List<AllVoucherModel> result, Context main, VoucherListClickListener clickListener,int maxSelect, int usedVouchers) {
        this.activity = main;
        this.inflater = (LayoutInflater) LayoutInflater.from(activity);
        this.result = result;
        this.clickListener=clickListener;
        this.maxSelect=maxSelect;
        this.selected=usedVouchers;

    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public AllVoucherModel getItem(int i) {
        return result.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup root) {
        ViewHolder holder;
        // Inflation, view lookups and the underlined label happen only for a new row; a recycled
        // row reuses the holder kept in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_vouchers, root, false);

            holder.tv_more = (TextView) view.findViewById(R.id.tv_more);
            holder.tv_brand = (TextView) view.findViewById(R.id.tv_brand);
            holder.tv_offer = (TextView) view.findViewById(R.id.tv_offer);
            holder.chkSelected = (CheckBox) view.findViewById(R.id.chkSelected);
            holder.iv_brand = (ImageView) view.findViewById(R.id.iv_brand);
            holder.row = (RelativeLayout) view.findViewById(R.id.row);

            SpannableString content = new SpannableString("Know More");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            holder.tv_more.setText(content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final AllVoucherModel model = getItem(position);

        // The position is stored on the checkbox because recycled rows are rebound to other
        // positions; the click handler reads it back from the tag.
        holder.chkSelected.setTag(position);
        final ViewHolder finalHolder = holder;
        holder.chkSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int position = (Integer) view.getTag();

                // A tick on an unselected voucher is accepted only while under the cap, otherwise
                // the box is forced back unchecked; unticking decrements the counter and reports
                // the same id again, so the listener receives the id once per toggle.
                if (!result.get(position).isSelect) {

                    if (selected < maxSelect) {

                        finalHolder.chkSelected.setChecked(true);
                        result.get(position).isSelect = true;
                        selected++;
                        clickListener.onIdsClick(result.get(position)._id.$id);
                    } else {
                        finalHolder.chkSelected.setChecked(false);
                        result.get(position).isSelect = false;
                        clickListener.onMessageShowClick();
                    }

                } else {
                    --selected;
                    finalHolder.chkSelected.setChecked(false);
                    result.get(position).isSelect = false;
                    clickListener.onIdsClick(result.get(position)._id.$id);
                }

            }
        });
        // Restores the checkbox from the model flag, since a recycled row may still show the
        // previous item's state.
        if (result.get(position).isSelect) {
            holder.chkSelected.setChecked(true);
            result.get(position).isSelect = true;
        } else {
            holder.chkSelected.setChecked(false);
            result.get(position).isSelect = false;
        }
        holder.tv_brand.setText(model.brand_name);
        holder.tv_offer.setText(model.deal_summary);

        // An OutOfMemoryError while starting the image load is caught and a garbage collection
        // requested, so binding of the row continues.
        try {
            new MyImageLoader(model.voucher_image, holder.iv_brand, R.drawable.assets_placeholder, null);
        } catch (OutOfMemoryError exception) {
            System.gc();

        }
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, BrandDetailActivity.class);
                // The brand detail screen receives the voucher id under "id" and the brand name
                // under "name".
                i.putExtra("id",model._id.$id);
                i.putExtra("name",model.brand_name);
                activity.startActivity(i);

            }
        });
        return view;
    }


    public static class ViewHolder {
        private TextView tv_brand, tv_offer, tv_more;
        private CheckBox chkSelected;
        private ImageView iv_brand;
        private RelativeLayout row;


    }
}
