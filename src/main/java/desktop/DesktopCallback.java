package desktop;

import android.view.View;

import com.mirino.launcher.model.Item;

import app.launcher.ui.ItemInteractionListener;

/**
 * What a folder popup hands to its item views and to the dragger: the desktop that shows the
 * folder.
 */
public interface DesktopCallback extends ItemInteractionListener {
    void removeItem(View view, boolean animate);

    boolean addItemToPoint(Item item, int x, int y);
}
