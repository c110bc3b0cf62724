/*
 * Stores launcher items in the SQLite table "home", one row per item, keyed by the item id in the
 * "time" column. readItem turns a row back into an Item: it resolves the intent, package and icon
 * through the app loader, and it resolves group members by looking up each listed id. Writes
 * either insert a full row, update chosen columns, or delete and re-insert. The schema is version
 * 2; any version change drops the table and seeds it again with default shortcuts and a group, so
 * every saved layout is lost.
 */
package app.home;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirino.launcher.model.App;
import com.mirino.launcher.model.Item;

import app.launcher.LauncherUtils;
import app.norrelia.AppUtils;
import app.state.AppState;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeDatabase extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    protected Context context;
    /**
     * Opened writable in the constructor and shared by every query and write below.
     */
    protected SQLiteDatabase database;

    public HomeDatabase(Context context) {
        super(context, "home.db", null, 2);
        this.context = context;
        // The first getWritableDatabase call runs onCreate, or onUpgrade on a version change, so
        // seeding happens while this object is being built.
        this.database = getWritableDatabase();
    }

    // The item id is stored in the "time" column.
    private Item readItem(Cursor cursor) {
        Item item = new Item();
        // The id column is read as text and parsed, so a non-numeric value throws
        // NumberFormatException.
        int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("time")));
        String typeName = cursor.getString(cursor.getColumnIndex("type"));
        // Type names are stored by insertItem with toString, so valueOf gets them back; an unknown
        // name throws IllegalArgumentException.
        Item.Type type = Item.Type.valueOf(typeName);
        String label = cursor.getString(cursor.getColumnIndex("label"));
        int x = cursor.getInt(cursor.getColumnIndex("x"));
        int y = cursor.getInt(cursor.getColumnIndex("y"));
        String data = cursor.getString(cursor.getColumnIndex("data"));
        item.setId(id);
        item.setLabel(label);
        item.setX(x);
        item.setY(y);
        item.setType(type);
        // The desktop column holds an ItemPlacement ordinal: 0 Dock, 1 Desktop, 2 Group. A value
        // outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        item._location = ItemPlacement.values()[cursor.getInt(cursor.getColumnIndex("desktop"))];
        switch (type) {
            case APP:
            case SHORTCUT:
                Intent intent = LauncherUtils.parseIntentUri(data);
                item.setIntent(intent);
                App app = AppState.getAppLoader().findAppForItem(item);
                // The package name comes first from the matched app and falls back to the intent's
                // component. When neither yields one, _packageName stays unset, and without a
                // matched app the icon is null.
                if (app != null && app._packageName != null) {
                    item._packageName = app._packageName;
                } else if (intent != null && intent.getComponent() != null) {
                    item._packageName = intent.getComponent().getPackageName();
                }
                item.setIcon(app != null ? app.getIcon() : null);
                break;
            case GROUP:
                // Group data is a '#'-separated list of member ids.
                item.setItems(new ArrayList());
                // Java's split drops trailing empty strings, so "5#7#" gives "5" and "7"; a
                // leading "#" yields an empty string, which is skipped. Ids with no row are
                // dropped silently, and each member costs one more query.
                for (String str : data.split("#")) {
                    if (!str.isEmpty()) {
                        Item member = findItemById(Integer.parseInt(str));
                        if (member != null) {
                            item.getItems().add(member);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return item;
    }


    public Item findItemById(int id) {
        // The match on time is exact, and only the first row is read. An empty result gives null.
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM home WHERE time = " + id, null);
        Item readItem = rawQuery.moveToFirst() ? readItem(rawQuery) : null;
        rawQuery.close();
        return readItem;
    }

    public Item findItemByData(String str) {
        // The argument is wrapped in % for a substring match, so % or _ inside it also act as
        // wildcards. Only the first matching row is returned.
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM home WHERE data LIKE ?", new String[]{"%" + str + "%"});
        Item readItem = rawQuery.moveToFirst() ? readItem(rawQuery) : null;
        rawQuery.close();
        return readItem;
    }

    public void saveItem(Item item) {
        // Only label, coordinates and data are rewritten; page, placement and state keep their
        // stored values.
        updateRecord(item);
    }

    public void saveOrUpdateItem(Item item, int page, ItemPlacement desktopOrDock) {
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM home WHERE time = " + item.getId(), null);
        // Because time is the primary key, the count is 0 or 1. No row means insert; an existing
        // row is deleted and inserted again.
        if (rawQuery.getCount() == 0) {
            insertItem(item, page, desktopOrDock);
        } else if (rawQuery.getCount() == 1) {
            replaceItem(item, page, desktopOrDock);
        }
        rawQuery.close();
    }

    public void setItemState(Item item, ItemVisibility visibility) {
        updateItemState(item, visibility);
    }

    public void setItemStateAndPosition(Item item, ItemVisibility visibility, int placement, int page) {
        updateItemStateAndPosition(item, visibility, placement, page);
    }

    public void updateRecord(Item item) {
        ContentValues contentValues = new ContentValues();
        // A null label is replaced with "" on the Item itself, not only in the stored row.
        if (item.getLabel() == null) {
            item.setLabel("");
        }
        contentValues.put("label", item.getLabel());
        // Coordinates are written only in the landscape layout; otherwise the stored x and y stay
        // as they were.
        if (LauncherUtils.isLandscapeLayout()) {
            contentValues.put("x", Integer.valueOf(item.getX()));
            contentValues.put("y", Integer.valueOf(item.getY()));
        }
        switch (item.getType()) {
            case APP:
            case SHORTCUT:
                contentValues.put("data", LauncherUtils.intentToUri(item.getIntent()));
                break;
            case GROUP:
                String str = "";
                Iterator<Item> it = item.getItems().iterator();
                while (it.hasNext()) {
                    // Member ids are joined with a trailing '#', so members 5 and 7 give "5#7#",
                    // the format readItem splits.
                    str = str + it.next().getId() + "#";
                }
                contentValues.put("data", str);
                break;
            default:
                break;
        }
        // When no row has this id, update changes nothing and no row is created.
        this.database.update("home", contentValues, "time = " + item.getId(), null);
    }

    public void replaceItem(Item item, int page, ItemPlacement desktopOrDock) {
        Timber.tag(TAG).i("updateItem: %s %d", item.getLabel(), item.getId());
        // Deleting without recursion keeps the members' rows. Inserting again resets state to
        // Visible and may fold the coordinates.
        deleteItem(item, false);
        insertItem(item, page, desktopOrDock);
    }

    public void updateItemState(Item item, ItemVisibility visibility) {
        Timber.tag(TAG).i("updateItem: %s %d", item.getLabel(), item.getId());
        ContentValues contentValues = new ContentValues();
        // The state column stores the ItemVisibility ordinal: 0 Hidden, 1 Visible.
        contentValues.put("state", Integer.valueOf(visibility.ordinal()));
        this.database.update("home", contentValues, "time = " + item.getId(), null);
    }

    public void updateItemStateAndPosition(Item item, ItemVisibility visibility, int placement, int page) {
        Timber.tag(TAG).i("updateItem: %s %d", item.getLabel(), item.getId());
        ContentValues contentValues = new ContentValues();
        contentValues.put("state", Integer.valueOf(visibility.ordinal()));
        // The placement is written as a raw int; readItem expects an ItemPlacement ordinal here.
        contentValues.put("desktop", Integer.valueOf(placement));
        contentValues.put("page", Integer.valueOf(page));
        this.database.update("home", contentValues, "time = " + item.getId(), null);
    }

    public void insertItem(Item item, int page, ItemPlacement desktopOrDock) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", Integer.valueOf(item.getId()));
        contentValues.put("type", item.getType().toString());
        contentValues.put("label", item.getLabel());
        // On the narrow grid the item holds a cell of that grid: its rows of three columns fold
        // into the stored rows of six, and the item keeps the stored cell.
        if (!LauncherUtils.isLandscapeLayout() && item.getY() != 0) {
            // Example: a narrow-grid cell at x 2, y 3 becomes x 5, y 1. Odd rows shift right by
            // three, and every row is halved. A y above 5 is stored unchanged.
            if (item.getY() == 1) {
                item.setX(item.getX() + 3);
                item.setY(0);
            } else if (item.getY() == 2) {
                item.setY(1);
            } else if (item.getY() == 3) {
                item.setX(item.getX() + 3);
                item.setY(1);
            } else if (item.getY() == 4) {
                item.setY(2);
            } else if (item.getY() == 5) {
                item.setX(item.getX() + 3);
                item.setY(2);
            }
        }
        contentValues.put("x", Integer.valueOf(item.getX()));
        contentValues.put("y", Integer.valueOf(item.getY()));
        switch (item.getType()) {
            case APP:
            case SHORTCUT:
                contentValues.put("data", LauncherUtils.intentToUri(item.getIntent()));
                break;
            case GROUP:
                String str = "";
                for (Item next : item.getItems()) {
                    // Null members are skipped, so they leave no empty entry in the id list.
                    if (next != null) {
                        str = str + next.getId() + "#";
                    }
                }
                contentValues.put("data", str);
                break;
            default:
                break;
        }
        contentValues.put("page", Integer.valueOf(page));
        contentValues.put("desktop", Integer.valueOf(desktopOrDock.ordinal()));
        // Each new row starts Visible, whatever the item's earlier state.
        contentValues.put("state", Integer.valueOf(ItemVisibility.Visible.ordinal()));
        this.database.insert("home", null, contentValues);
    }

    public void deleteItem(Item item, boolean recursive) {
        // With recursive set, group members are deleted depth-first before the group row itself.
        if (recursive && item.getType() == Item.Type.GROUP) {
            // Members come from getGroupItems here, while readItem fills the list through
            // setItems.
            for (Item next : item.getGroupItems()) {
                deleteItem(next, recursive);
            }
        }
        // The id is bound as an argument. A missing row is a no-op.
        this.database.delete("home", "time = ?", new String[]{String.valueOf(item.getId())});
    }

    /**
     * Shortcuts whose intent has no component or no package are left out, and duplicates are kept.
     */
    public List<ComponentName> getShortcutComponents() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM home");
        sb.append(" WHERE type = 'SHORTCUT'");
        Cursor rawQuery = this.database.rawQuery(sb.toString(), null);
        ArrayList arrayList = new ArrayList();
        if (rawQuery.moveToFirst()) {
            do {
                Item readItem = readItem(rawQuery);
                if (!(readItem.getIntent().getComponent() == null || readItem.getIntent().getComponent().getPackageName() == null)) {
                    arrayList.add(readItem.getIntent().getComponent());
                }
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }

    public List<String> getShortcutPackages() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM home");
        sb.append(" WHERE type = 'SHORTCUT'");
        Cursor rawQuery = this.database.rawQuery(sb.toString(), null);
        ArrayList arrayList = new ArrayList();
        if (rawQuery.moveToFirst()) {
            do {
                Item readItem = readItem(rawQuery);
                // One entry per shortcut row. It is null when neither the app loader nor the
                // intent gave a package.
                arrayList.add(readItem._packageName);
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }

    public List<Item> getShortcutItems() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM home");
        sb.append(" WHERE type = 'SHORTCUT'");
        Cursor rawQuery = this.database.rawQuery(sb.toString(), null);
        ArrayList arrayList = new ArrayList();
        if (rawQuery.moveToFirst()) {
            do {
                arrayList.add(readItem(rawQuery));
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Seeded shortcuts use page 0, x and y -1, placement 2 (Group) and state 0 (Hidden), so
        // they appear only through the group row. That row has placement 1 and state 1, and its
        // '#' list names member ids. Ids whose package was not enabled have no row, and readItem
        // skips them. Members may be inserted after the group, because they are resolved only when
        // read.
        db.execSQL("CREATE TABLE home (time INTEGER PRIMARY KEY,type VARCHAR,label VARCHAR,x INTEGER,y INTEGER,data VARCHAR,page INTEGER,desktop INTEGER,state INTEGER)");
        if (AppUtils.isPackageEnabled("com.mirino.settings", this.context.getPackageManager())) {
            db.execSQL("INSERT INTO home VALUES ( -2029201174, 'SHORTCUT', 'Settings', -1, -1, '#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=com.mirino.settings/.SettingsActivity;end', 0, 2, 0)");
        }
        if (AppUtils.isPackageEnabled("com.android.camera2", this.context.getPackageManager())) {
            db.execSQL("INSERT INTO home VALUES ( -1063988687, 'SHORTCUT', 'Camera', -1, -1, '#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=com.android.camera2/com.android.camera.CameraLauncher;end', 0, 2, 0)");
        }
        if (AppUtils.isPackageEnabled("com.android.chrome", this.context.getPackageManager())) {
            db.execSQL("INSERT INTO home VALUES ( -419876711, 'SHORTCUT', 'Chrome', -1, -1, '#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=com.android.chrome/com.google.android.apps.chrome.Main;end', 0, 2, 0)");
        }
        if (AppUtils.isPackageEnabled("com.android.deskclock", this.context.getPackageManager())) {
            db.execSQL("INSERT INTO home VALUES ( -189044436, 'SHORTCUT', 'DeskClock', -1, -1, '#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=com.android.deskclock/.DeskClock;end', 0, 2, 0)");
        }
        // The two branches seed different shortcut ids and put the group at x 0 or x 1. When
        // neither applies, no group row is created.
        if (LauncherUtils.hasAppCenter(this.context)) {
            db.execSQL("INSERT INTO home VALUES ( -189064556, 'SHORTCUT', 'Play Store', -1, -1, '#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=com.android.vending/.AssetBrowserActivity;end', 0, 2, 0)");
            db.execSQL("INSERT INTO home VALUES ( 540344289, 'GROUP', 'System Apps', 0, 0, '-1063988687#-2029201174#-419876711#1927699297#-189064556#', 0, 1, 1)");
        } else if (!LauncherUtils.hidesPlayStore(this.context)) {
            db.execSQL("INSERT INTO home VALUES ( -189064136, 'SHORTCUT', 'Play Store', -1, -1, '#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=com.android.vending/.AssetBrowserActivity;end', 0, 2, 0)");
            db.execSQL("INSERT INTO home VALUES ( 540344289, 'GROUP', 'System Apps', 1, 0, '-1063988687#-2029201174#-419876711#1927699297#-189064136#-189044436#', 0, 1, 1)");
        }
        if (AppUtils.isPackageEnabled("com.mirino.filemanager", this.context.getPackageManager())) {
            db.execSQL("INSERT INTO home VALUES ( 1927699297, 'SHORTCUT', 'Media Manager', -1, -1, '#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=com.mirino.filemanager/.MainActivity;end', 0, 2, 0)");
        }
        if (AppUtils.isPackageEnabled("com.mirino.gamecenter", this.context.getPackageManager()) && LauncherUtils.hasAppCenter(this.context)) {
            // This row and the next have placement 1 and state 1, so they show directly on desktop
            // page 0 rather than inside the group.
            db.execSQL("INSERT INTO home VALUES ( -189064234, 'SHORTCUT', 'App Center', 1, 0, '#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=com.mirino.gamecenter/com.mirino.gamecenter.AppCenterActivity;end', 0, 1, 1)");
        }
        if (AppUtils.isPackageEnabled("com.mirino.bsxlauncher", this.context.getPackageManager())) {
            db.execSQL("INSERT INTO home VALUES ( -134334544, 'SHORTCUT', 'BlueStacks X', 0, 0, '#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=com.mirino.bsxlauncher/com.mirino.bsxlauncher.MainActivity;end', 0, 1, 1)");
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade is treated like an upgrade: all rows are dropped and the defaults are seeded
        // again.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS home");
        onCreate(db);
    }

    /**
     * Returns one list per page index. Pages grow to cover every row's page, even rows filtered
     * out, so rows on pages 0 and 2 give three lists with page 1 empty. Only visible rows with
     * Desktop placement are added.
     */
    public List<List<Item>> getDesktopPages() {
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM home", null);
        ArrayList arrayList = new ArrayList();
        if (rawQuery.moveToFirst()) {
            int pageColumn = rawQuery.getColumnIndex("page");
            int desktopColumn = rawQuery.getColumnIndex("desktop");
            int stateColumn = rawQuery.getColumnIndex("state");
            do {
                // Page, placement and state are read as text and parsed, so a non-numeric value
                // throws NumberFormatException.
                int page = Integer.parseInt(rawQuery.getString(pageColumn));
                int placement = Integer.parseInt(rawQuery.getString(desktopColumn));
                int state = Integer.parseInt(rawQuery.getString(stateColumn));
                while (page >= arrayList.size()) {
                    arrayList.add(new ArrayList());
                }
                if (placement == ItemPlacement.Desktop.ordinal() && state == ItemVisibility.Visible.ordinal()) {
                    // Group rows are read here too, which looks up each of their members with a
                    // further query.
                    Item readItem = readItem(rawQuery);
                    ((List) arrayList.get(page)).add(readItem);
                }
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Every group row is returned, whatever its placement, page or state.
     */
    public List<Item> getGroupItems() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM home");
        sb.append(" WHERE type = 'GROUP'");
        Cursor rawQuery = this.database.rawQuery(sb.toString(), null);
        ArrayList arrayList = new ArrayList();
        if (rawQuery.moveToFirst()) {
            do {
                arrayList.add(readItem(rawQuery));
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }
}
