/*
 * Registers three drop targets on the item-option view so that a drag across the launcher can
 * scroll pages and land on the desktop. The left and right targets share one Handler. Hovering
 * over a button starts a self-repeating runnable that turns one page per second, and init or
 * canceled clears it. The desktop target clears cell projections on init and previews the drop on
 * each move. It places or merges the item in onItemDropped, and on cancel it restores the item
 * unless a drop already happened. The idle flag carries that drop-versus-cancel state from
 * onItemDropped to canceled, and pruneEmptyPages removes empty pages in both paths.
 */
package app.desktop;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.view.View;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.Item;
import com.mirino.launcher.widget.CellContainer;
import com.mirino.launcher.widget.Desktop;
import com.mirino.launcher.widget.ItemOptionView;
import com.solvero.launcher3.R;

import java.util.ArrayList;

import app.callback.DragListener;

import app.home.ItemPlacement;
import app.launcher.LauncherPage;
import app.launcher.LauncherUtils;

/**
 * DragHandler -- drag-drop system for launcher icons.
 */
public class DragHandler {

    // False once the dragged item has been dropped on the desktop
    boolean idle = true;

    /**
     * Wires btn_left, btn_right and the desktop as drop targets of uninstall. The two button views
     * are only returned from getView and faded through alpha; all page movement comes from the
     * runnables.
     */
    public void setupDragHandlers(HomeActivity activity, View btn_left, View btn_right, ItemOptionView uninstall) {
        // Shared by all drop targets, so clearing it stops every pending page scroll
        final Handler handler = new Handler();

        // Scroll left drag handler
        uninstall.addDropTarget(new DragListener() {
            @Override
            public View getView() {
                return btn_left;
            }

            // Repeats every 1000 ms while started, stepping one page left each time until index 0.
            // At index 0 it keeps rescheduling without moving, so only init or canceled ends the
            // loop.
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    int i = activity.getDesktop().getCurrentItem();
                    if (i > 0) {
                        activity.getDesktop().setCurrentItem(i - 1);
                        btn_left.animate().alpha(1.0f);
                    }
                    handler.postDelayed(this, 1000);
                }
            };

            @Override
            public boolean drop(LauncherPage page, PointF touchPoint, boolean finish, boolean longPress) {
                // Accepts without acting. This target's onItemDropped is empty, so no item is ever
                // placed through it.
                return true;
            }

            @Override
            public void init(LauncherPage page, PointF touchPoint) {
                // Drops any scroll loop left over from an earlier hover before showing the button
                // at half opacity.
                handler.removeCallbacksAndMessages(null);
                btn_left.animate().alpha(0.5f);
            }

            @Override
            public void onItemDropped(LauncherPage orientation, PointF destPoint, Item item) {}

            @Override
            public void search(LauncherPage page, PointF touchPoint) {
                // Starts the page-turn loop at once, so the first step runs without the 1000 ms
                // delay.
                handler.post(r);
                btn_left.animate().alpha(0.9f);
            }

            @Override
            public void canceled() {
                // Stops the loop and fades the button out fully once the drag is abandoned.
                handler.removeCallbacksAndMessages(null);
                btn_left.animate().alpha(0.0f);
            }

            @Override
            public void onMove(LauncherPage page, PointF touchPoint) {}

            @Override
            public void onDrop(LauncherPage page, PointF touchPoint) {
                btn_left.animate().alpha(0.5f);
            }
        });

        // Scroll right drag handler
        uninstall.addDropTarget(new DragListener() {
            @Override
            public View getView() {
                return btn_right;
            }

            // Same loop as the left button, but at the last page it adds a page on the right
            // instead of stopping. With 3 pages and current index 2, one tick calls
            // addPageRight(true), and the next tick can move to index 3 if the page count grew.
            final Runnable r2 = new Runnable() {
                @Override
                public void run() {
                    int i = activity.getDesktop().getCurrentItem();
                    if (i < activity.getDesktop().getPages().size() - 1) {
                        activity.getDesktop().setCurrentItem(i + 1);
                    } else if (i == activity.getDesktop().getPages().size() - 1) {
                        activity.getDesktop().addPageRight(true);
                    }
                    handler.postDelayed(this, 1000);
                }
            };

            @Override
            public boolean drop(LauncherPage page, PointF touchPoint, boolean finish, boolean longPress) {
                return true;
            }

            @Override
            public void init(LauncherPage page, PointF touchPoint) {
                handler.removeCallbacksAndMessages(null);
                btn_right.animate().alpha(0.5f);
            }

            @Override
            public void onItemDropped(LauncherPage orientation, PointF destPoint, Item item) {}

            @Override
            public void search(LauncherPage page, PointF touchPoint) {
                handler.post(r2);
                btn_right.animate().alpha(0.9f);
            }

            @Override
            public void onMove(LauncherPage page, PointF touchPoint) {}

            @Override
            public void canceled() {
                // Removing callbacks here also stops the left loop, since both share the handler.
                handler.removeCallbacksAndMessages(null);
                btn_right.animate().alpha(0.0f);
            }

            @Override
            public void onDrop(LauncherPage page, PointF touchPoint) {
                btn_right.animate().alpha(0.5f);
            }
        });

        // Main drop handler -- place item on desktop
        uninstall.addDropTarget(new DragListener() {
            @Override
            public void canceled() {
                // Clears the placement preview on every page, not just the current one, because
                // the scroll targets can carry the drag across pages.
                for (CellContainer screen : activity.getDesktop().getPages()) {
                    screen.clearProjection();
                }
                // idle is still true only when onItemDropped never ran for this drag, so the item
                // goes back to its origin. After a drop it stays where it was placed.
                if (idle) {
                    activity.getDesktop().restoreDraggedItem();
                }
                activity.getDesktop().clearDragState();
                // Unlike the drop path, this prunes every empty page including the current one,
                // then resets idle for the next drag.
                pruneEmptyPages(activity, true);
                idle = true;
            }

            @Override
            public boolean drop(LauncherPage page, PointF touchPoint, boolean finish, boolean longPress) {
                // Closes the drawers unless the drag comes from the search page or from a long
                // press.
                if (!LauncherPage.SEARCH.equals(page) && !longPress) {
                    activity.getDrawerLayout().closeDrawers();
                }
                return true;
            }

            @Override
            public void init(LauncherPage page, PointF touchPoint) {
                for (CellContainer screen : activity.getDesktop().getPages()) {
                    screen.clearProjection();
                }
                // Hides any open item popup as the drag begins so it does not stay over the
                // desktop.
                uninstall.hideItemPopup();
            }

            @Override
            public View getView() {
                return activity.getDesktop();
            }

            @Override
            public void onItemDropped(LauncherPage orientation, PointF destPoint, Item item) {
                // Records that a drop happened, so canceled skips restoreDraggedItem if it runs
                // afterwards for this drag.
                idle = false;
                if (LauncherPage.DRAWER.equals(orientation)) {
                    // Items coming from the drawer are reset before placement; items moved within
                    // the desktop keep their fields.
                    item.reset();
                }
                // Keeps the current page even if empty, because it is about to receive the item.
                pruneEmptyPages(activity, false);

                int x = (int) destPoint.x;
                int y = (int) destPoint.y;

                // Try to place the item at the drop point first
                if (activity.getDesktop().placeItemAt(item, x, y)) {
                    activity.getDesktop().commitDrop();
                    // Persists the item under the current page index together with the Desktop
                    // placement.
                    HomeActivity.itemStore.saveOrUpdateItem(item, activity.getDesktop().getCurrentItem(), ItemPlacement.Desktop);
                } else {
                    // Otherwise drop it onto the item occupying that cell
                    Point p = new Point();
                    // Converts the pixel point to a cell using the item's span, then looks up the
                    // view already occupying that cell to merge with.
                    activity.getDesktop().getCurrentPage().toCellCoordinate(p, x, y, item._spanX, item._spanY, false);
                    View dropTarget = activity.getDesktop().getCurrentPage().findViewAt(p);

                    // dropOnItem decides whether the two items can combine. If it fails, the drag
                    // is discarded with a "not enough space" toast, and the item goes back where it
                    // was.
                    if (dropTarget != null &&
                            Desktop.dropOnItem(activity, item, (Item) dropTarget.getTag(), dropTarget, activity.getDesktop().getCurrentPage(), activity.getDesktop().getCurrentItem(), ItemPlacement.Desktop, activity.getDesktop())) {
                        activity.getDesktop().commitDrop();
                    } else {
                        LauncherUtils.showToast(activity, R.string.toast_not_enough_space);
                        activity.getDesktop().restoreDraggedItem();
                    }
                }
                // After pruning, a single remaining page hides the pager indicator.
                if (HomeActivity.activityHolder.getActivity().getDesktop().getPages().size() == 1) {
                    activity.getPagerIndicator().setVisibility(View.INVISIBLE);
                    activity.getPagerIndicator().invalidate();
                }
            }

            @Override
            public void search(LauncherPage page, PointF touchPoint) {}

            @Override
            public void onMove(LauncherPage page, PointF touchPoint) {
                // Called on every move with truncated pixel coordinates so the preview follows the
                // finger.
                activity.getDesktop().updateDropPreview((int) touchPoint.x, (int) touchPoint.y);
            }

            @Override
            public void onDrop(LauncherPage page, PointF touchPoint) {}
        });
    }

    /**
     * Collects empty page indices in ascending order, then removes them from the highest index
     * down so each removal leaves the lower indices valid. With empty pages 1 and 3, page 3 goes
     * first; removing 1 first would shift the old page 3 to index 2. When toend is false, the
     * current page is kept even if empty.
     */
    void pruneEmptyPages(HomeActivity activity, boolean toend) {
        ArrayList<Integer> emptyScreens = new ArrayList<>();
        int i = 0;
        if (toend) {
            for (i = 0; i < activity.getDesktop().getPages().size(); i++) {
                if (activity.getDesktop().isPageEmpty(i)) {
                    emptyScreens.add(i);
                }
            }
        } else {
            for (i = 0; i < activity.getDesktop().getPages().size(); i++) {
                if (activity.getDesktop().isPageEmpty(i) && activity.getDesktop().getCurrentItem() != i) {
                    emptyScreens.add(i);
                }
            }
        }
        for (i = emptyScreens.size() - 1; i >= 0; i--) {
            activity.getDesktop().removePage(emptyScreens.get(i));
        }
    }
}
