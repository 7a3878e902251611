/*
 * Lists every asset downloaded on this device from DataBaseHelper, except the one whose code
 * matches the code given at construction, and shows the empty text when no asset is left.
 */
package com.lorrilix.nexgtv.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.RecommendDownloadAdapter;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.models.OfflineModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Offline videos" tab (RecommendDownloadTabsPagerAdapter): the other videos downloaded on this device.
 */
public class RecommendDownloadFragment extends Fragment {

    /**
     * The no-argument constructor keeps this as "", and Android uses that constructor when it
     * recreates the fragment, so after recreation only assets with an empty code are left out.
     */
    private String code = "";

    public RecommendDownloadFragment() {
    }

    public RecommendDownloadFragment(String code) {
        this.code = code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_download, container, false);
        ListView listView = view.findViewById(R.id.listView);
        TextView mTVEmpty = view.findViewById(R.id.tv_empty_text);

        List<OfflineModel> offlineData = new ArrayList<>();
        for (OfflineModel model : new DataBaseHelper(getActivity()).getDownloadedAssetsList()) {
            // The match ignores case, so "ABC" and "abc" count as the same asset and are both left
            // out.
            if (!model.code.equalsIgnoreCase(code)) {
                offlineData.add(model);
            }
        }
        listView.setAdapter(new RecommendDownloadAdapter(getActivity(), offlineData));
        // The empty text is shown exactly when the filtered list has no entries.
        mTVEmpty.setVisibility(offlineData.size() > 0 ? View.GONE : View.VISIBLE);
        return view;
    }
}
