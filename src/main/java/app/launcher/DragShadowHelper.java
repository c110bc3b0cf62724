/*
 * Starts an item drag from a long click or a synthetic call. The long-click listener first sets an
 * anchor point on the item, then startDrag renders the view into two shared static bitmaps before
 * it notifies the home activity's option view and the interaction listener. Both bitmaps are
 * overwritten by every drag, so readers must use them after startDrag and before the next one.
 * Long clicks do nothing while editing is locked.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.Item;

import app.launcher.ui.ItemInteractionListener;
import app.launcher.view.LabelledIconView;
import app.state.AppState;

public final class DragShadowHelper {
    /**
     * Set before any listener is called, so listeners see the current drag's images; iconSnapshot
     * is null for views that aren't a LabelledIconView or have no icon.
     */
    public static Bitmap viewSnapshot;
    public static Bitmap iconSnapshot;

    public static void startDrag(
            View v,
            Item item,
            LauncherPage launcherPage,
            ItemInteractionListener listener,
            boolean synthetic,
            Item dropTarget,
            View targetView
    ) {
        viewSnapshot = captureView(v);
        iconSnapshot = captureIcon(v);
        if (HomeActivity.activityHolder.getActivity() != null) {
            HomeActivity.currentInstance.get().getItemOptionView().onStartDrag(v, item, launcherPage, synthetic);
        }
        if (listener != null) {
            listener.onDragStart(item, v, synthetic);
        }
        // For synthetic drags the drop target is reported straight after the start, so
        // onDragTarget always follows onDragStart.
        if (synthetic && listener != null) {
            listener.onDragTarget(dropTarget, targetView);
        }
    }

    // Draws the view without its label
    private static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        String labelBackup = null;
        boolean isLabelled = view instanceof LabelledIconView;
        if (isLabelled) {
            LabelledIconView lView = (LabelledIconView) view;
            labelBackup = lView.getLabel();
            // The label is swapped for a space only while drawing and restored afterwards, so the
            // text is missing from the bitmap but not from the screen.
            lView.setLabel(" ");
        }
        // Laying the view out at the origin makes it draw into the bitmap from 0,0; the parent's
        // requestLayout below puts it back in its real place.
        view.layout(0, 0, view.getWidth(), view.getHeight());
        view.draw(canvas);
        if (isLabelled) {
            LabelledIconView lView = (LabelledIconView) view;
            lView.setLabel(labelBackup);
        }
        view.getParent().requestLayout();
        return bitmap;
    }

    private static Bitmap captureIcon(View view) {
        if (view instanceof LabelledIconView) {
            LabelledIconView icon = (LabelledIconView) view;
            Drawable drawable = icon.getIcon();
            if (drawable == null) return null;
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    public static View.OnLongClickListener createLongClickListener(
            Item appInfo,
            LauncherPage currentPage,
            ItemInteractionListener listener
    ) {
        return v -> onItemLongClick(appInfo, currentPage, listener, v);
    }

    private static boolean onItemLongClick(
            Item appInfo,
            LauncherPage currentPage,
            ItemInteractionListener listener,
            View v) {
        // Returning false leaves the long click unconsumed, so no drag starts.
        if (AppState.getInstance().isEditLocked()) return false;

        // The anchor is the view's position plus an offset scaled by screen height ratio and mdpi
        // scale, plus 70% of the width (60% of the height); e.g. with both scales at 1 the offset
        // is 40, so a 100 px wide view at x=10 gives 10+40+70=120.
        appInfo._lastX = v.getX() + (int) (LauncherUtils.getScreenHeightRatio() * 40.0f * LauncherUtils.getMdpiScale()) + v.getWidth() * .7f;
        appInfo._lastY = v.getY() + (int) (LauncherUtils.getScreenHeightRatio() * 40.0f * LauncherUtils.getMdpiScale()) + v.getHeight() * .6f;
        startDrag(v, appInfo, currentPage, listener, false, null, null);
        return true;
    }
}
