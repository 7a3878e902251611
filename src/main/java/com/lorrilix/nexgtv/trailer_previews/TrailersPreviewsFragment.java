/*
 * Shows a vertical list of trailers in a RecyclerView. The list given to the constructor is also
 * stored in the argument Bundle, and onCreateView reads it back from there, so a fragment
 * recreated through the no-argument constructor still gets its data. An adapter is attached only
 * when the list is non-empty.
 */
package com.lorrilix.nexgtv.trailer_previews;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;

import java.io.Serializable;
import java.util.List;

public class TrailersPreviewsFragment extends Fragment {
    private View view;
    private RecyclerView recycler_view_season_episode;
    private TrailersPreviewsAdapter adapter;
    private Activity mActivity;
    List<NewTrailer> trailerList;

    public TrailersPreviewsFragment(List<NewTrailer> trailerList) {
        this.trailerList = trailerList;
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException if the List implementation is not Serializable. Its
        // elements must also be Serializable for the Bundle to be saved.
        bundle.putSerializable("trailerList", (Serializable) trailerList);
        setArguments(bundle);
    }

    public TrailersPreviewsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_trailer_previews, container, false);
        if (getArguments() != null)
            trailerList = (List<NewTrailer>) getArguments().getSerializable("trailerList");
        mActivity = getActivity();
        recycler_view_season_episode = view.findViewById(R.id.recycler_view_season_episode);

        if (trailerList != null && trailerList.size() > 0) {
            adapter = new TrailersPreviewsAdapter(this, getActivity(), trailerList);
            recycler_view_season_episode.setAdapter(adapter);
            recycler_view_season_episode.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        return view;
    }
}
