package app.callback;

import android.graphics.PointF;
import android.view.View;

import com.mirino.launcher.model.Item;

import app.launcher.LauncherPage;

/**
 * A drop target of the drag layer (ItemOptionView). Points are in the target view's coordinates.
 * Order: init on every target when a drag starts; search when the finger enters the target's view,
 * onMove while it moves inside, onDrop when it leaves; drop when released over the target, then
 * onItemDropped if drop accepted it; canceled on every target when the drag ends.
 */
public interface DragListener {
    View getView();

    boolean drop(LauncherPage page, PointF touchPoint, boolean finish, boolean longPress);

    void init(LauncherPage page, PointF touchPoint);

    void onItemDropped(LauncherPage page, PointF destPoint, Item item);

    void search(LauncherPage page, PointF touchPoint);

    void canceled();

    void onMove(LauncherPage page, PointF touchPoint);

    void onDrop(LauncherPage page, PointF touchPoint);
}
