/*
 * Shows one intro screen whose image is fetched over the network through the application's shared
 * Volley ImageLoader, with a progress bar shown while it loads. The caller hands over the image id
 * with setImagePublicId, and onCreateView then builds a URL sized to the device display and
 * requests the bitmap into the image view.
 */
package com.lorrilix.nexgtv.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.utils.AppUtils;

public class AppIntroFragment extends Fragment {

    private ImageView iv_screen;
    public String image_public_id, image_url;
    ProgressBar bar;

    ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_intro, container, false);
        iv_screen = view.findViewById(R.id.iv_app_intro);
        bar = (ProgressBar) view.findViewById(R.id.bar);

        setImageOnScreen();

        return view;
    }

    /**
     * The id is read only in setImageOnScreen, so it must be set before onCreateView runs to
     * affect the loaded image.
     */
    public void setImagePublicId(String publicId) {
        image_public_id = publicId;
        imageLoader = NexgTvApplication.getInstance().getImageLoader();
    }

    private void setImageOnScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The URL is built from the display's pixel height and width, height first, plus the
        // stored id.
        image_url = AppUtils.makeInstructionCloudinaryImageUrl(displayMetrics.heightPixels, displayMetrics.widthPixels, image_public_id);
        bar.setVisibility(View.VISIBLE);
        // Covers a fragment on which setImagePublicId was never called, since the loader is
        // otherwise fetched only there.
        if (imageLoader == null) {
            imageLoader = NexgTvApplication.getInstance().getImageLoader();
        }
        imageLoader.get(image_url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley may call this at once with no bitmap when the image is not cached, so the
                // bar stays visible until a real bitmap arrives.
                if (response != null && response.getBitmap() != null) {
                    iv_screen.setImageBitmap(response.getBitmap());
                    bar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the bar is hidden; the image view keeps whatever it showed
                // before.
                bar.setVisibility(View.GONE);
            }
        });
    }
}
