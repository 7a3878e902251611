/*
 * Builds slider pages from a padded copy of the tab's banner list, inflating one home_banner_item
 * per page and loading its image with Picasso. The padding puts the last banner in front and the
 * first at the end, so there are two more pages than banners. MainActivity.filterType chooses the
 * image source: a CloudFront URL built by ImageUtils at 480 by 270, or the plain landscape URL
 * with a one-dp border. A tap opens the banner's asset through MainActivity.
 */
package com.lorrilix.nexgtv.home_tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner slider of a home tab (BannerResult), as adapters/HomeBannerPagerAdapter does it for BannerModel: the last
 * banner before the first and the first after the last so that the slider wraps around; a tap opens the banner's asset.
 */
public class HomeBannerPagerAdapterTabs extends PagerAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<Result> banners;
    private int mWidth;

    public HomeBannerPagerAdapterTabs(Context context, BannerResult bannerResult, int screen_width) {
        this.context = context;
        this.mWidth = screen_width;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is copied so that the padding leaves the list held by bannerResult unchanged.
        // It needs at least one banner, since get(0) on an empty list throws.
        banners = new ArrayList<>(bannerResult.getBanner());
        Result firstItem = banners.get(0);
        Result lastItem = banners.get(banners.size() - 1);
        // With banners A, B, C the list becomes C, A, B, C, A; with only A it becomes A, A, A.
        banners.add(0, lastItem);
        banners.add(banners.size(), firstItem);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View itemView = mLayoutInflater.inflate(R.layout.home_banner_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.imageVIewHomeSlider);
        Result banner = banners.get(position);

        // The flag is compared as a string, so only the exact value "1" picks the CloudFront
        // branch.
        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {
            String url = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, banner.getThumbnail_banner_stretched_landscape_cloudfront_url(), 480, 270);
            Picasso.get().load(url).transform(new RoundedTransformation(10, 0, true, true)).fit()
                    .placeholder(R.drawable.assets_placeholder).error(R.drawable.assets_placeholder).into(imageView);
        } else {
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(context.getResources().getColor(R.color.theme_row))
                    .borderWidthDp(1)
                    .cornerRadiusDp(5)
                    .oval(false)
                    .build();
            Picasso.get().load(banner.getThumbnail_banner_stretched_landscape()).fit().transform(transformation)
                    .placeholder(R.drawable.assets_placeholder).error(R.drawable.assets_placeholder).into(imageView);
        }
        container.addView(itemView);

        // The lambda keeps this page's own Result, and a banner without an asset ignores the tap.
        // The context must be a MainActivity for the cast to succeed.
        itemView.setOnClickListener(v -> {
            BannerAsset asset = banner.getBannerAsset();
            if (asset != null) {
                ((MainActivity) context).assetDetailsPage(asset.getType(), asset.getCode(), asset.getChargeCode());
            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, so the root of home_banner_item
        // must be a FrameLayout for this cast.
        container.removeView((FrameLayout) object);
    }
}
