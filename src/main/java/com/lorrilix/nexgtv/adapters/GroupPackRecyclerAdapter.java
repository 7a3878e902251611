/*
 * Adapter for a RecyclerView of PackModel entries, inflating one payment_grid_row per entry with a
 * holder that finds the pack validity and price text views. The item count is the size of the list
 * passed in, which is kept by reference, so changes to it show only after the adapter is notified.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.PackModel;
import com.lorrilix.nexgtv.payment.fragment.SelectPackFragment;

import java.util.List;

public class GroupPackRecyclerAdapter extends RecyclerView.Adapter<GroupPackRecyclerAdapter.MyViewHolder>
{

    List<PackModel> packResponseModel;
    private Context context;
    private LayoutInflater inflater;
    SelectPackFragment mFragment;
    public int mGroupSelected=-1;

    public GroupPackRecyclerAdapter(Context context,SelectPackFragment mFragment, List<PackModel> packResponseModel) {
        this.context = context;
        this.packResponseModel = packResponseModel;
        this.mFragment = mFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_grid_row, null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
try {
    PackModel response = packResponseModel.get(position);




}catch(Exception |OutOfMemoryError e){
    e.printStackTrace();
}
    }

    @Override
    public int getItemCount() {
        return packResponseModel.size();
    }
    /**
     * Looks up the validity and price text views once per inflated row so later binds can reuse
     * them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_pack_validity,tv_pack_price;

        public MyViewHolder(View view) {
            super(view);
            tv_pack_validity=view.findViewById(R.id.tv_pack_validity);
            tv_pack_price=view.findViewById(R.id.tv_pack_price);
        }
    }
}
