/*
 * Starts item drags from long clicks. The listener records a drop anchor on the Item, draws the
 * view and its icon into two static bitmaps, then notifies the home activity's option view and the
 * BaseItemListener. The bitmaps stay in the static fields until the next drag replaces them.
 */
package app.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.Item;

import app.launcher.LauncherPage;
import app.launcher.LauncherUtils;
import app.launcher.listener.BaseItemListener;
import app.launcher.view.LabelledIconView;
import app.state.AppState;

/**
 * Helper class responsible for managing item drag operations.
 */
public final class DragHelper {

    // Snapshot of the view being dragged, drawn without its label.
    public static Bitmap viewBitmap;
    // Icon of the view being dragged, if it has one.
    public static Bitmap iconBitmap;

    public static View.OnLongClickListener createLongClickListener(
            Item item, LauncherPage source, BaseItemListener listener) {
        // Each returned listener keeps its own item, source and listener; only the view comes from
        // the click.
        return view -> onItemLongClick(item, source, listener, view);
    }

    private static boolean onItemLongClick(Item item, LauncherPage source, BaseItemListener listener, View view) {
        // Returning false leaves the long click unconsumed, so no drag starts while settings are
        // locked.
        if (AppState.getSettings().isLocked()) return false;

        // The anchor sits right of and below the view's origin. With ratio and scale 1, x 100 and
        // width 80 give 100 + 40 + 56 = 196. The fixed offset is truncated to int before it is
        // added.
        item._lastX = view.getX() + (int) (LauncherUtils.getScreenHeightRatio() * 40 * LauncherUtils.getMdpiScale()) + view.getWidth() * 0.7f;
        item._lastY = view.getY() + (int) (LauncherUtils.getScreenHeightRatio() * 40 * LauncherUtils.getMdpiScale()) + view.getHeight() * 0.6f;

        startDrag(view, item, source, listener, false, null, null);
        return true;
    }

    private static Bitmap createIconBitmap(View view) {
        if (view instanceof LabelledIconView) {
            Drawable icon = ((LabelledIconView) view).getIcon();
            if (icon != null) {
                int width = icon.getIntrinsicWidth();
                int height = icon.getIntrinsicHeight();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, width, height);
                icon.draw(canvas);
                return bitmap;
            }
        }
        return null;
    }

    private static Bitmap createViewBitmap(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so the view must already be measured
        // and laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        String originalText = null;
        if (view instanceof LabelledIconView) {
            originalText = ((LabelledIconView) view).getLabel();
            ((LabelledIconView) view).setLabel(" ");
        }

        // Laying the view out at the origin draws it into the bitmap from its top-left corner. The
        // parent re-layout below puts it back in place.
        view.layout(0, 0, view.getWidth(), view.getHeight());
        view.draw(canvas);

        if (view instanceof LabelledIconView) {
            ((LabelledIconView) view).setLabel(originalText);
        }

        view.getParent().requestLayout();

        return bitmap;
    }

    public static void startDrag(View view, Item item, LauncherPage source, BaseItemListener listener, boolean hasTarget, Item targetItem, View targetView) {
        viewBitmap = createViewBitmap(view);
        iconBitmap = createIconBitmap(view);

        // The option view is told first, then the listener. onDragTarget follows only when
        // hasTarget is set.
        if (HomeActivity.activityHolder.getActivity() != null) {
            HomeActivity.currentInstance.get().getItemOptionView().onStartDrag(view, item, source, hasTarget);
        }

        if (listener != null) listener.onDragStart(item, view, hasTarget);

        if (hasTarget && listener != null) listener.onDragTarget(targetItem, targetView);
    }
}
