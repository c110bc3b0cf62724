/*
 * Holds back an action until a view is actually on screen, checking again after each global layout
 * pass.
 */
package app.launcher.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewVisibilityHelper {

    /**
     * True only when the view is VISIBLE and some part of it, with nonzero width and height, is on
     * screen; a null view counts as hidden.
     */
    private boolean isViewVisible(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Rect rect = new Rect();
            boolean b = view.getGlobalVisibleRect(rect);
            return b && rect.height() > 0 && rect.width() > 0;
        }
        return false;
    }

    public void runWhenVisible(final View view, final Runnable action) {
        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean viewVisible = ViewVisibilityHelper.this.isViewVisible(view);
                // The action runs once, because the listener removes itself right after. While the
                // view stays hidden, the listener stays registered and checks again on every
                // layout.
                if (viewVisible) {
                    action.run();
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }
}
