/*
 * Builds the view for one launcher item. It sizes the icon and text from the current settings,
 * styles the view by page, picks the builder path by item type and tags the view with its item.
 * The result is null for an app item with no matching installed app and for any type other than
 * app, shortcut and group, so callers must handle null.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.mirino.launcher.model.Item;
import com.solvero.launcher3.R;

import app.state.AppState;

import app.launcher.LauncherPage;
import app.launcher.LauncherUtils;

import app.launcher.view.LabelledIconView;

public class ItemViewFactory {

    public static View create(Context context, ItemInteractionListener itemInteractionListener, LauncherPage launcherPage, Item item) {
        // A null showLabel keeps the page's label setting, and highlighting is off.
        return createWithOptions(context, itemInteractionListener, launcherPage, item, null, false);
    }

    public static View createWithOptions(
            Context context, ItemInteractionListener itemInteractionListener, LauncherPage launcherPage,
            Item item, Boolean showLabel, Boolean highlight) {

        LabelledIconView.Builder builder = new LabelledIconView.Builder(context);

        // Highlighted items are drawn smaller: a setting of 48 becomes 48 / 1.3 = 36.9, truncated
        // to 36.
        if (highlight) {
            builder.setIconSize((int) (AppState.settings().getIconSize() / 1.3f));
        } else {
            builder.setIconSize(AppState.settings().getIconSize());
        }

        builder.setTextSize(AppState.settings().getTextSize());
        builder.bind(item, launcherPage, itemInteractionListener);

        switch (launcherPage) {
            case DRAWER: {
                builder.setShowLabel(AppState.settings().showDrawerLabels());
                builder.setTextColor(AppState.settings().getDrawerTextColor());
                break;
            }
            // Every page other than the drawer uses the home label setting and the highlight flag;
            // the drawer ignores the flag except for the smaller icon size above.
            default: {
                builder.setShowLabel(AppState.settings().showHomeLabels());
                builder.setHighlighted(highlight);
                // Text is white except on one OEM that has its own colour resource.
                if (LauncherUtils.isNxtMac2Oem(context)) {
                    builder.setTextColor(context.getColor(R.color.text_color_nxt_mac2));
                } else {
                    builder.setTextColor(Color.WHITE);
                }
                break;
            }
        }

        // An explicit showLabel is applied last, so it overrides the page setting.
        if (showLabel != null) {
            builder.setShowLabel(showLabel);
        }

        View view = null;
        switch (item.getType()) {
            case APP:
                if (AppState.apps().findAppForItem(item) == null) {
                    break;
                }
                view = builder.forApp(context, item).build();
                break;
            case SHORTCUT:
                view = builder.forShortcut(context, item).build();
                break;
            case GROUP:
                view = builder.forGroup(context, itemInteractionListener, item).build();
                // Group views are given a software layer.
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                break;
        }
        if (view != null) {
            // The item is stored as the tag so handlers can get it back from the view.
            view.setTag(item);

        }
        return view;
    }
}
