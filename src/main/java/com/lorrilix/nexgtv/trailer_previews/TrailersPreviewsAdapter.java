/*
 * Renders a list of trailers as RecyclerView rows, each with a title, a duration, a thumbnail and
 * a synopsis that can be expanded and collapsed. onCreateViewHolder inflates a row, and
 * MyViewHolder looks up its views once. onBindViewHolder then fills those views from the
 * trailerList entry at the bound position and wires the taps. Tapping the thumbnail asks the host
 * activity to play that trailer. The view-more label swaps in the expanded synopsis through
 * showDescription, whose appended " View less" link swaps back through showDescriptionLess.
 */
package com.lorrilix.nexgtv.trailer_previews;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.AssetDetailActivity;
import com.lorrilix.nexgtv.activities.LiveEventDetailActivity;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.MoviesAssetDetailActivity;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class TrailersPreviewsAdapter extends RecyclerView.Adapter<TrailersPreviewsAdapter.MyViewHolder> {


    /**
     * The thumbnail click handler casts this context to one of three detail activities, so it is
     * expected to be a MoviesAssetDetailActivity, a LiveEventDetailActivity or an
     * AssetDetailActivity.
     */
    private Context mActivity;
    private LayoutInflater inflater;
    private Fragment fragment;
    private String percent;
    private Handler handler = new Handler();

    private DecimalFormat DF = new DecimalFormat("0.00");

    /**
     * Shared by every bind and overwritten each time, so it only ever holds the duration of the
     * most recently bound row.
     */
    String totalTime = null;
    /**
     * Kept by reference, so positions index straight into the caller's list and getItemCount
     * reports its current size.
     */
    List<NewTrailer> trailerList;

    public TrailersPreviewsAdapter(Fragment fragment, Context mActivity, List<NewTrailer> trailerList) {
        // The inflater is created once from the context and reused for every row.
        inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.fragment = fragment;
        this.trailerList = trailerList;
    }

    @Override
    public TrailersPreviewsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view to the parent itself.
        View view = inflater.inflate(R.layout.row_trailers_items, parent, false);
        MyViewHolder holder = new TrailersPreviewsAdapter.MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Any exception or OutOfMemoryError is printed and swallowed, so a failing row stays only
        // partly bound rather than crashing the list.
        try {
            // Holders are recycled, so these views are reset on every bind before the row's own
            // data is applied.
            holder.seekprogressBar.setVisibility(View.GONE);
            holder.tv_episode_name.setVisibility(View.GONE);
            holder.view_more.setTag(position);

            // A null title leaves whatever text a recycled holder last showed.
            if (trailerList.get(position).getTrailerTitle() != null) {
                holder.tv_title.setText(trailerList.get(position).getTrailerTitle().trim());
            }

            // Hours and minutes must both be non-null to show a duration, while seconds are passed
            // even when null. If getDuration throws, only the duration view is hidden.
            if (trailerList.get(position).getTrailerHrs()!= null && trailerList.get(position).getTrailerMin() !=null) {
                holder.tv_duration.setVisibility(View.VISIBLE);
                try {
                    totalTime = AppUtils.getDuration(trailerList.get(position).getTrailerHrs(), trailerList.get(position).getTrailerMin(), trailerList.get(position).getTrailerSec());
                    holder.tv_duration.setText(totalTime);
                    holder.tv_duration_up.setText(totalTime);
                } catch (Exception e) {
                    holder.tv_duration.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                if (holder.line != null) {
                    holder.line.setVisibility(View.GONE);
                }
                holder.tv_duration.setVisibility(View.GONE);
            }


            // An empty string means no image source was found, which sends the row to the
            // placeholder below.
            String image = "";
            // The cloudfront path requests 480x270 and the other path 320x180 Landscape, both
            // 16:9. The cloudfront branch wins whenever the filter flag is "1", even when the
            // trailer also has a plain image.
            if (MainActivity.filterType != null && MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                image = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, trailerList.get(position).getImageCloudfrontUrl(), 480, 270);
            } else if (trailerList.get(position).getImage() != null && trailerList.get(position).getImage().trim().length() > 0) {
                image = AppUtils.transformImageUrl(trailerList.get(position).getImage(), 320, 180, "Landscape");
            }
            if (image != null && image.trim().length() > 0) {
                // fit() sizes the bitmap to the ImageView bounds, and the rounded transformation
                // runs before display. The placeholder shows while loading and is set again in
                // onError if the load fails.
                Picasso.get().load(image).fit().transform(new RoundedTransformation(10, 0, true, true)).placeholder(R.drawable.assets_placeholder).into(holder.iv_logo, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        holder.iv_logo.setImageResource(R.drawable.assets_placeholder);
                    }
                });
            } else {
                holder.iv_logo.setImageResource(R.drawable.assets_placeholder);
            }

            // The lambda captures the bind-time position. The instanceof checks run in order, and
            // any context that is neither of the first two types is cast to AssetDetailActivity.
            holder.iv_logo.setOnClickListener(v -> {
                if (mActivity instanceof MoviesAssetDetailActivity) {
                    ((MoviesAssetDetailActivity) mActivity).playTrailerFromListing(trailerList.get(position).getTrailerId(), trailerList.get(position).getTrailerTitle());
                } else if (mActivity instanceof LiveEventDetailActivity) {
                    ((LiveEventDetailActivity) mActivity).playTrailerFromListing(trailerList.get(position).getTrailerId(), trailerList.get(position).getTrailerTitle());
                } else {
                    ((AssetDetailActivity) mActivity).playTrailerFromListing(trailerList.get(position).getTrailerId(), trailerList.get(position).getTrailerTitle());
                }
            });

            // Every bind starts the row collapsed, with the short description and view-more shown
            // and the expanded text and upper duration hidden, because a recycled holder may still
            // be expanded.
            holder.description.setVisibility(View.VISIBLE);
            holder.tv_se_description.setVisibility(View.GONE);
            holder.tv_duration_up.setVisibility(View.GONE);
            holder.view_more.setVisibility(View.VISIBLE);
            showDescriptionLess(holder.description, trailerList.get(position).getTrailerSynopsis(), holder);
            // Expanding hides the short description, view-more and the lower duration, then fills
            // tv_se_description through showDescription with the same synopsis.
            holder.view_more.setOnClickListener(view -> {
                holder.description.setVisibility(View.GONE);
                holder.tv_se_description.setVisibility(View.VISIBLE);
                holder.tv_duration_up.setVisibility(View.VISIBLE);
                holder.view_more.setVisibility(View.GONE);
                holder.tv_duration.setVisibility(View.GONE);
                showDescription(holder.tv_se_description, trailerList.get(position).getTrailerSynopsis(), holder);
            });
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return trailerList.size();
    }


    /**
     * Caches view lookups from row_trailers_items once per inflated row, so binding does no
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        boolean flag = false;
        ImageView iv_logo;
        TextView tv_title;
        TextView tv_episode_name_down;
        TextView tv_episode_name;
        CardView card_View;
        ImageView iv_menu;
        TextView tv_duration;
        TextView description;
        TextView tv_se_description;
        ProgressBar bar_Percentage;
        ImageView tv_download;
        View rl_circularDownload;
        ProgressBar seekprogressBar;
        ImageView premium;
        TextView view_more;
        LinearLayout lin_dialog;
        LinearLayout lin_count;
        TextView tv_save_offline;
        TextView tvAddPlaylist;
        View rel_menu;
        TextView tv_duration_up;
        View line;

        public MyViewHolder(View convertView) {
            super(convertView);
            iv_logo = (ImageView) convertView.findViewById(R.id.iv_item);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_episode_name_down = (TextView) convertView.findViewById(R.id.tv_episode_name_down);
            tv_episode_name = (TextView) convertView.findViewById(R.id.tv_episode_name);
            card_View = (CardView) convertView.findViewById(R.id.card_View);
            iv_menu = (ImageView) convertView.findViewById(R.id.iv_se_menu);
            tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
            description = (TextView) convertView.findViewById(R.id.description);
            tv_se_description = (TextView) convertView.findViewById(R.id.tv_se_description);
            bar_Percentage = (ProgressBar) convertView.findViewById(R.id.circularProgressbar);
            tv_download = (ImageView) convertView.findViewById(R.id.iv_download);
            rl_circularDownload = convertView.findViewById(R.id.rl_circularDownload);
            seekprogressBar = (ProgressBar) convertView.findViewById(R.id.seekprogressBar);
            premium = (ImageView) convertView.findViewById(R.id.premium);
            view_more = (TextView) convertView.findViewById(R.id.view_more);
            tv_duration_up = (TextView) convertView.findViewById(R.id.tv_duration_up);
        }
    }

    /**
     * Collapsed form: the synopsis is set as plain text, which replaces any earlier content in the
     * view.
     */
    private void showDescriptionLess(final TextView textview, final String data, final TrailersPreviewsAdapter.MyViewHolder holder) {
        textview.setText(data);
    }

    /**
     * Expanded form: the synopsis followed by a clickable " View less" suffix that restores the
     * collapsed row.
     */
    private void showDescription(final TextView textview, final String message, final TrailersPreviewsAdapter.MyViewHolder holder) {

        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpan,
        // and the suffix would not react to taps.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reverses the expand step: the short description, view-more and lower duration
                // come back, and the expanded text and upper duration are hidden.
                holder.description.setVisibility(View.VISIBLE);
                holder.tv_se_description.setVisibility(View.GONE);
                holder.tv_duration_up.setVisibility(View.GONE);
                holder.view_more.setVisibility(View.VISIBLE);
                holder.tv_duration.setVisibility(View.VISIBLE);
                holder.description.setVisibility(View.VISIBLE);
                showDescriptionLess(holder.description, message, holder);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mActivity.getResources().getColor(R.color.episode_view_more));
                ds.setUnderlineText(false);
            }
        };

        // The leading space separates the link from the synopsis. For "A heist." the view shows "A
        // heist. View less", and both spans cover indices 0 to 10 of the 10-character suffix.
        String viewLess = " View less";
        Spannable viewLessSpanned = new SpannableString(viewLess);
        viewLessSpanned.setSpan(new ForegroundColorSpan(
                        mActivity.getResources().getColor(R.color.episode_view_more)), 0,
                viewLessSpanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the suffix outside the
        // color and click spans.
        viewLessSpanned.setSpan(clickableSpan, 0, viewLessSpanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The message is set first and the span appended after it, so only the suffix is clickable
        // and colored, not the synopsis.
        textview.setText(message);
        textview.append(viewLessSpanned);

    }
}
