/*
 * Round-trips launcher items through HomeDatabase once the launcher has started. The test saves a
 * shortcut on desktop page 2, then a group of two shortcuts, then edits the group, and finally
 * deletes it.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;

import com.mirino.launcher.model.Item;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.state.AppState;
import testing.LauncherHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class HomeDatabaseTest {

    @Rule
    public LauncherHost host = new LauncherHost();

    /**
     * Builds a shortcut whose intent names an explicit component, the package's MainActivity, so
     * the component can be compared after reading back.
     */
    private static Item shortcut(String packageName, String label) {
        Intent intent = new Intent().setComponent(new ComponentName(packageName, packageName + ".MainActivity"));
        return Item.newShortcutItem(intent, null, label, packageName);
    }

    @Test
    public void roundTripsAnItemAndAGroup() {
        host.start();
        HomeDatabase database = AppState.getDatabase();

        Item chess = shortcut("com.example.chess", "Chess");
        chess.setX(4);
        chess.setY(1);
        database.saveOrUpdateItem(chess, 2, ItemPlacement.Desktop);
        Item read = database.findItemById(chess.getId());
        assertEquals(Item.Type.SHORTCUT, read.getType());
        assertEquals("Chess", read.getLabel());
        assertEquals(4, read.getX());
        assertEquals(1, read.getY());
        assertEquals(chess.getIntent().getComponent(), read.getIntent().getComponent());
        assertEquals("com.example.chess", read._packageName);
        assertEquals(ItemPlacement.Desktop, read._location);
        // Page 2 of the desktop holds exactly this item, which shows that the page number given to
        // saveOrUpdateItem is stored.
        assertEquals(List.of(chess.getId()), ids(database.getDesktopPages().get(2)));

        Item go = shortcut("com.example.go", "Go");
        Item poker = shortcut("com.example.poker", "Poker");
        // The children are saved first with the Group placement. The group read back lists them in
        // the order they were added, go and then poker.
        database.saveOrUpdateItem(go, 2, ItemPlacement.Group);
        database.saveOrUpdateItem(poker, 2, ItemPlacement.Group);
        Item group = new Item();
        group.setType(Item.Type.GROUP);
        group.setLabel("Games");
        group.setItems(new ArrayList<>(List.of(go, poker)));
        database.saveOrUpdateItem(group, 2, ItemPlacement.Desktop);
        Item readGroup = database.findItemById(group.getId());
        assertEquals(Item.Type.GROUP, readGroup.getType());
        assertEquals("Games", readGroup.getLabel());
        assertEquals(List.of(go.getId(), poker.getId()), ids(readGroup.getGroupItems()));
        assertEquals("Poker", readGroup.getGroupItems().get(1).getLabel());

        // Removing go from the in-memory group and calling saveItem updates both the stored label
        // and the stored member list.
        group.getGroupItems().remove(go);
        group.setLabel("Cards");
        database.saveItem(group);
        readGroup = database.findItemById(group.getId());
        assertEquals("Cards", readGroup.getLabel());
        assertEquals(List.of(poker.getId()), ids(readGroup.getGroupItems()));

        // Deleting with true also removes the group's remaining member, poker. go was taken out of
        // the group earlier, so it can still be found.
        database.deleteItem(group, true);
        assertNull(database.findItemById(group.getId()));
        assertNull(database.findItemById(poker.getId()));
        assertNotNull(database.findItemById(go.getId()));
    }

    private static List<Integer> ids(List<Item> items) {
        List<Integer> ids = new ArrayList<>();
        for (Item item : items) {
            ids.add(item.getId());
        }
        return ids;
    }
}
