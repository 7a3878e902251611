package com.lorrilix.nexgtv.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

/** E1: the Search tab searches the catalogue (Algolia requests answered by the backend stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /** MainActivity needs a session the server knows (without one its Home tab starts over from the splash). */
    @Before
    public void signIn() {
        TestSupport.signIn("9876543210");
    }

    /** Opens MainActivity on its Search tab and returns the search screen's view. */
    private static View openSearch(MainActivity activity) {
        // The bottom tabs' view ids are their positions (0 Home, 1 Search), not resource ids.
        activity.findViewById(1).performClick(); // the "Search" bottom tab
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SearchFragment);
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** Types the word and returns code -> type of the results, read from the detail pages their taps open. */
    private static Map<String, String> search(MainActivity activity, View search, String word) {
        RecyclerView results = search.findViewById(R.id.rv_list_search);
        // Each answer sets a new adapter, so the old adapter's identity marks a list that is
        // stale.
        RecyclerView.Adapter<?> before = results.getAdapter();
        ((EditText) search.findViewById(R.id.et_search)).setText(word);
        awaitResults(activity, search, word, before);
        Map<String, String> found = new TreeMap<>();
        // After a search with no results the list is hidden but can keep its old rows, so a hidden
        // list counts as empty.
        for (int i = 0; results.getVisibility() == View.VISIBLE && i < results.getChildCount(); i++) {
            results.getChildAt(i).findViewById(R.id.itemImage).performClick();
            // Every tap starts a detail page, which awaitStarted takes before the next tap.
            Intent detail = TestSupport.awaitStarted(activity);
            found.put(detail.getStringExtra("CODE"), detail.getStringExtra("TYPE"));
        }
        return found;
    }

    /** Waits until the results of the word replace the earlier ones, or the screen says nothing was found. */
    private static void awaitResults(MainActivity activity, View search, String word, RecyclerView.Adapter<?> before) {
        RecyclerView results = search.findViewById(R.id.rv_list_search);
        TextView noResults = search.findViewById(R.id.blank_text);
        // The message is the resource text followed by the searched word.
        String noneFound = activity.getString(R.string.no_record_found_in_search) + word;
        // && binds tighter than ||, so this means either a new, visible, non-empty list or the
        // no-results message for this word.
        TestSupport.await(() -> results.getAdapter() != before && results.getVisibility() == View.VISIBLE
                && results.getChildCount() > 0 || noneFound.contentEquals(noResults.getText()));
    }

    @Test
    public void typingAWordShowsTheCatalogueItemsWhoseTitlesMatch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View search = openSearch(activity);
        // "The Monsoon Letter" (movie) and "Monsoon Music Fest" (event) are the catalogue's only "monsoon" titles
        assertEquals(Map.of("MOV1001", "movie", "EVT4002", "event"), search(activity, search, "monsoon"));
        // No title matches, so no card is tapped and the map stays empty.
        assertTrue(search(activity, search, "zzzq").isEmpty());
        // a later search with results no longer says that nothing was found
        assertEquals(Map.of("MOV1001", "movie", "EVT4002", "event"), search(activity, search, "monsoon"));
        assertFalse(search.findViewById(R.id.blank_text).isShown());
    }

    @Test
    public void aSearchedWordIsKeptInTheRecentListUntilItIsCleared() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View search = openSearch(activity);
        EditText text = search.findViewById(R.id.et_search);
        text.setText("kingdom"); // searched while typing, then with the keyboard's search key
        // With null as the old adapter, any adapter with visible rows counts.
        awaitResults(activity, search, "kingdom", null);
        RecyclerView.Adapter<?> typed = ((RecyclerView) search.findViewById(R.id.rv_list_search)).getAdapter();
        // The search key searches again and replaces the adapter; waiting on the typed one keeps
        // the first answer from passing as the second.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitResults(activity, search, "kingdom", typed);

        // Leaving the tab and coming back builds the search screen again, which then lists the
        // history.
        activity.findViewById(0).performClick(); // Home, then Search again: the history is listed
        search = openSearch(activity);
        ListView recent = search.findViewById(R.id.listSearch);
        TestSupport.await(() -> recent.getChildCount() > 0);
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(java.util.List.of("kingdom"), TestSupport.visibleTexts(recent));

        // Removing the only entry hides the list and shows the empty state.
        recent.getChildAt(0).findViewById(R.id.iv_search_close).performClick();
        assertEquals(View.GONE, recent.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_state).getVisibility());
    }

    @Test
    public void parentalControlFiltersAdultItemsOut() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "After Hours Club" is the catalogue's adult movie
        assertEquals(Map.of("MOV1005", "movie"), search(activity, openSearch(activity), "club"));

        // Saved under the raw key "isParentalControl"; "1" turns the filter on.
        AppSharedPrefrence.putString(activity, "isParentalControl", "1");
        // The search screen is opened again so the new search reads the preference.
        activity.findViewById(0).performClick();
        View search = openSearch(activity);
        assertTrue(search(activity, search, "club").isEmpty());
    }
}
