/*
 * Backs a search results list that mixes section headers and content items, choosing a row layout
 * for each entry by its runtime class. getView asks getItemViewType, which tests each ListBaseData
 * entry with instanceof, then hands off to a header or item binder that reuses recycled rows
 * through view holders. Item posters load with Picasso, and the URL scheme depends on the shared
 * static MainActivity.filterType flags. Tapping an item hides the keyboard, checks connectivity
 * and, for non-youtube entries, stores the item code on the hosting MainActivity and asks it for
 * the video URL.
 */
package com.lorrilix.nexgtv.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.search.ListBaseData;
import com.lorrilix.nexgtv.search.ListHeader;
import com.lorrilix.nexgtv.search.ListItems;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchCustomAdapter extends BaseAdapter {
    /**
     * Three view types are reported so the list keeps separate recycle pools; a recycled row
     * handed to a binder therefore came from the same layout, which keeps the holder casts valid.
     * VIEW_TYPE_NONE covers entries that are neither header nor item.
     */
    private static final int VIEW_TYPE_NONE = 0;
    private static final int VIEW_TYPE_SECTION = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int TOTAL_NO_VIEW_TYPE = 3;
    private LayoutInflater layoutInflater;
    private List<ListBaseData> dataList;
    private Activity activity;

    /**
     * The activity is cast to MainActivity when an item is tapped, so callers must pass that
     * activity; the inflater comes from the separate context argument.
     */
    public SearchCustomAdapter(Activity activity, List<ListBaseData> dataList, Context context) {
        this.dataList = dataList;
        this.activity = activity;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return (dataList != null) ? dataList.size() : 0;
    }

    @Override
    public ListBaseData getItem(int position) {
        // An empty list yields null; a position outside a non-empty list still throws from
        // List.get.
        if (dataList.isEmpty())
            return null;

        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list content shifts.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TOTAL_NO_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Entries of neither type get null here.
        if (getItemViewType(position) == VIEW_TYPE_SECTION)
            return getSectionView(position, convertView, parent);
        else if (getItemViewType(position) == VIEW_TYPE_ITEM)
            return getItemView(position, convertView, parent);
        else return null;
    }

    @Override
    public int getItemViewType(int position) {
        // With no rows there is nothing to inspect, so NONE is returned without calling getItem.
        if (getCount() > 0) {
            if (getItem(position) instanceof ListHeader) {
                return VIEW_TYPE_SECTION;
            } else if (getItem(position) instanceof ListItems) {
                return VIEW_TYPE_ITEM;
            } else {
                return VIEW_TYPE_NONE;
            }
        }
        return VIEW_TYPE_NONE;
    }

    private View getItemView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Inflate and attach a holder only for a fresh row; recycled rows carry their holder in
        // the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.search_item_content, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // When the flag is "1", the poster URL is built from the shared bucket and the item's
        // cloudfront path at 480 by 270 and drawn with rounded corners; otherwise the plain image
        // URL goes through setThumbnail.
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
            Picasso.get().load(new ImageUtils().getImageUrl(MainActivity.filterType.bucket, ((ListItems) getItem(position)).getImage_cloudfront_url() ,480,270))
                    .fit()
                    .transform(new RoundedTransformation(10, 0, true, true))
                    .placeholder(R.drawable.assets_placeholder)
                    .into(holder.posterImageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed load logs and falls back to the placeholder drawable.
                            e.printStackTrace();
                            holder.posterImageView.setImageResource(R.drawable.assets_placeholder);
                        }
                    });
        } else {
            holder.setThumbnail(((ListItems) getItem(position)).getImage());
        }

        // The listener is set on every bind so a recycled row opens the entry at its current
        // position, not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyBoard(activity);
                if (AppUtils.isInternetOn(activity)) {
                    // Youtube entries do nothing on tap; others copy their code into the
                    // activity's charge_code and then request the video URL with argument 0.
                    if (!((ListItems) getItem(position)).getCtype().equalsIgnoreCase("youtube")) {
                        ((MainActivity) activity).charge_code = ((ListItems) getItem(position)).getCode();
                        ((MainActivity) activity).getVideoUrlFromChargeCode(0);
                    }
                } else {
                    // Offline taps only show the no-connection message.
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.no_internet_connection));
                }
            }
        });

        return convertView;
    }

    private View getSectionView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.search_item_header, parent, false);
            holder = new SectionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }

        holder.setTitle(((ListHeader) getItem(position)).getTitle());
        // Header taps only dismiss the keyboard.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyBoard(activity);
            }
        });
        return convertView;
    }

    /**
     * Holds the header views; showMore uses GONE rather than INVISIBLE, so a hidden arrow takes no
     * layout space.
     */
    class SectionViewHolder {
        TextView tvTitle;
        ImageView itemMoreNextImage;

        public SectionViewHolder(View view) {
            tvTitle = view.findViewById(R.id.text_view_title);
            itemMoreNextImage = view.findViewById(R.id.itemMoreNextImage);
        }

        public void setTitle(String text) {
            tvTitle.setText(text);
        }

        public void showMore(boolean isVisible) {
            if (isVisible)
                itemMoreNextImage.setVisibility(View.VISIBLE);
            else
                itemMoreNextImage.setVisibility(View.GONE);
        }
    }

    /**
     * Only posterImageView is looked up in the constructor; the other fields are never assigned
     * here and stay null.
     */
    class ItemViewHolder {
        ImageView posterImageView;
        ImageView threeDots;
        TextView titleTextView;
        LinearLayout shareDialog;
        TextView tvAddPlaylist;
        TextView tv_save_offline;
        TextView tv_share;

        public ItemViewHolder(View view) {
            posterImageView = view.findViewById(R.id.itemImage);

        }

        public void setThumbnail(String url) {
            try {
                // URLs containing "upload" get a size segment inserted, so "a/upload/b.jpg"
                // becomes "a/upload/w_120,h_80/b.jpg"; replace touches every "upload/" occurrence,
                // and a URL with "upload" but no following slash loads unchanged. These thumbnails
                // are not rounded.
                if (url != null && url.contains("upload")) {
                    String originalImgUrl = url;
                    String repalceChangeOnUrl = originalImgUrl.replace("upload/", "upload/w_120,h_80/");
                    url = repalceChangeOnUrl;
                    Picasso.get().load(url).fit()
                            .placeholder(R.drawable.assets_placeholder)
                            .into(posterImageView, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {
                                    e.printStackTrace();
                                    posterImageView.setImageResource(R.drawable.assets_placeholder);
                                }
                            });
                } else {
                    // Any other URL, including null, is passed to Picasso with the same rounded
                    // corners as the cloudfront path.
                    Picasso.get().load(url)
                            .transform(new RoundedTransformation(10, 0, true, true))
                            .fit()
                            .placeholder(R.drawable.assets_placeholder)
                            .into(posterImageView, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {
                                    e.printStackTrace();
                                    posterImageView.setImageResource(R.drawable.assets_placeholder);
                                }
                            });
                }
            } catch (Exception e) {
                // An exception while building the request is logged, and the image view is left as
                // it was.
                e.printStackTrace();
            }

        }


    }

}
