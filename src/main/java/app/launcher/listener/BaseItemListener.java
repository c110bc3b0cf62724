package app.launcher.listener;

import android.view.View;

import com.mirino.launcher.model.Item;

/**
 * Told when a drag of an item starts, and of the item it was started over, if any.
 */
public interface BaseItemListener {
    void onDragStart(Item item, View view, boolean hasTarget);

    void onDragTarget(Item target, View targetView);
}
