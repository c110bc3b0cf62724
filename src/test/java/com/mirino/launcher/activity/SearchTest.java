/*
 * Drives the home screen's search popup end to end against the fake backend in `LauncherHost`.
 * `openSearch` starts the activity once, taps the search box and returns the popup's content,
 * which the tests then read for popular games, suggestions and error states. Typed text is
 * searched only after a one-second quiet period, so tests move the main looper clock on with
 * `debounce` or `idleFor` before expecting a `launcher/search/v1` request. `gameCentreQuery` takes
 * the next started activity, so each launch of the game centre is checked exactly once.
 */
package com.mirino.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.solvero.launcher3.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SearchTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    /**
     * Set by the first `openSearch` call, or by a test that starts the activity itself; later
     * `openSearch` calls reuse it and the search box found in it.
     */
    private HomeActivity activity;
    private EditText searchBox;

    @Test
    public void tappingTheSearchBoxShowsPopularGames() throws Exception {
        View popup = openSearch();
        RecyclerView list = popup.findViewById(R.id.search_results_recycler_view);
        // The adapter is attached only once the popular games have loaded, so reading titles
        // before this would see an empty list.
        host.waitFor(() -> list.getAdapter() != null);

        // The popular games come from `dock.json` as the backend serves it: each entry of
        // `popular_games.apps` gives its `app_label`, in order, and the rows must match that order
        // exactly.
        List<String> popular = new ArrayList<>();
        for (JsonElement app : JsonParser.parseString(host.backend.data("dock.json")).getAsJsonObject()
                .getAsJsonObject("popular_games").getAsJsonArray("apps")) {
            popular.add(app.getAsJsonObject().get("app_label").getAsString());
        }
        assertEquals(popular, titles(list));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.list_tile_most_popular_game_root).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.search_results_loading_container).getVisibility());
    }

    @Test
    public void typingShowsSuggestionsAfterTheDebounce() {
        View popup = openSearch();
        RecyclerView list = popup.findViewById(R.id.search_results_recycler_view);

        searchBox.setText("quest");
        debounce();
        // Exactly one search request must have gone out, and the popular-game tile must be hidden,
        // before the list shows suggestions and not the popular games.
        host.waitFor(() -> host.backend.received("launcher/search/v1").size() == 1 && list.getAdapter() != null
                && popup.findViewById(R.id.list_tile_most_popular_game_root).getVisibility() == View.GONE);

        assertEquals(List.of("Ocean Quest", "Quest of Embers"), titles(list));
        // The button is looked up inside the success container because the error container holds a
        // button with the same id.
        Button viewAll = popup.findViewById(R.id.search_results_success_container).findViewById(R.id.search_results_all_games_button);
        assertEquals("View all games for \"quest\"", viewAll.getText().toString());
        viewAll.performClick();
        // The button passes the typed text, not a result title, on to the game centre.
        assertEquals("quest", gameCentreQuery());
    }

    @Test
    public void resultIconsLoadOnceTheOverlayCardHasStopped() {
        activity = host.start();
        searchBox = activity.findViewById(R.id.searchEditText);
        ViewGroup overlay = activity.findViewById(R.id.overlay_container);
        host.waitFor(() -> overlay.getChildCount() == 1);
        // The card's stopper runs 10 s after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        // The popup is opened only after the overlay card has stopped, so the icons below load
        // with the card already stopped.
        RecyclerView list = openSearch().findViewById(R.id.search_results_recycler_view);
        searchBox.setText("quest");
        debounce();
        host.waitFor(() -> host.backend.received("launcher/search/v1").size() == 1 && list.getAdapter() != null);
        assertEquals(List.of("Ocean Quest", "Quest of Embers"), titles(list));
        // Icons load after the titles appear, so this waits separately for a drawable on both
        // rows.
        host.waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.iv_item_icon)).getDrawable() != null
                && ((ImageView) list.getChildAt(1).findViewById(R.id.iv_item_icon)).getDrawable() != null);
    }

    @Test
    public void enterOrDoneOpensTheGameCentreWithTheQuery() {
        openSearch();
        searchBox.setText("dragon");
        // Only the key release is dispatched; the search box acts on the `ACTION_UP` of Enter.
        searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("dragon", gameCentreQuery());
        assertFalse(popup().isShowing());
        // Submitting also clears the box, so the second round below starts from empty text.
        assertEquals("", searchBox.getText().toString());

        // Reopening after a dismissal gives a newer popup window, which `popup()` returns as the
        // latest one.
        openSearch();
        searchBox.setText("pixel");
        searchBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("pixel", gameCentreQuery());
        assertFalse(popup().isShowing());
    }

    @Test
    public void noResultsAndAFailedSearchShowTheirMessageAndViewAllGames() {
        searchAndAssertError("zzz", "No results found");

        // A route that answers null makes the search request fail, which shows the retry message
        // and not the empty-result one.
        host.backend.route("launcher/search/v1", request -> null);
        searchAndAssertError("dragon", "Could not get results. Please try again.");
    }

    @Test
    public void onlyTheTextLeftForASecondIsSearched() {
        openSearch();
        searchBox.setText("d");
        searchBox.setText("dr");
        searchBox.setText("dra");
        // Each edit restarts the one-second wait, so 999 ms after the last edit nothing has been
        // sent; `settle` lets any pending work finish before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        host.settle();
        assertTrue(host.backend.received("launcher/search/v1").isEmpty());

        // The remaining millisecond completes the second, and only the final text "dra" is sent,
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        host.waitFor(() -> !host.backend.received("launcher/search/v1").isEmpty());
        host.settle();
        assertEquals(1, host.backend.received("launcher/search/v1").size());
        assertEquals("dra", host.backend.received("launcher/search/v1").get(0).param("query"));
    }

    private View openSearch() {
        if (activity == null) {
            activity = host.start();
            searchBox = activity.findViewById(R.id.searchEditText);
        }
        long now = SystemClock.uptimeMillis();
        // A single `ACTION_DOWN` at (10, 10) inside the box is enough to open the popup; no
        // `ACTION_UP` is sent.
        searchBox.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(popup().isShowing());
        return popup().getContentView();
    }

    private PopupWindow popup() {
        // The popup is tracked by the application shadow, and only the most recently shown window
        // is returned.
        return shadowOf((Application) host.context()).getLatestPopupWindow();
    }

    private void debounce() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Consumes the next started activity and checks it is the game centre's search section before
     * returning the query it carries.
     */
    private String gameCentreQuery() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mirino.gamecenter.AppCenterActivity", started.getComponent().getClassName());
        assertEquals("search", started.getStringExtra("section"));
        return started.getStringExtra("query");
    }

    private void searchAndAssertError(String query, String message) {
        View error = openSearch().findViewById(R.id.search_results_error_container);
        searchBox.setText(query);
        debounce();
        host.waitFor(() -> error.getVisibility() == View.VISIBLE
                && ((TextView) error.findViewById(R.id.search_results_error_message)).getText().toString().equals(message));
        Button viewAll = error.findViewById(R.id.search_results_all_games_button);
        assertEquals("View all games for \"" + query + "\"", viewAll.getText().toString());
        viewAll.performClick();
        assertEquals(query, gameCentreQuery());
        // No second activity may be queued, so the click launched the game centre just once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The titles of the rows the list shows, once laid out. */
    private static List<String> titles(RecyclerView list) {
        // A fixed 800 by 1000 pixel measure and layout makes the `RecyclerView` create its row
        // views; only rows laid out within that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_title)).getText().toString());
        }
        return titles;
    }
}
