package com.mirino.launcher.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.home.HomeDatabase;
import app.home.ItemPlacement;
import app.home.ItemVisibility;
import app.launcher.LauncherPage;
import app.launcher.LauncherUtils;
import app.launcher.ui.ItemViewFactory;
import app.state.AppState;
import desktop.DesktopCallback;

/**
 * The home screen's pages of icons: one CellContainer per page, of which the current one shows;
 * a horizontal swipe moves to the next or previous page. The pages are built from HomeDatabase's
 * desktop rows as soon as the view is created, with at least one page. The grid is AppSettings'
 * columns x rows. Stored cells are those of the wide grid (6 x 2), and the narrow grid (3 x 4)
 * shows the stored cell (x, y) at (x % 3, 2 * y + x / 3), as HomeActivity looks items up.
 */
public class Desktop extends FrameLayout implements DesktopCallback {

    /** True once the pages are built. */
    public boolean ready;

    private final List<CellContainer> pages = new ArrayList<>();
    private int currentItem;
    private PagerIndicator pageIndicator;
    private boolean inEditMode;

    // The drag in progress: its item; for a drag from a page, the view, page and cell it left; for
    // a drag out of a folder, that folder.
    private Item dragItem;
    private View dragView;
    private CellContainer dragPage;
    private Point dragCell;
    private Item dragFolder;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;

    public Desktop(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The layout editor has no database.
        if (!isInEditMode()) {
            refresh();
        }
    }

    /**
     * Builds the pages again from the stored desktop items. The current page stays current while
     * it exists.
     */
    public void refresh() {
        ready = false;
        for (CellContainer page : pages) {
            removeView(page);
        }
        pages.clear();
        for (List<Item> items : AppState.getDatabase().getDesktopPages()) {
            CellContainer page = newPage(inEditMode);
            for (Item item : items) {
                Point cell = toLayoutCell(item);
                // A cell outside the grid or already taken gives way to the page's first free one.
                if (!page.isFree(cell.x, cell.y, item._spanX, item._spanY)) {
                    cell = page.findFreeSpace();
                }
                if (cell != null) {
                    addItemView(page, item, cell.x, cell.y);
                }
            }
        }
        if (pages.isEmpty()) {
            newPage(inEditMode);
        }
        setCurrentItem(Math.min(currentItem, pages.size() - 1));
        ready = true;
    }

    static Point toLayoutCell(Item item) {
        if (LauncherUtils.isLandscapeLayout()) {
            return new Point(item._x, item._y);
        }
        int columns = AppState.getSettings().getColumns();
        return new Point(item._x % columns, item._y * 2 + item._x / columns);
    }

    private CellContainer newPage(boolean showGrid) {
        CellContainer page = new CellContainer(getContext());
        page.setGridSize(AppState.getSettings().getColumns(), AppState.getSettings().getRowCount());
        page.setShowGrid(showGrid);
        // A long press on an empty cell enters edit mode, and a tap on the page leaves it.
        page.setOnLongClickListener(v -> {
            setEditMode(true);
            return true;
        });
        page.setOnClickListener(v -> setEditMode(false));
        page.setVisibility(View.GONE);
        pages.add(page);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return page;
    }

    public boolean addItemView(CellContainer page, Item item, int x, int y) {
        View view = ItemViewFactory.createWithOptions(getContext(), this, LauncherPage.DESKTOP, item, null, false);
        // No view for an app that is not installed.
        if (view == null) {
            return false;
        }
        page.addViewToCell(view, x, y, item._spanX, item._spanY);
        return true;
    }

    public List<CellContainer> getPages() {
        return pages;
    }

    /**
     * Null while the current index is pages.size(), the page addPageRight adds next.
     */
    public CellContainer getCurrentPage() {
        return currentItem < pages.size() ? pages.get(currentItem) : null;
    }

    /**
     * The page with a child that carries the item (the same id) as its tag, or null when no page
     * shows the item, as for a folder's member.
     */
    public CellContainer getPageOf(Item item) {
        for (CellContainer page : pages) {
            for (int i = 0; i < page.getChildCount(); i++) {
                Item shown = (Item) page.getChildAt(i).getTag();
                if (shown != null && Objects.equals(shown.getId(), item.getId())) {
                    return page;
                }
            }
        }
        return null;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows the page at index, kept between 0 and pages.size(); pages.size() names the page that
     * the next addPageRight appends, which shows once it is added.
     */
    public void setCurrentItem(int index) {
        int previous = currentItem;
        currentItem = Math.max(0, Math.min(index, pages.size()));
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setTranslationX(0);
            pages.get(i).setVisibility(i == currentItem ? View.VISIBLE : View.GONE);
        }
        CellContainer page = getCurrentPage();
        // The new page slides in from the side it lies on.
        if (page != null && previous != currentItem && getWidth() > 0) {
            page.setTranslationX(Math.signum(currentItem - previous) * getWidth());
            page.animate().translationX(0).setDuration(AppState.getSettings().getAnimationDuration() * 10L);
        }
        updateIndicator();
    }

    /**
     * Appends an empty page after the last one; the current page stays current.
     */
    public void addPageRight(boolean showGrid) {
        newPage(showGrid || inEditMode);
        setCurrentItem(currentItem);
    }

    /**
     * The last page left is never removed: it is replaced by an empty one. The page shown before
     * stays current when it remains.
     */
    public void removePage(int index) {
        removeView(pages.remove(index));
        if (pages.isEmpty()) {
            newPage(inEditMode);
        }
        int current = index < currentItem ? currentItem - 1 : currentItem;
        setCurrentItem(Math.min(current, pages.size() - 1));
    }

    public boolean isPageEmpty(int index) {
        return pages.get(index).getChildCount() == 0;
    }

    /**
     * Adds the item's view at the item's cell (getX(), getY()) of the page at index page.
     */
    public boolean addItemToPage(Item item, int page) {
        return addItemView(pages.get(page), item, item.getX(), item.getY());
    }

    /**
     * Adds the item's view at the cell (x, y) of the current page.
     */
    @Override
    public boolean addItemToPoint(Item item, int x, int y) {
        CellContainer page = getCurrentPage();
        return page != null && addItemView(page, item, x, y);
    }

    /**
     * Removes the view from the page that holds it, fading it out first when animate is set.
     * A null view, or one on no page, is ignored.
     */
    @Override
    public void removeItem(View view, boolean animate) {
        if (view == null || !pages.contains(view.getParent())) {
            return;
        }
        CellContainer page = (CellContainer) view.getParent();
        if (animate) {
            view.animate().alpha(0).setDuration(AppState.getSettings().getAnimationDuration() * 10L)
                    .withEndAction(() -> page.removeView(view));
        } else {
            page.removeView(view);
        }
    }

    /**
     * Replaces the folder's view, at the cell (x, y) of the page holding it, with a new one for
     * group. The new view is built on the UI thread's next turn, so it shows the folder after the
     * caller has taken the member out.
     */
    public void removeGroupItem(View view, boolean animate, Item group, int x, int y) {
        if (view == null || !pages.contains(view.getParent())) {
            return;
        }
        CellContainer page = (CellContainer) view.getParent();
        removeItem(view, animate);
        post(() -> addItemView(page, group, x, y));
    }

    public void setPageIndicator(PagerIndicator indicator) {
        pageIndicator = indicator;
        updateIndicator();
    }

    // The indicator shows only while there is more than one page.
    private void updateIndicator() {
        if (pageIndicator != null) {
            pageIndicator.setPages(pages.size(), currentItem);
            pageIndicator.setVisibility(pages.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * In edit mode every page shows its grid.
     */
    public boolean getInEditMode() {
        return inEditMode;
    }

    private void setEditMode(boolean editMode) {
        inEditMode = editMode;
        for (CellContainer page : pages) {
            page.setShowGrid(editMode);
        }
    }

    // Drag and drop. A drag starts with onDragStart (and onDragTarget for an item taken out of a
    // folder); DragHandler then places the item or puts it back, and ends with clearDragState.

    /**
     * The dragged view leaves its cell, so the item can be dropped there again. Every page shows
     * its grid during the drag.
     */
    @Override
    public void onDragStart(Item item, View view, boolean hasTarget) {
        dragItem = item;
        dragFolder = null;
        dragView = null;
        dragPage = null;
        if (view != null && pages.contains(view.getParent())) {
            dragView = view;
            dragPage = (CellContainer) view.getParent();
            dragCell = dragPage.getCellOf(view);
            dragPage.removeView(view);
        }
        for (CellContainer page : pages) {
            page.setShowGrid(true);
        }
    }

    /**
     * The dragged item was taken out of this folder.
     */
    @Override
    public void onDragTarget(Item target, View targetView) {
        dragFolder = target;
    }

    /**
     * Puts the dragged item back where it came from: its view into the cell it left, or an item
     * taken out of a folder back into that folder while the folder is still stored. Otherwise it
     * goes to the first free cell of the current page (a new page when it is full) and is saved
     * there.
     */
    public void restoreDraggedItem() {
        if (dragItem == null) {
            return;
        }
        HomeDatabase database = AppState.getDatabase();
        Item folder = dragFolder == null ? null : database.findItemById(dragFolder.getId());
        if (dragView != null && pages.contains(dragPage)
                && dragPage.isFree(dragCell.x, dragCell.y, dragItem._spanX, dragItem._spanY)) {
            dragPage.addViewToCell(dragView, dragCell.x, dragCell.y, dragItem._spanX, dragItem._spanY);
        } else if (folder != null && folder.getGroupItems() != null) {
            folder.getGroupItems().add(dragItem);
            database.saveItem(folder);
            database.setItemState(dragItem, ItemVisibility.Hidden);
            refresh();
        } else {
            CellContainer page = getCurrentPage();
            Point cell = page == null ? null : page.findFreeSpace();
            if (cell == null) {
                setCurrentItem(pages.size());
                addPageRight(false);
                page = getCurrentPage();
                cell = page.findFreeSpace();
            }
            dragItem.setX(cell.x);
            dragItem.setY(cell.y);
            dragItem._location = ItemPlacement.Desktop;
            addItemView(page, dragItem, cell.x, cell.y);
            database.saveOrUpdateItem(dragItem, currentItem, ItemPlacement.Desktop);
        }
        clearDragState();
    }

    /**
     * Forgets the drag and hides the drop preview and the grids. An item that was neither placed
     * nor put back stays off the pages; its stored row is unchanged.
     */
    public void clearDragState() {
        dragItem = null;
        dragView = null;
        dragPage = null;
        dragFolder = null;
        for (CellContainer page : pages) {
            page.clearProjection();
            page.setShowGrid(inEditMode);
        }
    }

    /**
     * Places the item in the cell under the point (x, y) of this view on the current page, and
     * sets the item's cell. False when that cell is taken.
     */
    public boolean placeItemAt(Item item, int x, int y) {
        CellContainer page = getCurrentPage();
        if (page == null) {
            return false;
        }
        Point cell = new Point();
        page.toCellCoordinate(cell, x, y, item._spanX, item._spanY, true);
        if (cell.x < 0 || !addItemView(page, item, cell.x, cell.y)) {
            return false;
        }
        item.setX(cell.x);
        item.setY(cell.y);
        item._location = ItemPlacement.Desktop;
        return true;
    }

    /**
     * The dragged item has found its place, so nothing puts it back.
     */
    public void commitDrop() {
        clearDragState();
        updateIndicator();
    }

    /**
     * Outlines, on the current page, the cells the dragged item would take if dropped at the
     * point (x, y) of this view.
     */
    public void updateDropPreview(int x, int y) {
        CellContainer page = getCurrentPage();
        if (page == null) {
            return;
        }
        int spanX = dragItem == null ? 1 : dragItem._spanX;
        int spanY = dragItem == null ? 1 : dragItem._spanY;
        Point cell = new Point();
        page.toCellCoordinate(cell, x, y, spanX, spanY, false);
        page.setProjection(cell.x, cell.y, spanX, spanY);
    }

    /**
     * Drops an item on the item of targetView, on page (index pageIndex): on an app or shortcut it
     * makes a folder of the two in the target's cell, on a folder it joins that folder. The
     * members are stored hidden with placement Group, a new folder with location. False when the
     * two cannot combine: a folder is dropped, or an item on itself.
     */
    public static boolean dropOnItem(HomeActivity activity, Item dropped, Item target, View targetView,
                                     CellContainer page, int pageIndex, ItemPlacement location, DesktopCallback callback) {
        Point cell = page.getCellOf(targetView);
        if (target == null || cell == null || dropped.getType() == Item.Type.GROUP
                || Objects.equals(dropped.getId(), target.getId())) {
            return false;
        }
        HomeDatabase database = AppState.getDatabase();
        Item folder = target;
        if (target.getType() == Item.Type.GROUP) {
            folder.getGroupItems().add(dropped);
            database.saveItem(folder);
        } else {
            folder = new Item();
            folder.setType(Item.Type.GROUP);
            folder.setLabel("");
            folder.setItems(new ArrayList<>(Arrays.asList(target, dropped)));
            folder.setX(cell.x);
            folder.setY(cell.y);
            folder._location = location;
            storeAsMember(database, target, pageIndex);
            database.saveOrUpdateItem(folder, pageIndex, location);
        }
        storeAsMember(database, dropped, pageIndex);

        callback.removeItem(targetView, false);
        View view = ItemViewFactory.createWithOptions(activity, callback, LauncherPage.DESKTOP, folder, null, false);
        page.addViewToCell(view, cell.x, cell.y, 1, 1);
        return true;
    }

    private static void storeAsMember(HomeDatabase database, Item item, int pageIndex) {
        item._location = ItemPlacement.Group;
        database.saveOrUpdateItem(item, pageIndex, ItemPlacement.Group);
        database.setItemState(item, ItemVisibility.Hidden);
    }

    // ItemInteractionListener

    @Override
    public void onItemHighlighted(View view, boolean highlighted) {
        view.setAlpha(highlighted ? 0.6f : 1f);
    }

    /**
     * A long click on an item enters edit mode.
     */
    @Override
    public boolean onItemLongClick(Item item, int position) {
        setEditMode(true);
        return true;
    }

    /**
     * Moves the item from page source to the first free cell of page destination and saves it
     * there. False when the item is not on page source or page destination is full.
     */
    @Override
    public boolean onItemDropped(Item item, int source, int destination) {
        CellContainer from = pages.get(source);
        CellContainer to = pages.get(destination);
        View view = null;
        for (int i = 0; i < from.getChildCount(); i++) {
            if (from.getChildAt(i).getTag() == item) {
                view = from.getChildAt(i);
            }
        }
        Point cell = to.findFreeSpace();
        if (view == null || cell == null) {
            return false;
        }
        from.removeView(view);
        item.setX(cell.x);
        item.setY(cell.y);
        to.addViewToCell(view, cell.x, cell.y, item._spanX, item._spanY);
        AppState.getDatabase().saveOrUpdateItem(item, destination, ItemPlacement.Desktop);
        return true;
    }

    // Paging by swipe.

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    swiping = true;
                }
                break;
            default:
                break;
        }
        return swiping;
    }

    /**
     * The page follows the finger; released past a quarter of the width it gives way to the
     * neighbouring page on that side, if there is one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CellContainer page = getCurrentPage();
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (page != null) {
                    page.setTranslationX(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                boolean released = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && dx < -getWidth() / 4f && currentItem < pages.size() - 1) {
                    setCurrentItem(currentItem + 1);
                } else if (released && dx > getWidth() / 4f && currentItem > 0) {
                    setCurrentItem(currentItem - 1);
                } else if (page != null) {
                    page.animate().translationX(0);
                }
                return true;
            default:
                return true;
        }
    }
}
