/*
 * Edits launcher items for HomeActivity: renaming, opening app settings, requesting a desktop
 * shortcut and showing item options. editItem must run first, because it stores the item that
 * applyLabel later renames when the rename dialog reports back through LabelCallback. applyLabel
 * saves the new label and, for desktop items, rebuilds the item's view at its grid cell so the
 * change shows.
 */
package app.desktop;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.Item;
import com.mirino.launcher.widget.Desktop;
import com.solvero.launcher3.R;

import app.callback.LabelCallback;

import app.home.ItemPlacement;
import app.launcher.AppSettings;
import app.launcher.LauncherUtils;
import app.state.AppState;

public class ItemEditor implements LabelCallback {

    private final HomeActivity activity;
    /**
     * Set by editItem and read by applyLabel. It stays null until the first edit, and applyLabel
     * does nothing in that case.
     */
    private Item item;

    public ItemEditor(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void applyLabel(String label) {
        if (item == null) {
            return;
        }

        item.setLabel(label);
        AppState.database().saveItem(item);

        int x;
        int y;
        // In portrait the stored _x is split by column count: with 4 columns, _x=6 and _y=1 give
        // cell (2, 1 + 2 = 3). In landscape the stored coordinates are used unchanged.
        if (!LauncherUtils.isLandscapeLayout()) {
            x = item._x % AppSettings.create().getColumnCount();
            y = item._x / AppSettings.create().getColumnCount() + 2 * item._y;
        } else {
            x = item._x;
            y = item._y;
        }
        Point to_point = new Point(x, y);
        // Group items stop here once the label is saved, without touching any view or the group
        // popup.
        if (item._location.equals(ItemPlacement.Group)) {
            return;
        }
        if (item._location.equals(ItemPlacement.Desktop)) {
            Desktop desktop = activity.getDesktop();
            // Removes the view now in that cell and re-adds the item there, so the view is rebuilt
            // with the new label.
            View overView = desktop.getCurrentPage().findViewAt(to_point);
            desktop.removeItem(overView, false);
            desktop.addItemToPoint(item, x, y);
        }
        // Reached for every non-group location, desktop included.
        HomeActivity.activityHolder.getActivity().getGroupPopupView().setLabel(label);
    }

    public final void createShortcut(Item item) {
        Intent intent = new Intent();
        // Asks a service in another package, named explicitly, to create a desktop shortcut,
        // passing the item's package under "pkg". The item's intent must carry a component or this
        // line throws.
        intent.setComponent(new ComponentName("com.mirino.BstCommandProcessor", "com.mirino.BstCommandProcessor.BstCommandProcessorService"));
        intent.setAction("createDesktopShortcut");
        String package_name = item._intent.getComponent().getPackageName();
        intent.putExtra("pkg", package_name);
        activity.startService(intent);
    }

    public void editItem(Item item) {
        // Stores the item for any type, but only groups open the rename dialog, with this editor
        // as the callback.
        this.item = item;
        if (item._type == Item.Type.GROUP)
            AppState.itemActions().editItemLabel(activity, item, this);
    }

    public final void openAppSettings(Item item) {
        // Opens the system app-details screen. Any exception, whether from a missing component or
        // from startActivity, is reported as the app being uninstalled.
        if (item._type == Item.Type.APP || item.getType() == Item.Type.SHORTCUT) {
            try {
                String package_name = item._intent.getComponent().getPackageName();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + package_name));
                activity.startActivity(intent);
            } catch (Exception e) {
                LauncherUtils.showToast(activity, R.string.toast_app_uninstalled);
            }
        }

    }

    public final void beginLabelEdit(Item item) {
        // Sets the back-press skip flag before the options UI is opened.
        HomeActivity.skipBackPress = true;
        AppState.itemActions().showItemOptions(activity, item);
    }

}
