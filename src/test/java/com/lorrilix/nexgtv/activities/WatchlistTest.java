/*
 * Exercises the watchlist and named-playlist flows through MainActivity, the movie detail page,
 * MyPlayListActivity and the playlist bottom sheet. Each test signs in its own account. The
 * helpers wait on views rather than sleeping: the sheet is taken from MainActivity's fragments
 * once its list has rows, an add from a detail page is confirmed by its toast, and the watchlist
 * is returned once it shows items or the blank text. Toasts are reset before each action, so the
 * toast a test awaits is the one that action caused.
 */
package com.lorrilix.nexgtv.activities;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.fragments.FragmentPlaylistBottomDialog;
import com.lorrilix.nexgtv.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** F1-F3: a movie added from its page shows in My Watchlist, which opens and removes it; named playlists. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {

    /** "Add to playlist" of a list item: the bottom sheet with the user's playlists, once they are loaded. */
    private static View openPlaylistSheet(MainActivity main, String assetId) {
        // asset_id is set before getPlayList, so the sheet acts on this asset.
        main.asset_id = assetId;
        main.getPlayList("movie", "Video");
        // A one-element array lets the lambda hand back the view, since lambdas can capture only
        // effectively final locals.
        View[] sheet = new View[1];
        TestSupport.await(() -> {
            // Each poll rescans the fragments, and if several sheets are attached, the last one
            // found wins.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FragmentPlaylistBottomDialog) {
                    sheet[0] = fragment.getView();
                }
            }
            return sheet[0] != null;
        });
        ListView playlists = sheet[0].findViewById(R.id.list_playlist);
        // The sheet may be attached before its playlists load, so the test also waits for list
        // rows.
        TestSupport.await(() -> playlists.getChildCount() > 0);
        return sheet[0];
    }

    /** The movie's detail page (opened as the lists open it), its watchlist button tapped: the server adds it. */
    private static void addFromItsPage(String code) {
        MainActivity main = TestSupport.startMain();
        main.assetDetailsPage("movie", code, code);
        MoviesAssetDetailActivity page = TestSupport.launch(TestSupport.awaitStarted(main));
        TextView title = page.findViewById(R.id.tv_channel_title);
        // An empty title means the page has not loaded, and the toast text built from the title
        // would then be wrong.
        TestSupport.await(() -> title.getText().length() > 0);
        // Clearing toasts makes the next await see only the toast from this add.
        ShadowToast.reset();
        page.findViewById(R.id.ll_watch_list).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(title.getText() + " has been added to your Watchlist.", ShadowToast.getTextOfLatestToast());
    }

    private static MyPlayListActivity openWatchlist() {
        MyPlayListActivity watchlist = Robolectric.buildActivity(MyPlayListActivity.class).setup().get();
        TextView empty = watchlist.findViewById(R.id.empty_text);
        GridView grid = watchlist.findViewById(R.id.gv_playlist);
        String blank = watchlist.getString(R.string.blank_play_list);
        // Either case ends the wait: items in the grid, or the empty text equal to the
        // blank_play_list string, compared with contentEquals because getText returns a
        // CharSequence.
        TestSupport.await(() -> grid.getChildCount() > 0 || blank.contentEquals(empty.getText()));
        return watchlist;
    }

    @Test
    public void aMovieAddedFromItsPageShowsInMyWatchlistOpensItsPageAndIsRemovedThere() {
        TestSupport.signIn("9000000101");
        addFromItsPage("MOV1001");

        MyPlayListActivity watchlist = openWatchlist();
        GridView grid = watchlist.findViewById(R.id.gv_playlist);
        assertEquals(1, grid.getChildCount());
        // The item's visible text is only the "MOVIES" label; the title is not among its visible
        // texts.
        assertEquals(List.of("MOVIES"), TestSupport.visibleTexts(grid));
        grid.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        // The thumbnail tap starts the movie's detail page with its code under the CODE extra.
        Intent page = TestSupport.awaitStarted(watchlist);
        assertEquals(MoviesAssetDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("MOV1001", page.getStringExtra("CODE"));

        // The close icon on the same item removes it; the empty state then shows and the grid is
        // hidden.
        grid.getChildAt(0).findViewById(R.id.imageViewItemClose).performClick();
        TestSupport.await(() -> watchlist.findViewById(R.id.empty_state).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void deleteAllEmptiesMyWatchlist() {
        TestSupport.signIn("9000000102");
        addFromItsPage("MOV1001");
        addFromItsPage("MOV1004");

        MyPlayListActivity watchlist = openWatchlist();
        assertEquals(2, ((GridView) watchlist.findViewById(R.id.gv_playlist)).getChildCount());
        // The delete icon opens a confirmation dialog, and tv_done confirms it; after that the
        // screen finishes.
        watchlist.findViewById(R.id.iv_playlist_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_done).performClick();
        TestSupport.await(watchlist::isFinishing);

        // A new screen reads the server's state, so an empty grid shows the delete reached the
        // server.
        watchlist = openWatchlist();
        assertEquals(View.VISIBLE, watchlist.findViewById(R.id.empty_state).getVisibility());
        assertEquals(0, ((GridView) watchlist.findViewById(R.id.gv_playlist)).getChildCount());
    }

    @Test
    public void aNewNamedPlaylistReceivesTheItem() {
        TestSupport.signIn("9000000103");
        MainActivity main = TestSupport.startMain();
        // "mv-1004" is passed as the asset id, as the list would pass it.
        View sheet = openPlaylistSheet(main, "mv-1004");
        sheet.findViewById(R.id.iv_create_playlist).performClick();
        ((EditText) sheet.findViewById(R.id.et_playlist_name)).setText("Road trip");
        // Clearing toasts makes the awaited toast the one from saving the new playlist.
        ShadowToast.reset();
        sheet.findViewById(R.id.tv_save).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        // The toast after saving the new playlist is the tv_asset string.
        assertEquals(main.getString(R.string.tv_asset), ShadowToast.getTextOfLatestToast());

        // the sheet now lists it, and the movie is already in it
        ListView playlists = openPlaylistSheet(main, "mv-1004").findViewById(R.id.list_playlist);
        // The list shows the default Watchlist first, then the new playlist.
        assertEquals(List.of("Watchlist", "Road trip"), TestSupport.visibleTexts(playlists));
        ShadowToast.reset();
        // Row 1 is the new playlist, which already holds this asset, so the server answers with
        // the already-added message.
        playlists.getChildAt(1).findViewById(R.id.tv_name).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Asset already added to playlist", ShadowToast.getTextOfLatestToast());

        // a second playlist of that name is not made
        sheet = openPlaylistSheet(main, "mv-1001");
        sheet.findViewById(R.id.iv_create_playlist).performClick();
        ((EditText) sheet.findViewById(R.id.et_playlist_name)).setText("Road trip");
        ShadowToast.reset();
        sheet.findViewById(R.id.tv_save).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        // A second playlist with an existing name is refused with this toast.
        assertEquals("This playlist is already added", ShadowToast.getTextOfLatestToast());
    }
}
