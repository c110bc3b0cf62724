/*
 * Implements the item-action hooks declared by AppState. showItemOptions delegates to
 * ItemActions.uninstall, and editItemLabel opens a rename dialog prefilled with the item's label,
 * handing the entered text to the caller's LabelCallback.
 */
package app.desktop;

import android.content.Context;

import com.mirino.launcher.model.Item;

import app.callback.LabelCallback;

import app.launcher.ui.ItemActions;
import app.state.AppState;

public class ItemMenuHandler implements AppState.ItemActions {

    @Override
    public void showItemOptions(Context context, Item item) {
        ItemActions.uninstall(context, item);
    }

    @Override
    public void editItemLabel(Context context, Item item, LabelCallback callback) {
        ItemActions.showRenameDialog("Edit Item", item.getLabel(), context, new ItemActions.TextInputCallback() {
            @Override
            public void onTextEntered(String text) {
                callback.applyLabel(text);
            }
        });
    }
}
