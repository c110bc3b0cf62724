/*
 * Integration tests of the launcher desktop, run on a landscape grid by default and on a portrait
 * one where noted. Each test installs apps through the host rule, starts HomeActivity and waits
 * for the icons. It then drives the activity with synthetic touches sent to the drag layer plus
 * main-looper idling, and checks both the views and the stored items in the home database. The
 * helpers share the activity and the down time of the current gesture, so every gesture must begin
 * with an ACTION_DOWN from touch, tap or longPress before moves and drops. cells() takes layout
 * snapshots for before-and-after comparisons.
 */
package com.mirino.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonParser;
import com.mirino.launcher.model.Item;
import com.mirino.launcher.widget.CellContainer;
import com.mirino.launcher.widget.Desktop;
import com.mirino.launcher.widget.GroupPopupView;
import com.solvero.launcher3.R;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.HomeDatabase;
import app.state.AppState;
import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class DesktopTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    /**
     * Set by start; every helper that reads it needs start to have run first.
     */
    private HomeActivity activity;
    private long downTime;

    // Installs the apps, starts the launcher and waits until the desktop shows them.
    private void start(String... apps) {
        for (String app : apps) {
            host.installApp("com.example." + app.toLowerCase(), app);
        }
        activity = host.start();
        // The extra one counts the seeded folder, so the wait ends only once each installed app
        // and that folder have a view.
        host.waitFor(() -> labels().size() >= apps.length + 1);
    }

    /**
     * Looks an icon up by its label, so labels must be unique among desktop items within a test.
     */
    private View icon(String label) {
        return host.desktopView(item -> label.equals(item.getLabel()));
    }

    // Each desktop view as "page cell label", sorted.
    private List<String> cells() {
        List<String> cells = new ArrayList<>();
        List<CellContainer> pages = activity.getDesktop().getPages();
        for (int p = 0; p < pages.size(); p++) {
            for (int i = 0; i < pages.get(p).getChildCount(); i++) {
                View view = pages.get(p).getChildAt(i);
                // getCellOf returns a Point, so an entry reads like "0 Point(3, 1) Chess"; sorting
                // makes two snapshots comparable whatever the child order.
                cells.add(p + " " + pages.get(p).getCellOf(view) + " " + ((Item) view.getTag()).getLabel());
            }
        }
        Collections.sort(cells);
        return cells;
    }

    /**
     * Labels are kept in page and child order without sorting or dropping repeats, so
     * Collections.frequency counts every view with a label.
     */
    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (CellContainer page : activity.getDesktop().getPages()) {
            for (int i = 0; i < page.getChildCount(); i++) {
                labels.add(((Item) page.getChildAt(i).getTag()).getLabel());
            }
        }
        return labels;
    }

    /**
     * Advances the main looper clock by millis and runs whatever comes due, which lets delayed
     * posts such as the long-press timer fire; zero runs only work already due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // A touch event at the point (fx, fy) of view, as fractions of its size, dispatched to the
    // drag layer as the window would.
    private void touch(int action, View view, float fx, float fy) {
        View layer = activity.findViewById(R.id.item_option);
        int[] at = new int[2];
        int[] origin = new int[2];
        // Window coordinates become layer coordinates by subtracting the layer's window origin: a
        // 100 by 80 view at (200, 100), a layer at (0, 50) and fx = fy = 0.5 give (250, 90).
        view.getLocationInWindow(at);
        layer.getLocationInWindow(origin);
        // downTime is kept from the last ACTION_DOWN so every later MOVE and UP of the gesture
        // carries the same down time, as one MotionEvent gesture needs.
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                at[0] - origin[0] + view.getWidth() * fx, at[1] - origin[1] + view.getHeight() * fy, 0);
        layer.dispatchTouchEvent(event);
        // The obtained event goes back to the pool after dispatch, and idle(0) then runs any work
        // the dispatch posted.
        event.recycle();
        idle(0);
    }

    /**
     * The second of idling after release gives delayed handling time to finish before the test
     * checks what started.
     */
    private void tap(View view) {
        touch(MotionEvent.ACTION_DOWN, view, 0.5f, 0.5f);
        touch(MotionEvent.ACTION_UP, view, 0.5f, 0.5f);
        idle(1000);
    }

    /**
     * Holds the finger past the tap and long-press timeouts plus 100 ms and sends no ACTION_UP;
     * the tests follow it with a drop, a move or a release to drag or to open the option popup.
     */
    private void longPress(View view) {
        touch(MotionEvent.ACTION_DOWN, view, 0.5f, 0.5f);
        idle(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
    }

    // Moves the finger of a drag over the view and holds it there for hold ms.
    private void moveOver(View view, long hold) {
        touch(MotionEvent.ACTION_MOVE, view, 0.5f, 0.5f);
        idle(hold);
    }

    // Moves the finger of a drag to the cell (x, y) of the current page and lets go.
    private void dropAt(int x, int y) {
        CellContainer page = activity.getDesktop().getCurrentPage();
        // The target is the cell's centre as a fraction of the page: with 4 columns, x = 3 gives
        // 3.5 / 4 = 0.875 of the width, which assumes the grid fills the page.
        float fx = (x + 0.5f) / AppState.getSettings().getColumns();
        float fy = (y + 0.5f) / AppState.getSettings().getRowCount();
        // A MOVE to the target comes before the UP so the drag position is updated before release.
        touch(MotionEvent.ACTION_MOVE, page, fx, fy);
        touch(MotionEvent.ACTION_UP, page, fx, fy);
        idle(1000);
    }

    private void back() {
        activity.onBackPressed();
        idle(1000);
    }

    /**
     * Looks up by grid cell on the given page index, whether or not that page is showing.
     */
    private View cell(int page, int x, int y) {
        return activity.getDesktop().getPages().get(page).findViewAt(new Point(x, y));
    }

    /**
     * Each call removes one intent from the shadow's queue, so the next call returns the next
     * started activity.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fills the input of the latest MaterialDialog and confirms it; such a dialog with an input
     * field must already be showing.
     */
    private static void typeInDialog(String text) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void showsSeededItemsAndEachInstalledAppOnceOverAsManyPagesAsNeeded() {
        String[] apps = {"A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "A10", "A11", "A12"};
        start(apps);

        List<String> labels = labels();
        List<CellContainer> pages = activity.getDesktop().getPages();
        // Twelve apps plus the seeded folder make 13 items: the first page takes 12 and the
        // thirteenth opens a second page.
        assertEquals(2, pages.size());
        assertEquals(12, pages.get(0).getChildCount());
        assertEquals(1, pages.get(1).getChildCount());
        assertTrue(labels.contains("System Apps"));
        for (String app : apps) {
            assertEquals(app, 1, Collections.frequency(labels, app));
        }
        // The pager indicator shows with two pages; the install and removal test expects it
        // invisible again once one page is left.
        assertEquals(View.VISIBLE, activity.getPagerIndicator().getVisibility());
    }

    @Test
    public void tappingAnIconStartsItsApp() {
        start("Chess");

        tap(icon("Chess"));

        // The tapped icon must launch the component installed for com.example.chess.
        assertEquals(new ComponentName("com.example.chess", "com.example.chess.MainActivity"), nextStarted().getComponent());
    }

    @Test
    public void folderOpensRenamesThroughItsLabelAndLaunchesAChild() {
        host.installApp(new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main"), "Chrome");
        ComponentName files = host.installApp(new ComponentName("com.mirino.filemanager", "com.mirino.filemanager.MainActivity"), "Media Manager");
        host.installApp(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"), "Clock");
        start("Chess");
        HomeDatabase database = AppState.getDatabase();

        // The seeded folder holds Chrome, Media Manager, Play Store (not installed) and Clock (a hidden
        // package): the popup shows the first two, and the others leave the folder.
        tap(icon("System Apps"));
        GroupPopupView popup = activity.getGroupPopupView();
        CellContainer members = popup.findViewById(R.id.group);
        assertTrue(popup.isShowing());
        assertEquals(2, members.getChildCount());
        // In this layout the seeded folder sits in cell (1, 0) of the first page.
        Item folder = (Item) cell(0, 1, 0).getTag();
        // The stored group is read back, so the members that were dropped must be gone from the
        // database too, not only from the popup.
        assertEquals(List.of("Chrome", "Media Manager"), labels(database.findItemById(folder.getId()).getGroupItems()));

        TextView label = popup.findViewById(R.id.group_popup_label);
        // A click on the popup label opens a text dialog; the new name must then reach the label,
        // the desktop cell and the stored item.
        label.performClick();
        typeInDialog("Tools");
        idle(1000);
        assertEquals("Tools", label.getText().toString());
        assertEquals("Tools", ((Item) cell(0, 1, 0).getTag()).getLabel());
        assertEquals("Tools", database.findItemById(folder.getId()).getLabel());

        // Popup members are placed by grid point, so (1, 0) is the second shown member, the file
        // manager entry.
        tap(members.findViewAt(new Point(1, 0)));
        assertEquals(files, nextStarted().getComponent());
        assertFalse(popup.isShowing());
    }

    @Test
    public void draggingMovesAnIconTheEdgeHandlesChangePageAndADropOnAnotherMakesAFolder() {
        start("Chess", "Go");
        Desktop desktop = activity.getDesktop();
        HomeDatabase database = AppState.getDatabase();
        Item chess = (Item) icon("Chess").getTag();
        Item go = (Item) icon("Go").getTag();
        Point goCell = desktop.getCurrentPage().getCellOf(icon("Go"));

        // The first drag moves Chess within page 0, and its new cell must also be stored.
        longPress(icon("Chess"));
        dropAt(3, 1);
        assertEquals(chess, cell(0, 3, 1).getTag());
        Item stored = database.findItemById(chess.getId());
        assertEquals(new Point(3, 1), new Point(stored.getX(), stored.getY()));

        longPress(icon("Chess"));
        // Holding over the right handle for 1.5 s turns to page 1; dropping there makes Chess the
        // only stored item on that page.
        moveOver(activity.findViewById(R.id.rightDragHandle), 1500);
        assertEquals(1, desktop.getCurrentItem());
        dropAt(2, 0);
        assertEquals(chess, cell(1, 2, 0).getTag());
        assertEquals(List.of(chess.getId()), ids(database.getDesktopPages().get(1)));

        longPress(icon("Chess"));
        // Half a second over the left handle is enough to return to page 0.
        moveOver(activity.findViewById(R.id.leftDragHandle), 500);
        assertEquals(0, desktop.getCurrentItem());
        // Dropping on Go's cell makes a group there with Go first and Chess second; the emptied
        // second page is removed, and page 0 keeps just this folder and the seeded one.
        dropAt(goCell.x, goCell.y);
        Item folder = (Item) cell(0, goCell.x, goCell.y).getTag();
        assertEquals(Item.Type.GROUP, folder.getType());
        assertEquals(List.of(go.getId(), chess.getId()), ids(database.findItemById(folder.getId()).getGroupItems()));
        assertEquals(1, desktop.getPages().size());
        assertEquals(2, desktop.getCurrentPage().getChildCount());
    }

    @Test
    public void aRefusedDropPutsTheDraggedFolderBack() {
        start("Chess");
        List<String> before = cells();
        Point chessCell = activity.getDesktop().getCurrentPage().getCellOf(icon("Chess"));

        // A folder does not go into another item.
        longPress(icon("System Apps"));
        dropAt(chessCell.x, chessCell.y);

        // The refusal is reported with the not-enough-space toast, and the unchanged snapshot
        // shows the dragged folder back in its own cell.
        assertEquals(activity.getString(R.string.toast_not_enough_space), ShadowToast.getTextOfLatestToast());
        assertEquals(before, cells());
    }

    @Test
    public void aStoreGameRefreshedOnAPageNotShownLeavesEveryOtherIconInPlace() throws Exception {
        // The route is set up before start so the launcher's first remote config request is held
        // by the latch.
        CountDownLatch laidOut = remoteConfigOnceLaidOut();
        // RacingClub, eleven more apps and the seeded folder make 13 items, so the last lands on a
        // second page, which is shown; RacingClub at (0, 0) of page 0 is then off screen when
        // refreshed.
        start("RacingClub", "T1", "T2", "T3", "T4", "T5", "T6", "T7", "T8", "T9", "T10", "T11");
        List<String> before = cells();
        int page = activity.getDesktop().getCurrentItem();

        assertStoreGameRefreshLeaves(before, laidOut);
        assertEquals(1, page);
        assertTrue(before.toString(), before.contains("0 Point(0, 0) RacingClub"));
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp-port-xhdpi")
    public void onTheNarrowGridAStoreGameRefreshLeavesEveryIconInPlace() throws Exception {
        CountDownLatch laidOut = remoteConfigOnceLaidOut();
        start("A1", "A2", "RacingClub");
        List<String> before = cells();

        assertStoreGameRefreshLeaves(before, laidOut);
        assertTrue(before.toString(), before.contains("0 Point(0, 1) RacingClub"));
    }

    // The remote config, which names the store games, arrives once the latch is counted down;
    // a test counts it down before any assertion, as closing the backend waits for the answer.
    private CountDownLatch remoteConfigOnceLaidOut() throws Exception {
        // The answer is the remote_config.defaults object from the backend's config.json, read
        // once here and served unchanged.
        String config = JsonParser.parseString(host.backend.data("config.json")).getAsJsonObject()
                .getAsJsonObject("remote_config").getAsJsonObject("defaults").toString();
        CountDownLatch laidOut = new CountDownLatch(1);
        host.backend.route("launcher/remote_config", request -> {
            try {
                // The route handler blocks until the latch falls, holding the answer back; an
                // interrupt is wrapped in an IOException, a checked type the handler may throw.
                laidOut.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return config;
        });
        return laidOut;
    }

    private void assertStoreGameRefreshLeaves(List<String> before, CountDownLatch laidOut) {
        // Releasing the latch lets the config reach the launcher, and waitFor then holds until
        // RacingClub counts as a store game.
        laidOut.countDown();
        host.waitFor(() -> activity.isStoreGame("com.example.racingclub"));
        // The store games are refreshed one second after the remote config arrives.
        idle(1000);

        // The whole snapshot is compared, so any icon moved by the refresh, not only RacingClub,
        // fails the test.
        assertEquals(before, cells());
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp-port-xhdpi")
    public void onTheNarrowGridTheLastAppOfAFolderTakesTheFoldersCell() {
        // On the portrait grid the seeded folder and four apps come before Go, which lands at (0,
        // 2); dropping Chess on it makes a two-app folder.
        start("A1", "A2", "A3", "A4", "Chess", "Go");
        Point goCell = activity.getDesktop().getCurrentPage().getCellOf(icon("Go"));
        assertEquals(new Point(0, 2), goCell);
        longPress(icon("Chess"));
        dropAt(goCell.x, goCell.y);
        Item folder = (Item) cell(0, goCell.x, goCell.y).getTag();

        tap(icon(folder.getLabel()));
        View chess = ((CellContainer) activity.getGroupPopupView().findViewById(R.id.group)).findViewAt(new Point(1, 0));
        // Chess is the second member, at (1, 0); a DOWN and a MOVE towards its lower right, with
        // no long press, take it out of the folder.
        touch(MotionEvent.ACTION_DOWN, chess, 0.5f, 0.5f);
        touch(MotionEvent.ACTION_MOVE, chess, 0.9f, 0.9f);

        // With one app left, the folder gives way to Go in the same cell, and Go's stored position
        // must equal the folder's.
        assertEquals("Go", ((Item) cell(0, goCell.x, goCell.y).getTag()).getLabel());
        Item go = AppState.getDatabase().findItemById(((Item) icon("Go").getTag()).getId());
        assertEquals(new Point(folder.getX(), folder.getY()), new Point(go.getX(), go.getY()));
    }

    @Test
    public void optionPopupOfAFolderMemberUninstallsAndEditsItsLabel() {
        host.installApp(new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main"), "Chrome");
        start("Chess");
        tap(icon("System Apps"));
        CellContainer members = activity.getGroupPopupView().findViewById(R.id.group);
        View chrome = members.findViewAt(new Point(0, 0));

        // A long press followed by a release on the same spot, with no move, opens the item option
        // popup instead of starting a drag.
        longPress(chrome);
        touch(MotionEvent.ACTION_UP, chrome, 0.5f, 0.5f);
        assertTrue(activity.getItemOptionView().isOpen());
        // Uninstall must start an ACTION_DELETE intent with a package URI and close the option
        // popup.
        tap(activity.findViewById(R.id.item_option_uninstall));
        Intent uninstall = nextStarted();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.android.chrome"), uninstall.getData());
        assertFalse(activity.getItemOptionView().isOpen());

        longPress(chrome);
        touch(MotionEvent.ACTION_UP, chrome, 0.5f, 0.5f);
        tap(activity.findViewById(R.id.item_option_edit_label));
        typeInDialog("Browser");
        // The member view's tag gives its id, so the new label must be stored on that member and
        // not on the folder.
        assertEquals("Browser", AppState.getDatabase().findItemById(((Item) chrome.getTag()).getId()).getLabel());
    }

    @Test
    public void installedAndRemovedPackagesAddAndRemoveTheirIcons() {
        // Eleven apps and the seeded folder make twelve items on one page, so one more app needs a
        // second page.
        start("A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "A10", "A11");
        Desktop desktop = activity.getDesktop();
        assertEquals(1, desktop.getPages().size());

        host.installApp("com.example.sudoku", "Sudoku");
        // The package-added broadcast is what makes the launcher add the icon, and idle(0) runs
        // its handling.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.sudoku")));
        idle(0);
        assertEquals(2, desktop.getPages().size());
        assertEquals("Sudoku", ((Item) cell(1, 0, 0).getTag()).getLabel());
        assertTrue(AppState.getDatabase().getShortcutPackages().contains("com.example.sudoku"));
        assertEquals(View.VISIBLE, activity.getPagerIndicator().getVisibility());

        // Removed while the other page shows.
        back();
        // The expected state is the current cells minus Sudoku's, so the removal must leave every
        // other icon in place and drop the emptied page.
        List<String> shown = cells();
        shown.removeIf(cell -> cell.endsWith(" Sudoku"));
        // The package leaves the package manager before the broadcast, so any lookup made while
        // handling it finds the package gone.
        shadowOf(activity.getPackageManager()).removePackage("com.example.sudoku");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.sudoku")));
        idle(0);
        assertEquals(shown, cells());
        assertFalse(AppState.getDatabase().getShortcutPackages().contains("com.example.sudoku"));
        assertEquals(1, desktop.getPages().size());
        assertEquals(View.INVISIBLE, activity.getPagerIndicator().getVisibility());
    }

    @Test
    public void backClosesTheOpenPopupElseReturnsToTheDefaultPage() {
        host.installApp(new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main"), "Chrome");
        start("A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "A10", "A11", "A12");
        Desktop desktop = activity.getDesktop();
        // The last app took a new page, which shows.
        assertEquals(1, desktop.getCurrentItem());
        back();
        assertEquals(0, desktop.getCurrentItem());

        tap(icon("System Apps"));
        View chrome = ((CellContainer) activity.getGroupPopupView().findViewById(R.id.group)).findViewAt(new Point(0, 0));
        // With both the folder popup and the option popup open, one back must close only the
        // option popup and a second the folder popup.
        longPress(chrome);
        touch(MotionEvent.ACTION_UP, chrome, 0.5f, 0.5f);
        back();
        assertFalse(activity.getItemOptionView().isOpen());
        assertTrue(activity.getGroupPopupView().isShowing());
        back();
        assertFalse(activity.getGroupPopupView().isShowing());
    }

    /**
     * Keeps the item order, so assertions on the result also check the order of members.
     */
    private static List<String> labels(List<Item> items) {
        List<String> labels = new ArrayList<>();
        for (Item item : items) {
            labels.add(item.getLabel());
        }
        return labels;
    }

    /**
     * Keeps the item order, so assertions on the result also check the order of stored members.
     */
    private static List<Integer> ids(List<Item> items) {
        List<Integer> ids = new ArrayList<>();
        for (Item item : items) {
            ids.add(item.getId());
        }
        return ids;
    }
}
