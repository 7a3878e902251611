/*
 * Binds a list of voucher models to rows that show the voucher code, its validity date and a brand
 * image. Each row's views are looked up once, when it is inflated, and kept in a ViewHolder stored
 * as the row's tag, so reused rows skip findViewById. The brand image is handed to MyImageLoader
 * with a placeholder drawable.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.AllVoucherModel;
import com.lorrilix.nexgtv.utils.MyImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SelectionVoucherAdapter extends BaseAdapter {
    /**
     * The list is kept as passed, not copied, so getCount and getItem always read the caller's
     * current contents.
     */
    List<AllVoucherModel> result;
    LayoutInflater inflater;
    DisplayImageOptions options;
    Context mContext;

    public SelectionVoucherAdapter(List<AllVoucherModel> result, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.result = result;
        mContext = context;

        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.assets_placeholder).showImageOnFail(R.drawable.assets_placeholder)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public AllVoucherModel getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // convertView is null when there is no scrapped row to reuse; only then is a row inflated
        // and a new holder attached as its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.row_vouchers_selection, parent, false);
            holder.tv_validity = (TextView) convertView.findViewById(R.id.tv_validity);
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.iv_brand = (ImageView) convertView.findViewById(R.id.iv_brand);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // A recycled row still shows its previous voucher, so the code, date and image below must
        // all be set on every call.
        final AllVoucherModel content = getItem(position);


        holder.tv_code.setText(content.voucher_code);

        holder.tv_validity.setText(content.validity_date);

        // An OutOfMemoryError from the image load is caught and a garbage collection is requested,
        // so getView still returns the row instead of passing the error up.
        try {
            new MyImageLoader(content.voucher_image, holder.iv_brand, R.drawable.assets_placeholder, null);
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        return convertView;
    }

    public static class ViewHolder {
        private TextView tv_validity, tv_code;
        private ImageView iv_brand;
    }
}
