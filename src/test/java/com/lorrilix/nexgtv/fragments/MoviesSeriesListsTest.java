/*
 * Each test signs in, puts the Movies or the Series page into MainActivity's content frame, waits
 * until a "Drama" rail shows, clicks the first item image and checks which detail activity starts:
 * a movie opens MoviesAssetDetailActivity and a show opens AssetDetailActivity.
 */
package com.lorrilix.nexgtv.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.activities.AssetDetailActivity;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.activities.MoviesAssetDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Movies and Series tabs' pages: the stand-in's genre rails (Drama first), an item opening its detail page. */
@RunWith(RobolectricTestRunner.class)
public class MoviesSeriesListsTest {


    /**
     * commitNow attaches the fragment and builds its view before returning; replace drops whatever
     * page the content frame held.
     */
    private static MainActivity show(Fragment page) {
        MainActivity main = TestSupport.startMain();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, page).commitNow();
        return main;
    }

    /**
     * Only the content frame is read, so the tab strip and bottom navigation texts do not count.
     */
    private static List<String> texts(MainActivity main) {
        return TestSupport.visibleTexts(main.findViewById(R.id.content_frame));
    }

    @Test
    public void moviesPageListsGenreRails_andAMovieOpensItsPage() {
        TestSupport.signIn("9000000201");
        MainActivity main = show(new MoviesFragment());
        TestSupport.await(() -> texts(main).contains("Drama"));
        // findViewById returns the first itemImage in the view hierarchy, so the first card laid
        // out is the one clicked.
        main.findViewById(R.id.itemImage).performClick();
        Intent detail = TestSupport.awaitStarted(main);
        assertEquals(MoviesAssetDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void seriesPageListsGenreRails_andAShowOpensItsPage() {
        TestSupport.signIn("9000000202");
        MainActivity main = show(new SeriesFragment());
        TestSupport.await(() -> texts(main).contains("Drama"));
        main.findViewById(R.id.itemImage).performClick();
        Intent detail = TestSupport.awaitStarted(main);
        assertEquals(AssetDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
