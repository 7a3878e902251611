/*
 * Binds the fixed array of menu rows to a RecyclerView and turns each tap into navigation. Each
 * row shows its title and icon. The click handler compares the title, ignoring case, against a set
 * of known labels and starts the matching activity from the context given to the constructor. The
 * Logout row starts nothing itself; it calls back through MyOnClick, leaving the confirmation and
 * request to the owner of the list. A title that matches none of the labels leaves its row without
 * any action.
 */
package com.lorrilix.nexgtv.more_tab;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.AboutUsActivity;
import com.lorrilix.nexgtv.activities.ActivationCodeActivity;
import com.lorrilix.nexgtv.activities.FAQActivity;
import com.lorrilix.nexgtv.activities.HelpActivity;
import com.lorrilix.nexgtv.activities.MyPlayListActivity;
import com.lorrilix.nexgtv.activities.PrivacyPolicy;
import com.lorrilix.nexgtv.activities.TermsnConditions;
import com.lorrilix.nexgtv.more_tab.profile.MyProfileNewActivity;
import com.lorrilix.nexgtv.myvouchers.MyVoucherActivity;
import com.lorrilix.nexgtv.subscription.MySubscriptionActivity;

public class MoreListAdapter extends RecyclerView.Adapter<MoreListAdapter.ViewHolder> {
    private MoreListDataModel[] listdata;
    private Context context;
    private MyOnClick myOnClick;

    /**
     * The context is used to start activities; MoreFragment passes its host activity.
     */
    public MoreListAdapter(MoreListDataModel[] listdata, Context context,MyOnClick myOnClick) {
        this.listdata = listdata;
        this.context = context;
        this.myOnClick = myOnClick;

    }

    @NonNull
    @Override
    public MoreListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        final View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_list_row, parent, false);
        return new MoreListAdapter.ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Captured as final so the click listener set below reads the item bound at this position.
        final MoreListDataModel myListData = listdata[position];
        holder.textView.setText(listdata[position].getTitle());
        holder.imageView.setImageResource(listdata[position].getImgId());
        // A new listener replaces the previous one each time the holder is rebound, so recycled
        // rows never keep a stale destination.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Matching ignores case, so the row titled "My Watchlist" hits the "My WatchList"
                // branch below.
                if (myListData.getTitle().equalsIgnoreCase("My Subscriptions")) {

                    Intent intent = new Intent(context, MySubscriptionActivity.class);
                    context.startActivity(intent);

                } else if (myListData.getTitle().equalsIgnoreCase("My WatchList")) {

                    Intent intent = new Intent(context, MyPlayListActivity.class);
                    context.startActivity(intent);

                } else if (myListData.getTitle().equalsIgnoreCase("My Vouchers")) {

                    Intent intent = new Intent(context, MyVoucherActivity.class);
                    context.startActivity(intent);

                } else if (myListData.getTitle().equalsIgnoreCase("My Profile")) {

                    Intent intent = new Intent(context, MyProfileNewActivity.class);
                    context.startActivity(intent);

                }
                else if (myListData.getTitle().equalsIgnoreCase("App Settings")) {

                    Intent intent = new Intent(context, AppSettingsActivity.class);
                    // Adds a FROMACTIVITY extra naming MoreFragment as the caller.
                    intent.putExtra("FROMACTIVITY", "MoreFragment");
                    context.startActivity(intent);

                } else if (myListData.getTitle().equalsIgnoreCase("Activation Code")) {

                    Intent intent = new Intent(context, ActivationCodeActivity.class);
                    context.startActivity(intent);

                } else if (myListData.getTitle().equalsIgnoreCase("Terms & Conditions")) {

                    Intent intent = new Intent(context, TermsnConditions.class);
                    context.startActivity(intent);

                } else if (myListData.getTitle().equalsIgnoreCase("Privacy Policy")) {

                    Intent intent = new Intent(context, PrivacyPolicy.class);
                    context.startActivity(intent);

                } else if (myListData.getTitle().equalsIgnoreCase("About")) {

                    Intent intent = new Intent(context, AboutUsActivity.class);
                    context.startActivity(intent);

                } else if (myListData.getTitle().equalsIgnoreCase("FAQ's")) {

                    Intent intent = new Intent(context, FAQActivity.class);
                    context.startActivity(intent);

                } else if (myListData.getTitle().equalsIgnoreCase("Help")) {

                    Intent intent = new Intent(context, HelpActivity.class);
                    context.startActivity(intent);

                } else if (myListData.getTitle().equalsIgnoreCase("Logout")) {

                    // Logout is delegated so the owner can ask for confirmation before any request
                    // is sent.
                    myOnClick.myOnClick();

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is fixed by the array length.
        return listdata.length;
    }

    /**
     * Holds the icon, title and clickable row container, each looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
            this.textView = (TextView) itemView.findViewById(R.id.textView);
            this.relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        }
    }
}
