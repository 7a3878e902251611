/*
 * Binds each episode of a season to a card row and loads its thumbnail through Picasso with
 * rounded corners, falling back to a placeholder. A tap records the row's position on the owning
 * SeasonEpisodeFragment. It then asks the hosting AssetDetailActivity to open the episode by type,
 * code and charge code. The constructor stores the caller's list reference, so item count and
 * positions follow whatever that list holds.
 */
package com.lorrilix.nexgtv.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.AssetDetailActivity;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.fragments.SeasonEpisodeFragment;
import com.lorrilix.nexgtv.models.SeasonEpisode.SeasonData;
import com.lorrilix.nexgtv.models.TvShowSeasonItemModel;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The episodes of the chosen season on a show's page: picture, number, title, duration and synopsis;
 * a tap opens the episode's page.
 */
public class SeasonEpisodeRecyclerViewAdapter extends RecyclerView.Adapter<SeasonEpisodeRecyclerViewAdapter.MyViewHolder> {

    private Activity mActivity;
    private LayoutInflater inflater;
    /**
     * Receives the tapped position in mSelectedItem just before the detail page is opened.
     */
    private SeasonEpisodeFragment fragment;
    private List<TvShowSeasonItemModel> episodeList;
    private SeasonData seasonData;

    public SeasonEpisodeRecyclerViewAdapter(SeasonEpisodeFragment fragment, Activity mActivity,
                                            List<TvShowSeasonItemModel> episodeList, SeasonData seasonData) {
        inflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.fragment = fragment;
        this.episodeList = episodeList;
        this.seasonData = seasonData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the row_trailers_items layout, so onBindViewHolder sets the visibility of that
        // layout's progress bar and episode label itself.
        return new MyViewHolder(inflater.inflate(R.layout.row_trailers_items, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any exception while binding is caught and printed, so one malformed episode leaves its
        // row partly filled instead of crashing the list.
        try {
            final TvShowSeasonItemModel episode = episodeList.get(position);
            holder.tv_title.setText(episode.getName());
            // Set visible on every bind because recycled rows keep whatever visibility they had
            // before.
            holder.tv_episode_name.setVisibility(View.VISIBLE);
            holder.tv_episode_name.setText("Episode " + episode.getNo());
            holder.tv_duration.setText(AppUtils.getDuration(episode.getHours(), episode.getMin(), episode.getSec()));
            holder.description.setText(episode.getSynopsis());
            // The badge shows only when content_availability equals "paid" ignoring case; because
            // equalsIgnoreCase is called on the literal, a null value just hides the badge.
            holder.premium.setVisibility("paid".equalsIgnoreCase(episode.getContent_availability()) ? View.VISIBLE : View.GONE);

            // Episode rows never show watch progress, so the bar is hidden on every bind.
            holder.seekprogressBar.setVisibility(View.GONE);

            String image = "";
            // With a CloudFront-enabled filter the 480x270 URL is built from the bucket and
            // thumbnail_cloudfront_url. Otherwise a non-blank image URL is transformed to 320x180
            // landscape. If neither applies, image stays empty and the placeholder is shown.
            if (MainActivity.filterType != null && MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                image = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, episode.thumbnail_cloudfront_url, 480, 270);
            } else if (episode.getImage() != null && episode.getImage().trim().length() > 0) {
                image = AppUtils.transformImageUrl(episode.getImage(), 320, 180, "Landscape");
            }
            if (image != null && image.trim().length() > 0) {
                Picasso.get().load(image).fit().transform(new RoundedTransformation(10, 0, true, true)).placeholder(R.drawable.assets_placeholder).into(holder.iv_logo, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        // On a failed load the placeholder is set explicitly so the row does not
                        // keep a stale picture.
                        holder.iv_logo.setImageResource(R.drawable.assets_placeholder);
                    }
                });
            } else {
                holder.iv_logo.setImageResource(R.drawable.assets_placeholder);
            }

            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time, so the recorded index stays correct after
                // items shift. The cast requires the adapter to be hosted in AssetDetailActivity,
                // or the tap throws.
                fragment.mSelectedItem = holder.getAdapterPosition();
                ((AssetDetailActivity) mActivity).assetDetailsPage(episode.getType(), episode.getCode(), episode.getCharge_code());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return episodeList.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that binding does no repeated
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_logo;
        TextView tv_title;
        TextView tv_episode_name;
        TextView tv_duration;
        TextView description;
        ProgressBar seekprogressBar;
        ImageView premium;

        public MyViewHolder(View convertView) {
            super(convertView);
            iv_logo = convertView.findViewById(R.id.iv_item);
            tv_title = convertView.findViewById(R.id.tv_title);
            tv_episode_name = convertView.findViewById(R.id.tv_episode_name);
            tv_duration = convertView.findViewById(R.id.tv_duration);
            description = convertView.findViewById(R.id.description);
            seekprogressBar = convertView.findViewById(R.id.seekprogressBar);
            premium = convertView.findViewById(R.id.premium);
        }
    }
}
