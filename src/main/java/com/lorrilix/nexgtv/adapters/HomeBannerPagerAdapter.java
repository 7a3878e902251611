/*
 * Supplies banner pages to a ViewPager, one inflated image view per banner entry. The constructor
 * pads the banner list with the last item at the front and the first item at the back, so getCount
 * includes those two extra pages. instantiateItem picks the image source by a flag on
 * MainActivity.filterType, loads it with Picasso using rounded corners and a placeholder, adds the
 * view to the container and sets a click that opens the entry's detail page. destroyItem removes
 * that same view again.
 */
package com.lorrilix.nexgtv.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.models.BannerItemModel;
import com.lorrilix.nexgtv.models.BannerModel;
import com.lorrilix.nexgtv.utils.ImageUtils;
import com.lorrilix.nexgtv.utils.RoundedTransformation;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class HomeBannerPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private BannerModel homeBannerModels;
    private ArrayList<BannerItemModel> homeBannerItemModelArray;
    private BannerItemModel firstItem, lastItem;
    private int mWidth;

    /**
     * The banner list must hold at least one item, or the get(0) call throws
     * IndexOutOfBoundsException. The list from getBanner() is changed in place, so each new
     * adapter built on the same model adds two more padding items.
     */
    public HomeBannerPagerAdapter(Context context, BannerModel homeBannerModels, int screen_width) {
        showMessage("HomeBannerPagerAdapter()");
        this.context = context;
        this.mWidth = screen_width;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.homeBannerModels = homeBannerModels;
        this.homeBannerItemModelArray = homeBannerModels.getBanner();

        // Pad both ends with the item from the opposite end so the banner can wrap around
        firstItem = homeBannerItemModelArray.get(0);
        lastItem = homeBannerItemModelArray.get(homeBannerModels.getBanner().size() - 1);
        // For example, [A, B, C] becomes [C, A, B, C], then [C, A, B, C, A] after the next line,
        // so getCount returns 5.
        homeBannerItemModelArray.add(0, lastItem);
        homeBannerItemModelArray.add(homeBannerItemModelArray.size(), firstItem);
    }


    @Override
    public int getCount() {
        return this.homeBannerItemModelArray.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The pager matches pages by identity: the object is the view that instantiateItem
        // returned. The cast expects the layout root to be a FrameLayout.
        return view == ((FrameLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View itemView = mLayoutInflater.inflate(R.layout.home_banner_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.imageVIewHomeSlider);

        if (MainActivity.filterType.is_cloudfront_enabled.equals("1")) {

            // The image URL is requested at a fixed 480 by 270 size rather than one derived from
            // the screen width passed in.
            int imageHeight = 270;
            int imageWidth = 480;
            final String assetImageUrl = new ImageUtils().getImageUrl(MainActivity.filterType.bucket, homeBannerItemModelArray.get(position).getImage_cloudfront_url(), imageWidth, imageHeight);

            Picasso.get().load(assetImageUrl).transform(new RoundedTransformation(10, 0, true, true)).fit()
                    .placeholder(R.drawable.assets_placeholder)
                    .into(imageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // After a failed load, the placeholder is set again so the page does
                            // not stay blank.
                            e.printStackTrace();
                            imageView.setImageResource(R.drawable.assets_placeholder);

                        }
                    });
        } else {
            String inmagePath = homeBannerItemModelArray.get(position).getImage();
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(context.getResources().getColor(R.color.theme_row))
                    .borderWidthDp(1)
                    .cornerRadiusDp(5)
                    .oval(false)
                    .build();
            // When the flag is not "1", the raw image path is loaded with a 1dp theme-colored
            // border and 5dp corners.
            Picasso.get().load(inmagePath).fit().transform(transformation)
                    .placeholder(R.drawable.assets_placeholder)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            imageView.setImageResource(R.drawable.assets_placeholder);
                        }
                    });}

        // The view must be added to the container before it is returned, because the pager uses
        // the returned object to find it.
        container.addView(itemView);

        itemView.setOnClickListener(v -> {

            // The position is captured when the page is built, and this check keeps get() within
            // the list bounds on click.
            if (position < homeBannerItemModelArray.size())
                ((MainActivity) context)
                        .assetDetailsPage(
                                homeBannerItemModelArray.get(position).getType(),
                                homeBannerItemModelArray.get(position).getCode(),
                                homeBannerItemModelArray.get(position).getCharge_code()
                        );
        });

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Undoes the addView in instantiateItem, using the same FrameLayout cast as
        // isViewFromObject.
        container.removeView((FrameLayout) object);
    }

    public void showMessage(String msg) {
        Log.d("HomeNew", msg);
    }
}
