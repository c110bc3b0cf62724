/*
 * Drops desktop items onto each other with `Desktop.dropOnItem` and checks both the views on page
 * 0 and the `HomeDatabase` records. The page starts with the chess icon at (0,0) and a folder at
 * (1,0). A folder dropped on an icon, or an icon on itself, is refused and leaves two items on the
 * page. An icon dropped on the folder is accepted: it is appended to the folder's members, marked
 * as in a group, and leaves the folder as the page's only item.
 */
package com.mirino.launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.Item;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.home.HomeDatabase;
import app.home.ItemPlacement;
import app.state.AppState;
import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class DesktopDropTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    @Test
    public void anIconDroppedOnAFolderJoinsItWhileAFolderOrAnIconOnItselfIsRefused() {
        host.installApp("com.example.chess", "Chess");
        HomeActivity activity = host.start();
        Desktop desktop = activity.getDesktop();
        // The page is ready once both the installed app's icon and the folder are placed on it.
        host.waitFor(() -> desktop.getPages().get(0).getChildCount() == 2);
        CellContainer page = desktop.getPages().get(0);
        HomeDatabase database = AppState.getDatabase();
        View folderView = page.findViewAt(new Point(1, 0));
        View chessView = page.findViewAt(new Point(0, 0));
        Item folder = (Item) folderView.getTag();
        Item chess = (Item) chessView.getTag();

        assertFalse(Desktop.dropOnItem(activity, folder, chess, chessView, page, 0, ItemPlacement.Desktop, desktop));
        assertFalse(Desktop.dropOnItem(activity, chess, chess, chessView, page, 0, ItemPlacement.Desktop, desktop));
        // Both refusals must leave the stored page unchanged, with its two items.
        assertEquals(2, ids(database.getDesktopPages().get(0)).size());

        // The expected members are the folder's current ones with chess added last, so the order
        // is checked too.
        List<Integer> members = ids(folder.getGroupItems());
        members.add(chess.getId());
        assertTrue(Desktop.dropOnItem(activity, chess, folder, folderView, page, 0, ItemPlacement.Desktop, desktop));
        // The view at the folder's cell still carries the folder, with the same id, after the
        // drop.
        Item joined = (Item) page.findViewAt(new Point(1, 0)).getTag();
        assertEquals(folder.getId(), joined.getId());
        assertEquals(members, ids(database.findItemById(folder.getId()).getGroupItems()));
        assertEquals(ItemPlacement.Group, database.findItemById(chess.getId())._location);
        assertEquals(List.of(folder.getId()), ids(database.getDesktopPages().get(0)));
    }

    private static List<Integer> ids(List<Item> items) {
        List<Integer> ids = new ArrayList<>();
        for (Item item : items) {
            ids.add(item.getId());
        }
        return ids;
    }
}
