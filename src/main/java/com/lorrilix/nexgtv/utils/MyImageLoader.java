package com.lorrilix.nexgtv.utils;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads {@code url} into {@code target} (Glide) as soon as it is constructed: the placeholder shows until the image
 * arrives and stays if it fails; the progress bar, if any, is hidden once the load ends either way.
 */
public class MyImageLoader {

    private static final String TAG = MyImageLoader.class.getSimpleName();

    public MyImageLoader(String url, ImageView target, @DrawableRes int placeholder, @Nullable final ProgressBar progressBar) {
        if (url == null || url.trim().isEmpty()) {
            target.setImageResource(placeholder);
            hide(progressBar);
            return;
        }
        try {
            Glide.with(target.getContext())
                    .load(url)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> t, boolean isFirstResource) {
                            Log.d(TAG, "image failed: " + model + " " + e);
                            hide(progressBar);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
                            hide(progressBar);
                            return false;
                        }
                    })
                    .into(target);
        } catch (IllegalArgumentException e) {
            // the screen holding the view is already destroyed
            Log.d(TAG, "image not loaded: " + e.getMessage());
            hide(progressBar);
        }
    }

    private static void hide(@Nullable ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
