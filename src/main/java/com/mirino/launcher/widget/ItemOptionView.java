package com.mirino.launcher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.Item;
import com.solvero.launcher3.R;

import java.util.ArrayList;
import java.util.List;

import app.callback.DragListener;
import app.desktop.ItemEditor;
import app.home.DragHelper;
import app.launcher.LauncherPage;
import app.state.AppState;

/**
 * The drag layer and the item option popup. It holds the views an item can be dragged from and
 * onto; while a drag runs it takes every touch, draws the dragged view's snapshot under the
 * finger and tells the drop targets in the order that DragListener gives. The popup offers an
 * item's uninstall and label edit, and a touch outside it closes it.
 */
public class ItemOptionView extends FrameLayout {

    private final List<DragListener> dropTargets = new ArrayList<>();
    // The targets the finger is over.
    private final List<DragListener> hovered = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int touchSlop;

    private boolean dragging;
    private boolean childrenCancelled;
    private Item dragItem;
    private LauncherPage dragSource;
    private Bitmap dragBitmap;
    private boolean moved;
    private float startX;
    private float startY;
    private float touchX;
    private float touchY;

    private View popup;

    public ItemOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isOpen() {
        return popup != null && popup.getVisibility() == View.VISIBLE;
    }

    public void close() {
        hideItemPopup();
    }

    public void hideItemPopup() {
        if (popup != null) {
            popup.setVisibility(View.GONE);
        }
    }

    public void addDropTarget(DragListener target) {
        dropTargets.add(target);
    }

    /**
     * Starts a drag of item from the finger's last position, showing DragHelper's snapshot of
     * view. hasTarget marks a drag that an item's move already began (one taken out of a folder),
     * so its drop is never a plain long press.
     */
    public void onStartDrag(View view, Item item, LauncherPage source, boolean hasTarget) {
        hideItemPopup();
        dragging = true;
        childrenCancelled = false;
        dragItem = item;
        dragSource = source;
        dragBitmap = DragHelper.viewBitmap;
        moved = hasTarget;
        startX = touchX;
        startY = touchY;
        hovered.clear();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        for (DragListener target : new ArrayList<>(dropTargets)) {
            target.init(source, toTarget(target));
        }
        updateHover();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        if (dragging) {
            // The view the gesture began on loses it once, and the drag takes the rest.
            if (!childrenCancelled) {
                childrenCancelled = true;
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            onDragTouch(event);
            return true;
        }
        if (isOpen() && event.getActionMasked() == MotionEvent.ACTION_DOWN && !isOver(popup)) {
            close();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private void onDragTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(touchX - startX, touchY - startY) > touchSlop) {
                    moved = true;
                }
                updateHover();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                for (DragListener target : new ArrayList<>(dropTargets)) {
                    if (isOver(target.getView())) {
                        PointF point = toTarget(target);
                        if (target.drop(dragSource, point, true, !moved)) {
                            target.onItemDropped(dragSource, point, dragItem);
                        }
                    }
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
    }

    // search when the finger enters a target, onMove while it is inside, onDrop when it leaves.
    private void updateHover() {
        for (DragListener target : new ArrayList<>(dropTargets)) {
            PointF point = toTarget(target);
            if (isOver(target.getView())) {
                if (!hovered.contains(target)) {
                    hovered.add(target);
                    target.search(dragSource, point);
                }
                target.onMove(dragSource, point);
            } else if (hovered.remove(target)) {
                target.onDrop(dragSource, point);
            }
        }
    }

    private void endDrag() {
        dragging = false;
        for (DragListener target : new ArrayList<>(dropTargets)) {
            target.canceled();
        }
        hovered.clear();
        dragItem = null;
        dragBitmap = null;
        invalidate();
    }

    // The finger's position in the target view's coordinates.
    private PointF toTarget(DragListener target) {
        int[] offset = offsetOf(target.getView());
        return new PointF(touchX - offset[0], touchY - offset[1]);
    }

    private int[] offsetOf(View view) {
        int[] own = new int[2];
        int[] other = new int[2];
        getLocationInWindow(own);
        if (view != null) {
            view.getLocationInWindow(other);
        }
        return new int[]{other[0] - own[0], other[1] - own[1]};
    }

    private boolean isOver(View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] offset = offsetOf(view);
        float x = touchX - offset[0];
        float y = touchY - offset[1];
        return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, touchX - dragBitmap.getWidth() / 2f, touchY - dragBitmap.getHeight() / 2f, paint);
        }
    }

    /**
     * Opens the option popup for item at (x, y), kept inside this view: uninstall (not for a
     * folder) and edit label, the actions of AppState.itemActions().
     */
    public void show(HomeActivity activity, int x, int y, Item item) {
        if (popup == null) {
            popup = LayoutInflater.from(getContext()).inflate(R.layout.view_item_option, this, false);
            addView(popup);
        }
        popup.bringToFront();
        View uninstall = popup.findViewById(R.id.item_option_uninstall);
        uninstall.setVisibility(item.getType() == Item.Type.GROUP ? View.GONE : View.VISIBLE);
        uninstall.setOnClickListener(v -> {
            close();
            AppState.itemActions().showItemOptions(activity, item);
        });
        popup.findViewById(R.id.item_option_edit_label).setOnClickListener(v -> {
            close();
            ItemEditor editor = new ItemEditor(activity);
            // editItem opens the label dialog itself for a folder, and only keeps any other item.
            editor.editItem(item);
            if (item.getType() != Item.Type.GROUP) {
                AppState.itemActions().editItemLabel(activity, item, editor);
            }
        });
        popup.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        popup.setX(Math.max(0, Math.min(x, getWidth() - popup.getMeasuredWidth())));
        popup.setY(Math.max(0, Math.min(y, getHeight() - popup.getMeasuredHeight())));
        popup.setVisibility(View.VISIBLE);
    }
}
