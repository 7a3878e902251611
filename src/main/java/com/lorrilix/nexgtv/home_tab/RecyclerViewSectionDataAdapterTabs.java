/*
 * Feeds the home screen's vertical list, where each entry in a shared list of GenericInterface
 * items becomes a horizontal category row, a single promotional banner, a swiping banner slider, a
 * loading footer or a blank spacer. getItemViewType picks the kind from the item's class, its
 * display type and its position, and onCreateViewHolder and onBindViewHolder follow that choice.
 * The slider's views, timer and page counter live in adapter fields written by HeaderHolder and
 * setBannerSlider, so the most recently bound header owns them. Banner taps go through
 * handlePromotionBannerClick, which opens a browser, an asset page, an app screen, a category
 * fragment or a web dialog.
 */
package com.lorrilix.nexgtv.home_tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.AboutUsActivity;
import com.lorrilix.nexgtv.activities.ActivationCodeActivity;
import com.lorrilix.nexgtv.activities.FAQActivity;
import com.lorrilix.nexgtv.activities.HelpActivity;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.MyPlayListActivity;
import com.lorrilix.nexgtv.fragments.HomeFragmentMoreNew;
import com.lorrilix.nexgtv.more_tab.AppSettingsActivity;
import com.lorrilix.nexgtv.more_tab.profile.MyProfileNewActivity;
import com.lorrilix.nexgtv.payment.razorpay_sdk.PacksActivity;
import com.lorrilix.nexgtv.player.PlayerClassWithIMASdk;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.lorrilix.nexgtv.utils.WebViewDialog;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The list passed to the constructor is kept and changed in place by the add, remove and clear
 * methods, so the caller and this adapter share one list.
 */
public class RecyclerViewSectionDataAdapterTabs extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG = RecyclerViewSectionDataAdapterTabs.class.getSimpleName();
    private Context mContext;
    private int lastPosition = -1;
    /**
     * View-type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int BANNER = 2;
    private static final int HEADER = 3;
    private static final int BLANK_VIEW = 4;
    /**
     * Set while a loading footer sits at the end of the list. While it is set, getItemViewType
     * reports the last Result as LOADING, whatever that Result's fields hold.
     */
    private boolean isLoadingAdded = false;

    HomeFragmentMoreNew moreFragmentNew;
    private List<GenericInterface> homeCategorySectionList;
    ViewPager viewPagerHomeBanner;
    LinearLayout bannerDotLayout;
    /**
     * One dot per banner. setUpPagerDots rebuilds the array and updatePagerDots recolours it.
     */
    ImageView[] dots;
    FrameLayout frameLayoutBannerParent;
    int height;
    int width;
    HomeBannerPagerAdapterTabs homeBannerPagerAdapter;
    /**
     * Banner count taken from the last BannerResult bound. It sets the size of the dots array.
     */
    int noOfBanners = 0;
    /**
     * The slider page the timer moves to next and the one the dots mark. It starts at 1 to match
     * the setCurrentItem(1) call in setBannerSlider.
     */
    int currentPage = 1;
    /**
     * Used both as the first delay and as the period of the auto-slide timer, in milliseconds.
     */
    int timerDelayInMiliSeconds = 2000;
    /**
     * Created in HeaderHolder on the thread that builds holders. The slider timer posts its page
     * changes through it.
     */
    Handler handler;
    /**
     * At most one timer runs at a time. setBannerSlider cancels the previous one before creating a
     * new one, and a detach of the RecyclerView cancels the current one.
     */
    Timer timer;
    int bannerHeightForThisDevice;

    public RecyclerViewSectionDataAdapterTabs(Context context, List<GenericInterface> homeCategorySectionList) {
        this.homeCategorySectionList = homeCategorySectionList;
        this.mContext = context;
    }

    /**
     * Appends an empty Result as the footer. The flag is set before the insert, so getItemViewType
     * already types the new last row as LOADING when it is laid out.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Result());
    }

    /**
     * Expects a non-empty list whose last item is a Result. It removes that entry and clears the
     * flag so the last position is typed normally again. A null last entry is left in place.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = homeCategorySectionList.size() - 1;
        Result result = (Result) getItem(position);
        if (result != null) {
            homeCategorySectionList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public GenericInterface getItem(int position) {
        return homeCategorySectionList.get(position);
    }


    /**
     * Triggers a full refresh after appending, unlike addAfterPagination, which reports only the
     * new range.
     */
    public void addAll(List<GenericInterface> dataList) {
        homeCategorySectionList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Reports only the inserted range. For example, with 5 items and 3 new ones, positions 5 to 7
     * are notified.
     */
    public void addAfterPagination(List<Result> dataList) {
        int i = homeCategorySectionList.size();
        homeCategorySectionList.addAll(dataList);
        notifyItemRangeInserted(i, dataList.size());
    }

    public void clear() {
        homeCategorySectionList.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the single new last position is notified.
     */
    public void add(Result r) {
        homeCategorySectionList.add(r);
        notifyItemInserted(homeCategorySectionList.size() - 1);
    }

    /**
     * Removes the first entry equal to r. If r is absent, indexOf gives -1 and nothing changes.
     */
    public void remove(Result r) {
        int position = homeCategorySectionList.indexOf(r);
        if (position > -1) {
            homeCategorySectionList.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * Maps each view-type code to its layout. LOADING, BLANK_VIEW and ITEM all use ItemRowHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any code the switch does not list.
        RecyclerView.ViewHolder viewHolder = null;
        View v1;
        switch (viewType) {
            case BANNER:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_banner, parent, false);
                viewHolder = new BannerHolder(v1);
                break;

            case HEADER:
                v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_item, parent, false);
                viewHolder = new HeaderHolder(v1);
                break;

            case LOADING:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
                viewHolder = new ItemRowHolder(v1);
                break;

            case BLANK_VIEW:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.blank_view_home, parent, false);
                viewHolder = new ItemRowHolder(v1);
                break;

            case ITEM:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category_item, null);
                viewHolder = new ItemRowHolder(v1);
                break;
        }
        return viewHolder;
    }

    /**
     * A Result is LOADING when it is last and the footer flag is set. Otherwise a non-empty
     * categoryDispType makes it BLANK_VIEW at position 0 and BANNER elsewhere, and a null or empty
     * one makes it ITEM. For example, a Result with a display type is BANNER at position 3 but
     * BLANK_VIEW at position 0. A BlanckViewModel is BLANK_VIEW, and any other class, such as
     * BannerResult, is HEADER.
     */
    @Override
    public int getItemViewType(int position) {

        if (homeCategorySectionList.get(position) instanceof Result) {
            Result result = (Result) homeCategorySectionList.get(position);
            return (position == homeCategorySectionList.size() - 1 && isLoadingAdded) ? LOADING : ((result.getCategoryDispType() != null && result.getCategoryDispType().length() != 0) ?
                    ((position == 0) ? BLANK_VIEW : BANNER) : ITEM);

        } else if (homeCategorySectionList.get(position) instanceof BlanckViewModel) {

            return BLANK_VIEW;

        } else {
            return HEADER;
        }

    }


    /**
     * Recomputes the view type from the position rather than reading it from the holder, then
     * fills the holder for that kind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                Result singleItem = (Result) homeCategorySectionList.get(position);
                final ItemRowHolder itemRowHolder = (ItemRowHolder) holder;
                String sectionName = singleItem.getCategoryName();
                // A row shows its subcategories when there are any and falls back to the
                // category's assets otherwise.
                List<Asset> singleSectionItems = singleItem.getSubCategories();
                if (singleSectionItems == null || !(singleSectionItems.size() > 0)) {
                    singleSectionItems = singleItem.getAssets();
                }
                itemRowHolder.itemTitle.setText(sectionName);
                String displayType = "";
                // If reading the thumbnail type fails, the error is printed and displayType stays
                // empty.
                try {
                    if (singleItem.getThumbnailType() != null)
                        displayType = singleItem.getThumbnailType().getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new child adapter is built on every bind. Besides the items and display type,
                // it receives this adapter, the row position and the row's Result.
                RecyclerViewSectionListAdapterTabs itemaListDataAdapter = new RecyclerViewSectionListAdapterTabs(mContext, singleSectionItems, this,
                        position, displayType, singleItem);
                itemRowHolder.recycler_view_list.setAdapter(itemaListDataAdapter);
                itemRowHolder.recycler_view_list.setHasFixedSize(true);
                itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

                // Fewer than 3 items hides the More button. A null list leaves whatever visibility
                // the recycled holder already had.
                if (singleSectionItems != null) {
                    if (singleSectionItems.size() < 3)
                        itemRowHolder.imageViewButtonMore.setVisibility(View.GONE);
                    else
                        itemRowHolder.imageViewButtonMore.setVisibility(View.VISIBLE);
                }

                // Opens the full category list as a HomeFragmentMoreNew in content_frame, reading
                // the row's Result at tap time.
                itemRowHolder.imageViewButtonMore.setOnClickListener(v -> {
                    moreFragmentNew = new HomeFragmentMoreNew();

                    Bundle bundle = new Bundle();
                    bundle.putString("IS_CATEGORY", singleItem.getSubCategories() == null || singleItem.getSubCategories().size() == 0 ? "true" : "false");
                    bundle.putString("SLUG", singleItem.getTabSlug());
                    bundle.putString("CATEGORY_ID", singleItem.getId());
                    // Bundle keeps only the last value per key, so IS_CATEGORY holds "true" by the
                    // time the fragment is given its arguments.
                    bundle.putString("IS_CATEGORY", "true");
                    bundle.putString("CATEGORY_NAME", singleItem.getCategoryName());

                    // DISPLAY_TYPE falls back to an empty string when the thumbnail type or its
                    // name is missing or empty.
                    if (singleItem.getThumbnailType() != null && singleItem.getThumbnailType().getName() != null && singleItem.getThumbnailType().getName().length() != 0)
                        bundle.putString("DISPLAY_TYPE", singleItem.getThumbnailType().getName());
                    else
                        bundle.putString("DISPLAY_TYPE", "");
                    moreFragmentNew.setArguments(bundle);

                    // Needs mContext to be a MainActivity, because it is cast to one to reach the
                    // fragment manager.
                    FragmentTransaction transaction = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
                    // A category named continue watching, compared case-insensitively, replaces
                    // the current fragment, and any other category is added on top. Both cases go
                    // on the back stack, so Back returns to this list.
                    if (singleItem.getCategoryName().equalsIgnoreCase("continue watching")) {
                        transaction.replace(R.id.content_frame, moreFragmentNew).addToBackStack("tag");
                    } else {
                        transaction.add(R.id.content_frame, moreFragmentNew).addToBackStack("tag");
                    }
                    transaction.commit();
                });

                break;

            case LOADING:
//                Do nothing
                break;

            case BANNER:
                BannerHolder bannerHolder = (BannerHolder) holder;
                Result item = (Result) homeCategorySectionList.get(position);

                // The slug of the thumbnail type chooses which of the three image views is shown.
                // A missing or empty slug hides all three. A slug matching none of the three
                // leaves visibility as the recycled holder had it. getThumbnailType is read
                // without a null check, so BANNER items need one.
                if (item.getThumbnailType().getSlug() != null && item.getThumbnailType().getSlug().length() > 0) {
                    Log.e(TAG, "onBindViewHolder: " + item.getThumbnailType().getSlug());
                    if (item.getThumbnailType().getSlug().equalsIgnoreCase("banner")) {
                        bannerHolder.bannerImage.setVisibility(View.VISIBLE);
                        bannerHolder.landscape_bannerImage.setVisibility(View.GONE);
                        bannerHolder.streched_bannerImage.setVisibility(View.GONE);

                        // Image source order for the banner style: when the cloudfront flag is
                        // "1", use the stretched-landscape CDN path if present, else the plain CDN
                        // path, both turned into a URL by ImageUtils. When the flag is off, use
                        // the stretched-landscape URL if present, else the plain thumbnail.
                        if (MainActivity.filterType.is_cloudfront_enabled.equals("1") && (item.getThumbnail_banner_stretched_landscape_cloudfront_url() != null && !item.getThumbnail_banner_stretched_landscape_cloudfront_url().isEmpty())) {
                            String url = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, item.getThumbnail_banner_stretched_landscape_cloudfront_url(), 480, 60);
                            showBannerData(bannerHolder.bannerImage, url, "banner");
                        } else if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                            String url = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, item.getThumbnail_cloudfront_url(), 480, 60);
                            showBannerData(bannerHolder.bannerImage, url, "banner");
                        } else if (item.getThumbnail_banner_stretched_landscape() != null && !item.getThumbnail_banner_stretched_landscape().isEmpty()) {
                            showBannerData(bannerHolder.bannerImage, item.getThumbnail_banner_stretched_landscape(), "banner");
                        } else {
                            showBannerData(bannerHolder.bannerImage, item.getThumbnail(), "banner");
                        }

                        // Each style's click goes to handlePromotionBannerClick with this row's
                        // Result.
                        bannerHolder.bannerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handlePromotionBannerClick(item);
                            }
                        });

                    } else if (item.getThumbnailType().getSlug().equalsIgnoreCase("stretched-landscape")) {
                        bannerHolder.bannerImage.setVisibility(View.GONE);
                        bannerHolder.landscape_bannerImage.setVisibility(View.GONE);
                        bannerHolder.streched_bannerImage.setVisibility(View.VISIBLE);

                        // Follows the same fallback order as the banner style, except the non-CDN
                        // branch prefers the category image. The numeric arguments passed to
                        // ImageUtils also differ.
                        if (MainActivity.filterType.is_cloudfront_enabled.equals("1") && (item.getThumbnail_stretched_landscape_cloudfront_url() != null && !item.getThumbnail_stretched_landscape_cloudfront_url().isEmpty())) {
                            String url = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, item.getThumbnail_stretched_landscape_cloudfront_url(), 480, 210);
                            showBannerData(bannerHolder.streched_bannerImage, url, "stretched-landscape");
                        } else if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                            String url = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, item.getThumbnail_cloudfront_url(), 480, 210);
                            showBannerData(bannerHolder.streched_bannerImage, url, "stretched-landscape");
                        } else if (item.getCategoryImage() != null && !item.getCategoryImage().isEmpty()) {
                            showBannerData(bannerHolder.streched_bannerImage, item.getCategoryImage(), "stretched-landscape");
                        } else {
                            showBannerData(bannerHolder.streched_bannerImage, item.getThumbnail(), "stretched-landscape");
                        }

                        bannerHolder.streched_bannerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handlePromotionBannerClick(item);
                            }
                        });
                    } else if (item.getThumbnailType().getSlug().equalsIgnoreCase("landscape")) {
                        bannerHolder.bannerImage.setVisibility(View.GONE);
                        bannerHolder.landscape_bannerImage.setVisibility(View.VISIBLE);
                        bannerHolder.streched_bannerImage.setVisibility(View.GONE);
                        // The landscape style has no dedicated path. It uses the plain CDN path
                        // when the flag is on and the thumbnail otherwise.
                        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
                            String url = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, item.getThumbnail_cloudfront_url(), 480, 270);
                            showBannerData(bannerHolder.landscape_bannerImage, url, "landscape");
                        } else {
                            showBannerData(bannerHolder.landscape_bannerImage, item.getThumbnail(), "landscape");
                        }

                        bannerHolder.landscape_bannerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handlePromotionBannerClick(item);
                            }
                        });
                    }
                }else{
                    bannerHolder.bannerImage.setVisibility(View.GONE);
                    bannerHolder.landscape_bannerImage.setVisibility(View.GONE);
                    bannerHolder.streched_bannerImage.setVisibility(View.GONE);
                }
                break;

            case HEADER:
                // Only a BannerResult starts the slider, and any other header item simply breaks.
                // After setBannerSlider, control falls through into BLANK_VIEW, whose break ends
                // the switch.
                if (homeCategorySectionList.get(position) instanceof BannerResult) {
                    BannerResult bannerResult = (BannerResult) homeCategorySectionList.get(position);
                    // The total count becomes the number of real slider pages and of dots.
                    int noOfPages = bannerResult.getTotalCount();
                    setBannerSlider(noOfPages, bannerResult);
                } else
                    break;

            case BLANK_VIEW:

                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (homeCategorySectionList != null ? homeCategorySectionList.size() : 0);
    }

    /**
     * Holds one category row: the title, the horizontal child list and the More button, all looked
     * up by id in the inflated layout.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder implements GenericInterface{
        protected TextView itemTitle;
        protected RecyclerView recycler_view_list;
        protected ImageView imageViewButtonMore;
        protected ImageView itemLogo;

        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle = view.findViewById(R.id.itemTitle);
            this.recycler_view_list = view.findViewById(R.id.recycler_view_list);
            this.imageViewButtonMore = view.findViewById(R.id.imageViewButtonMore);
        }

    }

    /**
     * Removes the item at the given position and refreshes everything, so later rows shift up by
     * one.
     */
    public void notyfyAdapter(int position) {
        homeCategorySectionList.remove(position);
        notifyDataSetChanged();
    }


    /**
     * Animates a row only when its position is beyond the highest one animated so far, so
     * scrolling back up does not replay the animation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.item_animation_from_right);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Stores the slider's views and the screen size in adapter fields rather than in the holder.
     * As a result, setBannerSlider works on the views of the most recently created header.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder implements GenericInterface{
        public HeaderHolder(View itemView) {
            super(itemView);
            frameLayoutBannerParent = itemView.findViewById(R.id.frameLayoutBannerParent);
            viewPagerHomeBanner = itemView.findViewById(R.id.viewPagerHomeBanner);
            bannerDotLayout = itemView.findViewById(R.id.bannerDotLayout);


            //----Screen Resolution for banner View Pager-----
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The screen width stored here is handed to the banner pager adapter in
            // setBannerSlider.
            height = displayMetrics.heightPixels;
            width = displayMetrics.widthPixels;

            // A Handler built with no arguments binds to the looper of the constructing thread.
            // Timer ticks post to it, so page changes run on that thread instead of the Timer
            // thread.
            handler = new Handler();


        }
    }

    /**
     * Holds three image views, one per thumbnail style. onBindViewHolder shows at most one of them
     * and hides the others.
     */
    public class BannerHolder extends RecyclerView.ViewHolder implements GenericInterface {

        protected ImageView bannerImage;
        protected ImageView streched_bannerImage;
        protected ImageView landscape_bannerImage;

        public BannerHolder(View view) {
            super(view);

            bannerImage = view.findViewById(R.id.bannerImage);
            streched_bannerImage = view.findViewById(R.id.streched_bannerImage);
            landscape_bannerImage = view.findViewById(R.id.landscape_bannerImage);
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // the banner slider's timer ends with the list's screen
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Nulling the field lets the next header bind start a fresh timer. Re-attaching
                // alone does not restart sliding, because onViewAttachedToWindow is empty.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        });
    }

    /**
     * Rebuilds the slider each time a BannerResult header binds. It cancels any running timer,
     * clears the dots, installs a new pager adapter at page 1, recreates the dots, schedules
     * auto-advance and installs the page listener. Any exception is printed, and the slider stays
     * as far as setup got.
     */
    private void setBannerSlider(int noOfPages, BannerResult bannerResult) {

        try {

            timerDelayInMiliSeconds = 2000;
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            timer = new Timer();
            bannerDotLayout.removeAllViews();

            noOfBanners = noOfPages;
            homeBannerPagerAdapter = new HomeBannerPagerAdapterTabs(mContext, bannerResult, width);
            viewPagerHomeBanner.setAdapter(homeBannerPagerAdapter);
            // An offscreen limit equal to the page count keeps the neighbouring banner pages alive
            // instead of recreating them while sliding.
            viewPagerHomeBanner.setOffscreenPageLimit(noOfPages);
            // Page 1 is shown first. The listener below treats pages 0 and noOfPages + 1 as wrap
            // positions.
            viewPagerHomeBanner.setCurrentItem(1);
            viewPagerHomeBanner.setClipToPadding(false);
            homeBannerPagerAdapter.notifyDataSetChanged();
            setUpPagerDots();

            final Runnable Update = new Runnable() {
                public void run() {
                    try {
                        // Passes currentPage and then advances it. onPageSelected overwrites the
                        // counter with the page actually selected, so the counter follows swipes
                        // as well as timer ticks.
                        viewPagerHomeBanner.setCurrentItem(currentPage++, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // The TimerTask runs on the Timer's own thread, so it only posts Update to the
            // handler, and the pager is touched on the handler's thread.
            if (timer != null) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, timerDelayInMiliSeconds, timerDelayInMiliSeconds);
            }

            viewPagerHomeBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    try {
                        // Dots are recoloured from currentPage on every scroll callback.
                        updatePagerDots();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;

                    // Wraps the loop. With 3 banners, landing on page 0 jumps without animation to
                    // page 3, and landing on page 4 jumps to page 1, so swiping past either end
                    // continues from the real page at the other end.
                    if (currentPage == 0) {
                        viewPagerHomeBanner.setCurrentItem(noOfPages, false);
                    } else if (currentPage == noOfPages + 1) {
                        viewPagerHomeBanner.setCurrentItem(1, false);
                    } else {
                        viewPagerHomeBanner.setCurrentItem(currentPage, false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one default dot per banner with 8-pixel side margins, then marks dot currentPage - 1
     * as selected. With currentPage at 1, that is the first dot. A count of 0 adds no dots.
     */
    private void setUpPagerDots() {
        try {
            if (noOfBanners > 0) {
                dots = new ImageView[noOfBanners];
                for (int i = 0; i < noOfBanners; i++) {
                    dots[i] = new ImageView(mContext);
                    dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.default_dot));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(8, 0, 8, 0);
                    bannerDotLayout.addView(dots[i], params);
                }

                if (noOfBanners > 0 && dots.length > 0)
                    dots[currentPage - 1].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selected_dot));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every dot, then selects dot currentPage - 1 only while currentPage lies between 1 and
     * dots.length. The wrap pages 0 and noOfBanners + 1 therefore leave all dots plain.
     */
    private void updatePagerDots() {
        try {
            for (int i = 0; i < dots.length; i++) {
                if (dots[i] != null)
                    dots[i].setImageDrawable(mContext.getDrawable(R.drawable.default_dot));
            }

            if (currentPage > 0 && dots.length > 0 && currentPage <= dots.length) {
                dots[currentPage - 1].setImageDrawable(mContext.getDrawable(R.drawable.selected_dot));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a placeholder per style, but only the Picasso branch uses it. When the cloudfront flag
     * is "1", Picasso loads the image with a rounded transformation and that placeholder.
     * Otherwise Glide loads it with the generic asset placeholder for both loading and error, and
     * with full disk caching.
     */
    private void showBannerData(ImageView bannerImage, String thumbNail, String category) {

        int placeholder;
        if (category.equalsIgnoreCase("banner"))
            placeholder = R.drawable.narrow_landscape;
        else if (category.equalsIgnoreCase("stretched-landscape"))
            placeholder = R.drawable.stretched_placeholder;
        else if (category.equalsIgnoreCase("landscape"))
            placeholder = R.drawable.assets_placeholder;
        else
            placeholder = R.drawable.assets_placeholder;

        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
            Picasso.get()
                    .load(thumbNail)
                    .transform(new RoundedTransformation(10, 0, true, true))
                    .placeholder(placeholder)
                    .into(bannerImage);
        } else {
            Glide.with(mContext)
                    .load(thumbNail)
                    .placeholder(R.drawable.assets_placeholder)
                    .error(R.drawable.assets_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(bannerImage);
        }
    }

    /**
     * Dispatches on the landing page value, compared case-insensitively. A value matching none of
     * the five kinds does nothing. getLanding_page must be non-null, since equalsIgnoreCase is
     * called on it directly.
     */
    private void handlePromotionBannerClick(Result bannerData) {
        if (bannerData.getLanding_page().equalsIgnoreCase("__url")) {
            // open external app in device browser
            if (bannerData.getUrl() != null && bannerData.getUrl().length() > 0) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerData.getUrl()));
                mContext.startActivity(browserIntent);
            } else {
                Toast.makeText(mContext, "URL not found", Toast.LENGTH_SHORT).show();
            }

        } else if (bannerData.getLanding_page().equalsIgnoreCase("__asset")) {
            //open asset Page(movie)
            PlayerClassWithIMASdk.resumePlayObjectID = null;
            // Without a banner asset the tap does nothing. With one, both code and type must be
            // non-empty, and the code is passed twice to assetDetailsPage.
            if (bannerData.getBannerAsset() != null) {
                if ((bannerData.getBannerAsset().getCode() != null && bannerData.getBannerAsset().getCode().length() > 0) && (bannerData.getBannerAsset().getType() != null && bannerData.getBannerAsset().getType().length() > 0)) {
                    ((MainActivity) mContext).assetDetailsPage(bannerData.getBannerAsset().getType(), bannerData.getBannerAsset().getCode(), bannerData.getBannerAsset().getCode());
                } else {
                    Toast.makeText(mContext, "Code OR Type not found.", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (bannerData.getLanding_page().equalsIgnoreCase("__app_page")) {
            //open inside app page
            if (bannerData.getApp_page().equalsIgnoreCase("my-profile")) {
                // App pages are matched by name, case-insensitively. A name matching none of the
                // listed pages opens nothing.
                Intent intent = new Intent(mContext, MyProfileNewActivity.class);
                mContext.startActivity(intent);
            } else if (bannerData.getApp_page().equalsIgnoreCase("subscription")) {
                Intent intent = new Intent(mContext, PacksActivity.class);
                // The subscription screen is started with an empty charge_code extra.
                intent.putExtra("charge_code","");
                mContext.startActivity(intent);
            } else if (bannerData.getApp_page().equalsIgnoreCase("activation-code")) {
                Intent intent = new Intent(mContext, ActivationCodeActivity.class);
                mContext.startActivity(intent);
            } else if (bannerData.getApp_page().equalsIgnoreCase("theme-setting")) {
                Intent intent = new Intent(mContext, AppSettingsActivity.class);
                mContext.startActivity(intent);
            } else if (bannerData.getApp_page().equalsIgnoreCase("watchlist")) {
                Intent intent = new Intent(mContext, MyPlayListActivity.class);
                mContext.startActivity(intent);
            } else if (bannerData.getApp_page().equalsIgnoreCase("about")) {
                Intent intent = new Intent(mContext, AboutUsActivity.class);
                mContext.startActivity(intent);
            } else if (bannerData.getApp_page().equalsIgnoreCase("help")) {
                Intent intent = new Intent(mContext, HelpActivity.class);
                mContext.startActivity(intent);
            } else if (bannerData.getApp_page().equalsIgnoreCase("faq")) {
                Intent intent = new Intent(mContext, FAQActivity.class);
                mContext.startActivity(intent);
            }
        } else if (bannerData.getLanding_page().equalsIgnoreCase("__sub_category")) {

            // A non-empty subcategory id opens that subcategory. Otherwise the banner's category
            // id is used.
            if (bannerData.getSub_category_id() != null && bannerData.getSub_category_id().length() > 0) {
                bannerCategoryClick(bannerData, false);
            } else { // if category id get than
                bannerCategoryClick(bannerData, true);
            }
        }else if (bannerData.getLanding_page().equalsIgnoreCase("__webviewurl")) {
            if (bannerData.getWebviewurl() != null){
                try {
                    // Every "cid=" in the value is removed, then "/" and the stored OTP session id
                    // are appended. For example, "a/b?cid=" becomes "a/b?/" followed by the
                    // session id. Any exception is only logged.
                    String url = bannerData.getWebviewurl().replace("cid=","");
                    url = (url+ "/" + AppSharedPrefrence.getString(mContext, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
                    new WebViewDialog(mContext,url).show();
                }catch (Exception e){
                    Log.e("TAG", "handlePromotionBannerClick: " +e);
                }
            }
        }
    }

    /**
     * Opens a HomeFragmentMoreNew for the banner's category or subcategory. It uses the same
     * DISPLAY_TYPE fallback and the same continue-watching replace-or-add rule as the row's More
     * button.
     */
    private void bannerCategoryClick(Result bannerResult, Boolean iscategory) {
        moreFragmentNew = new HomeFragmentMoreNew();

        Bundle bundle = new Bundle();
        // IS_CATEGORY and CATEGORY_ID always change together, so the fragment reads either a
        // category id or a subcategory id under the same key.
        if (iscategory) {
            bundle.putString("IS_CATEGORY", "true");
            bundle.putString("CATEGORY_ID", bannerResult.getCategory_id());
        } else {
            bundle.putString("IS_CATEGORY", "false");
            bundle.putString("CATEGORY_ID", bannerResult.getSub_category_id());
        }
        bundle.putString("SLUG", bannerResult.getTabSlug());
        bundle.putString("CATEGORY_NAME", bannerResult.getCategoryName());
        if (bannerResult.getThumbnailType() != null && bannerResult.getThumbnailType().getName() != null && bannerResult.getThumbnailType().getName().length() != 0)
            bundle.putString("DISPLAY_TYPE", bannerResult.getThumbnailType().getName());
        else
            bundle.putString("DISPLAY_TYPE", "");
        moreFragmentNew.setArguments(bundle);
        FragmentTransaction transaction = ((MainActivity) mContext).getSupportFragmentManager().beginTransaction();
        if (bannerResult.getCategoryName().equalsIgnoreCase("continue watching")) {
            transaction.replace(R.id.content_frame, moreFragmentNew).addToBackStack("tag");
        }
        else {
            transaction.add(R.id.content_frame, moreFragmentNew).addToBackStack("tag");
        }
        transaction.commit();

    }
}
