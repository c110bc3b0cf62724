/*
 * Shows a desktop folder's apps as a popup card centred over the home screen, and writes changes
 * to the folder back through HomeActivity.itemStore. showGroup fills a 6 by 2 cell grid with icon
 * views, drops apps that can no longer be found or are hidden, sizes and centres the card, and
 * plays a circular reveal from the card's top-left corner. Each icon's touch listener turns a
 * quick tap into an app launch, a hold into the item options view, and a drag into moving the item
 * out to the desktop. hide plays the reverse reveal, and its end listener clears the grid and
 * calls the dismiss listener. finishItemMove then redraws the folder or replaces it with its last
 * item.
 */
package com.mirino.launcher.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;

import desktop.DesktopCallback;
import app.launcher.ui.FolderIconDrawable;
import app.launcher.ui.ItemViewFactory;

import timber.log.Timber;

import app.launcher.view.LabelledIconView;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.App;
import com.mirino.launcher.model.Item;
import com.solvero.launcher3.R;

import app.desktop.ItemEditor;

import app.state.AppState;

import android.view.ViewAnimationUtils;

import android.widget.FrameLayout;

import app.launcher.LauncherUtils;
import app.launcher.AppSettings;
import app.home.DragHelper;
import app.home.ItemPlacement;
import app.home.ItemVisibility;
import app.launcher.LauncherPage;

/**
 * Stays invisible until showGroup runs, and at most one folder is shown at a time.
 */
public class GroupPopupView extends FrameLayout {
    private Item groupItem;
    private CardView cardView;
    private CellContainer cellContainer;
    /**
     * Set at the start of showGroup and cleared only when the closing animation ends, so it stays
     * true while the popup is closing.
     */
    private boolean showing;
    /**
     * Holds the latest reveal or closing animator; hide reads it to decide whether it may start.
     */
    private Animator animator;
    private TextView labelView;
    /**
     * Reassigned on every showGroup; it is called both on an outside click and at the end of the
     * closing animation.
     */
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * The icon view that last got a touch event; onLongPress uses its size and position to place
     * the options view.
     */
    View touchedView;

    /**
     * Raw screen coordinates of the last ACTION_DOWN. These fields are shared by all icon
     * listeners, so only one gesture at a time is tracked.
     */
    float startX = 0;
    float startY = 0;

    /**
     * Distance moved from the down point, updated on each ACTION_MOVE and compared with a 10 pixel
     * threshold.
     */
    float deltaX=0;
    float deltaY=0;


    public GroupPopupView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Deletes the item from the store and saves the folder's shortened list, then redraws the
     * folder icon so the desktop shows the new contents.
     */
    private void removeFromGroup(Context context, Item groupItem, Item item, LabelledIconView view) {
        groupItem.getGroupItems().remove(item);
        HomeActivity.itemStore.deleteItem(item, false);
        HomeActivity.itemStore.saveItem(groupItem);

        view.setIcon(new FolderIconDrawable(context, groupItem,
                AppState.getSettings().getIconSize()));
    }

    /**
     * Grows the card from a circle the size of half an icon to one as large as the card's longer
     * side, while the cells fade in over the same time.
     */
    private void startRevealAnimation() {
        cellContainer.setAlpha(0);
        // A radius equal to the longer side, measured from the corner, does not reach the far
        // corner; for a 600 by 400 card the circle ends at 600 px, while the far corner is about
        // 721 px away.
        final int cardRadius = Math.max(cardView.getWidth(), cardView.getHeight());
        final int iconRadius = LauncherUtils.dpToPx(AppState.getSettings().getIconSize() / 2f);
        // The animation setting is scaled by ten, so a value of 20 gives 200 ms.
        final long duration = AppState.getSettings().getAnimationDuration() * 10;
        animator = ViewAnimationUtils.createCircularReveal(cardView, 0, 0, iconRadius, cardRadius);
        animator.setStartDelay(0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();

        LauncherUtils.fadeIn(duration, cellContainer);
    }

    private void initViews(final Context context) {
        // In the layout editor nothing is inflated, so labelView and the other views stay null;
        // setLabel checks for this.
        if (isInEditMode()) {
            return;
        }
        // Inflated with attachToRoot false and added below with addView, after its background and
        // margins are set.
        cardView =
                (CardView) LayoutInflater.from(getContext()).inflate(R.layout.view_group_popup, this, false);
        int color_default=AppState.getSettings().getBackgroundColor(context);



        cardView.setCardBackgroundColor(color_default);

      // One OEM gets a drawable resource. Every other OEM gets a rounded-less GradientDrawable
      // built in code.
      if (LauncherUtils.isNxtMac2Oem(context)) {
          cardView.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.group_popup_mac));
      }else
        {
            GradientDrawable shapeDrawable = new GradientDrawable();
            // getIdentifier returns 0 when no color resource with the OEM's name exists, which
            // selects the fixed fallback colors below.
            int color = context.getResources().getIdentifier("group_background_color_"+ LauncherUtils.getOem(context), "color", context.getPackageName());
            int colorStroke = context.getResources().getIdentifier("group_background_stroke_"+ LauncherUtils.getOem(context), "color", context.getPackageName());
            // Both the fill and the stroke resource must exist; if only one is found, both fixed
            // colors are used.
            if( color !=0 && colorStroke !=0)
            {
                shapeDrawable.setColor(context.getColor(color));
                shapeDrawable.setStroke(2,context.getColor(colorStroke));
            }else
            {
                shapeDrawable.setColor(Color.parseColor("#E61B1E38"));
                shapeDrawable.setStroke(2,Color.parseColor("#373A58"));
            }
            cardView.setBackground(shapeDrawable);
        }



        cellContainer = cardView.findViewById(R.id.group);
        bringToFront();
        // Clicks that reach this full-size frame rather than the card count as outside clicks.
        setOnClickListener(this::onOutsideClick);
        addView(cardView);
        cardView.setVisibility(View.INVISIBLE);
        setVisibility(View.INVISIBLE);

        labelView = cardView.findViewById(R.id.group_popup_label);
        labelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Edits whichever folder the last showGroup call stored in groupItem.
                new ItemEditor(HomeActivity.activityHolder.getActivity()).editItem(groupItem);
            }
        });

        // Margins scale with the screen height ratio; a ratio of 1.5 gives a top margin of 37 px
        // and a left margin of 45 px.
        MarginLayoutParams label_margin = (MarginLayoutParams) labelView.getLayoutParams();
        label_margin.topMargin = (int) (25 * LauncherUtils.getScreenHeightRatio());
        label_margin.leftMargin = (int) (30 * LauncherUtils.getScreenHeightRatio());
        MarginLayoutParams cellsMargin = (MarginLayoutParams) cellContainer.getLayoutParams();
        cellsMargin.bottomMargin = (int) (25 * LauncherUtils.getScreenHeightRatio());
        cellsMargin = (MarginLayoutParams) cellContainer.getLayoutParams();
        cellsMargin.leftMargin = (int) (45 * LauncherUtils.getScreenHeightRatio());
        cellsMargin.rightMargin = (int) (45 * LauncherUtils.getScreenHeightRatio());
    }

    /**
     * Calls the dismiss listener at once, then starts closing. If hide goes ahead, the listener
     * runs again when the animation ends.
     */
    private void onOutsideClick(View view) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        hide();
    }

    /**
     * Fires from the handler when a touch is held for the long-press timeout without lifting or
     * dragging.
     */
    private void onLongPress(Item selectedItem) {
        Timber.tag("GroupPopupView").d("long pressed detected");
        // Places the options view at the right edge of the touched icon and at its height, offset
        // by the card's position on screen.
        HomeActivity.currentInstance.get().getItemOptionView()
                .show(HomeActivity.currentInstance.get(),(int) (cardView.getX() + touchedView.getWidth() + touchedView.getX()), (int) (cardView.getY() + touchedView.getHeight()), selectedItem);
    }

    public void setLabel(String label) {
        if (labelView != null) {
            labelView.setText(label);
        }
    }

    /**
     * The view must be a LabelledIconView, and its icon, if set, a FolderIconDrawable.
     */
    private static void releaseIcon(View view) {
        final LabelledIconView icon = (LabelledIconView) view;
        if (icon.getIcon() != null) {
            ((FolderIconDrawable) icon.getIcon()).release();
        }
    }

    /**
     * Starts the closing animation. showing, visibility and the grid views change only when it
     * ends.
     */
    public void hide() {
        if (!showing) {
            return;
        }

        // Returns without doing anything before the first show, or while the reveal or an earlier
        // close is still running. That is why a tap ends a running animator before calling hide.
        if (animator == null || animator.isRunning()) {
            return;
        }

        // The cells start fading at once. The circle starts shrinking after half the duration plus
        // 1 ms, so with 200 ms it waits 101 ms.
        final long duration = AppState.getSettings().getAnimationDuration() * 10;
        LauncherUtils.fadeOut(duration, cellContainer);
        final int iconRadius = LauncherUtils.dpToPx(AppState.getSettings().getIconSize() / 2);
        final int cardRadius = Math.max(cardView.getWidth(), cardView.getHeight());
        animator = ViewAnimationUtils.createCircularReveal(cardView, 0, 0, cardRadius, iconRadius);
        animator.setStartDelay((duration / 2) + 1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // From here on, showGroup accepts a new folder, because both showing and this
                // view's visibility are reset below.
                cardView.setVisibility(View.INVISIBLE);
                showing = false;
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                // Icon views are rebuilt on every show, so they are dropped here rather than kept.
                cellContainer.removeAllViews();
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Returns false without changing anything if a folder is already showing or still closing.
     * rootView must be the folder's LabelledIconView, because it is cast for icon updates and
     * release.
     */
    public boolean showGroup(final Item groupItem, final View rootView, final DesktopCallback dragListener) {
        if (showing || getVisibility() == View.VISIBLE) {
            return false;
        }
        // Set before the grid is built, so a second call made during setup is rejected.
        showing = true;
        final String label = groupItem.getLabel();
        this.groupItem=groupItem;
        if (label.isEmpty()) {
            labelView.setText(getContext().getString(R.string.unnamed_folder));
        } else {
            labelView.setText(label);
        }

        final Context context = rootView.getContext();

        if (LauncherUtils.isNxtMac2Oem(context)) {
         labelView.setTextColor(context.getColor(R.color.text_color_nxt_mac2));
        }
        else
        {
            labelView.setTextColor(Color.WHITE);
        }

        labelView.setTypeface(LauncherUtils.getRobotoTypeface(context));

        // The label size scales with screen width against a 1920 px landscape or 1080 px portrait
        // reference, times 240 over the screen density. A 1080 px portrait screen gives 25 × 240 /
        // density.
        if (LauncherUtils.isLandscape()) {
            labelView.setTextSize((HomeActivity.widthPixels * 20/1920F) * 240/LauncherUtils.getScreenDensity());
        }else {
            labelView.setTextSize((HomeActivity.widthPixels * 25/1080F) * 240/LauncherUtils.getScreenDensity());
        }





        boolean dirty = false;
        // GridSizer always gives 6 columns and 2 rows, so only the first 12 items of the list get
        // cells.
        final int[] size=GridSizer.gridSizeFor(groupItem.getGroupItems().size());
        cellContainer.setGridSize(size[0], size[1]);
         final int gridSize = LauncherUtils.dpToPx(AppState.getSettings().getIconSize());
        int icon_text_height=  LauncherUtils.dpToPx(15F);
        for (int y = 0; y < size[1]; y++) {
            for (int x = 0; x < size[0]; x++) {
                // Maps the cell to a list index, row by row; for example, column 3 of row 1 is
                // item 9. Cells past the end of the list stay empty.
                if ((size[0])*y+x>groupItem.getGroupItems().size()-1) {
                    continue;
                }

                final Item child = groupItem.getGroupItems().get((size[0])*y+x);
                if (child == null) {
                    continue;
                }
                // Items are removed while the loop runs, so the index above always reads the
                // current list.
                final App app = AppState.getAppLoader().findAppForItem(child);

                // Unknown or hidden apps are taken out of the folder
                if (app == null || AppSettings.get().getHiddenPackages(context).contains(app.getPackageName())) {
                    removeFromGroup(context,groupItem, child, (LabelledIconView)rootView);
                    dirty=true;
                    // The next item has moved into this cell.
                    x--;
                    continue;
                }

                final View icon=ItemViewFactory.createWithOptions(
                        getContext(),
                        dragListener,
                        LauncherPage.DESKTOP,
                        child,
                        null,
                        Boolean.TRUE);
                // A handler is created for each icon, and the same long-press runnable is posted
                // on down and removed on up or drag.
                final Handler handler = new Handler();
                final Runnable longpressed= () -> onLongPress(child);
                final View.OnTouchListener touchListener = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Recorded for every event type, so onLongPress measures the icon whose
                        // gesture started last.
                        touchedView=v;
                        if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            startX = event.getRawX();
                            startY = event.getRawY();
                            Timber.tag("GroupPopupView").d("startX : " + startX );
                            Timber.tag("GroupPopupView").d("startY : " + startY );
                            handler.postDelayed(longpressed, ViewConfiguration.getLongPressTimeout());
                        }

                        // Compares the full action rather than the masked one, unlike the checks
                        // around it.
                        if(event.getAction() == MotionEvent.ACTION_MOVE) {
                                deltaX = event.getRawX() - startX;
                                deltaY = event.getRawY() - startY;
                        }

                        // startX and startY are reset here, but deltaX and deltaY keep their
                        // values until the next move.
                        if(event.getActionMasked() == MotionEvent.ACTION_UP) {
                            Timber.tag("GroupPopupView").d("ACTION_UP event");
                            startX = 0;
                            startY = 0;
                            handler.removeCallbacks(longpressed);
                            long duration = event.getEventTime() - event.getDownTime();
                            Timber.tag("GroupPopupView").d("duration : " + duration  + "  event.getEventTime() : " + event.getEventTime() + "   event.getDownTime() : " + event.getDownTime());
                            Timber.tag("GroupPopupView").d("ViewConfiguration.get(context).getScaledTouchSlop() : " + ViewConfiguration.get(context).getScaledTouchSlop());
                            // Only lifts within 250 ms launch the app. A lift between 250 ms and
                            // the long-press timeout cancels the long press and does nothing else.
                            if (duration < 250) {
                                Timber.tag("GroupPopupView").d("its just a click");
                                Timber.tag("GroupPopupView").d("setOnClickListener");
                                // A tap during the opening reveal ends it, so hide() closes the popup.
                                if (animator.isRunning()) {
                                    animator.end();
                                }
                                hide();
                                setVisibility(View.INVISIBLE);
                                LauncherUtils.handleViewAction(context, child.getIntent().getComponent().getPackageName(), child.getIntent().getComponent().getClassName(),null);
                            }

                        }

                        // A move of more than 10 px in either direction takes the item out of the
                        // folder, hands it to DragHelper, closes the popup and redraws the folder.
                        // Returning false lets later events go elsewhere.
                        if(event.getActionMasked() == MotionEvent.ACTION_MOVE && (deltaX > 10 || deltaX < -10 || deltaY > 10 || deltaY < -10)) {
                            Timber.tag("GroupPopupView").d("ACTION_MOVE");
                            handler.removeCallbacks(longpressed);
                            returnToDesktop(context,groupItem, child, (LabelledIconView) rootView);
                            DragHelper.startDrag(icon,
                                    child, LauncherPage.DESKTOP,
                                    dragListener, true, groupItem, rootView);
                            hide();
                            finishItemMove(dragListener, groupItem, rootView);
                            return   false;
                        }

                        // All other events are consumed, so icon views get no click or long-click
                        // handling of their own.
                        if(event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        return true;
                        }else
                        {
                            return true;
                        }
                    }
                };


                icon.setOnTouchListener(touchListener);

                // Each icon takes exactly one cell at its column and row.
                cellContainer.addViewToCell(icon, x, y, 1, 1);


            }
        }

        // Set on every show. Casting rootView to LabelledIconView here requires the folder's icon
        // view to hold a FolderIconDrawable.
        dismissListener = () -> releaseIcon(rootView);


        int gridwidth = 0;
        int gridheight = 0;
        float widthScale = 0;

        // widthScale is 1.0 on a 1080 px portrait or 1920 px landscape screen.
        if (LauncherUtils.isLandscape()) {
            widthScale=(HomeActivity.widthPixels/1920F);
        } else  {
            widthScale=(HomeActivity.widthPixels/1080F);
        }


        if (LauncherUtils.isLandscape()) {
            // The width is one icon size per column, plus a fixed term and the card's side
            // paddings, both scaled by the screen ratio and widthScale. Both branches compute the
            // same value.
            gridwidth = (int) (icon_text_height * 8 *LauncherUtils.getScreenHeightRatio()*widthScale + cardView.getContentPaddingLeft()* LauncherUtils.getScreenHeightRatio() *widthScale + cardView.getContentPaddingRight()* LauncherUtils.getScreenHeightRatio() * widthScale + size[0] * gridSize  );
        } else  {
            gridwidth = (int) (icon_text_height * 8 *LauncherUtils.getScreenHeightRatio()*widthScale + cardView.getContentPaddingLeft()* LauncherUtils.getScreenHeightRatio() * widthScale + cardView.getContentPaddingRight()* LauncherUtils.getScreenHeightRatio() * widthScale+  size[0] * gridSize );
        }

        // Adds 50 px scaled by the screen height ratio to the grid width.
        cardView.getLayoutParams().width = (int) (gridwidth +  50F * LauncherUtils.getScreenHeightRatio());

        if (LauncherUtils.isLandscape()) {
            // In landscape, the fixed height term uses eight times the icon text height. Each row
            // counts as 12 px plus one icon size.
            gridheight = (int) (icon_text_height * 8 * LauncherUtils.getScreenHeightRatio() * widthScale + cardView.getContentPaddingTop()* LauncherUtils.getScreenHeightRatio()* widthScale + cardView.getContentPaddingBottom()*LauncherUtils.getScreenHeightRatio()*widthScale + LauncherUtils.dpToPx(30F)* LauncherUtils.getScreenHeightRatio()* widthScale + (12+gridSize)*size[1]);
        } else {
            // In portrait, the fixed term uses twice the icon text height and adds another 100 px
            // scaled by widthScale.
            gridheight = (int) ((int) (icon_text_height * 2 * LauncherUtils.getScreenHeightRatio() * widthScale + cardView.getContentPaddingTop() * LauncherUtils.getScreenHeightRatio() * widthScale + cardView.getContentPaddingBottom() * LauncherUtils.getScreenHeightRatio() * widthScale + LauncherUtils.dpToPx(30F) * LauncherUtils.getScreenHeightRatio() * widthScale + (12+gridSize) * size[1]) + 100F * widthScale);
        }

        cardView.getLayoutParams().height = (int) (gridheight +  100F * LauncherUtils.getScreenHeightRatio());
        // Centres the card on screen. On a 1080 px wide screen, a 600 px wide card gets x = 240.
        this.cardView.setX((LauncherUtils.getScreenWidth() / 2f)- (cardView.getLayoutParams().width/2f));
        this.cardView.setY((LauncherUtils.getScreenHeight() / 2f) - (cardView.getLayoutParams().height/2f));

        setVisibility(View.VISIBLE);
        cardView.setVisibility(View.VISIBLE);


        startRevealAnimation();

        // If cleaning removed items, the folder is redrawn, or replaced when just one app is left.
        if (dirty) {
            finishItemMove(dragListener, groupItem, rootView);
        }

        return true;
    }

    /**
     * Like removeFromGroup, but the item is kept and marked visible so it can appear on the
     * desktop instead of being deleted.
     */
    private void returnToDesktop(Context context, Item groupItem, Item item, LabelledIconView view) {
        groupItem.getGroupItems().remove(item);
        HomeActivity.itemStore.setItemState(item, ItemVisibility.Visible);
        HomeActivity.itemStore.saveItem(groupItem);

        view.setIcon(new FolderIconDrawable(context, groupItem,
                AppState.getSettings().getIconSize()));
    }


    /**
     * Every branch returns the same 6 columns by 2 rows, whatever the item count.
     */
    static class GridSizer {

        static int maxCells = 12;

        // Columns and rows of the popup grid for the given number of items
        static int[] gridSizeFor(final int items) {

            if (items <= 1) {
                return new int[] { 6, 2 };
            } else if (items <= 2) {
                return new int[] { 6, 2 };
            } else if (items <= 4) {
                return new int[] { 6, 2 };
            } else if (items <= 6) {
                return new int[] { 6, 2 };
            } else if (items <= 9) {
                return new int[] { 6, 2 };
            } else if (items <= 12) {
                return new int[] { 6, 2 };
            } else {
                return new int[] { 6, 2 };
            }
        }
    }
    /**
     * Brings the desktop in line with the folder after an item has left it. With exactly one item
     * left, the folder is deleted and its cell goes to that item; with any other count, the folder
     * view is removed and added again to show its new contents.
     */
    public void finishItemMove(DesktopCallback dragListener,Item groupItem, View rootView){
        if (groupItem.getGroupItems().size() == 1){
            App app = AppState.getAppLoader().findAppForItem(groupItem.getGroupItems().get(0));
            // If the last item's app cannot be found, nothing changes: the folder and its view
            // stay as they are.
            if (app != null) {
                // The stored copy found by id is the one that is moved, saved and drawn.
                Item remainingItem = HomeActivity.itemStore.findItemById(groupItem.getGroupItems().get(0).getId());
                // replaceItem turns a narrow grid's cell into the stored cell, so the item takes
                // the folder's cell on the grid shown.
                Point folderCell = Desktop.toLayoutCell(groupItem);
                remainingItem.setX(folderCell.x);
                remainingItem.setY(folderCell.y);
                remainingItem._location=
                        ItemPlacement.Desktop;
                        HomeActivity.itemStore.saveItem(remainingItem);
                HomeActivity.itemStore.replaceItem(remainingItem,
                        HomeActivity.currentInstance.get().getDesktop().getCurrentItem(),
                        ItemPlacement.Desktop);
                HomeActivity.itemStore.setItemState(remainingItem, ItemVisibility.Visible);
                // The folder record is deleted only after the remaining item has been saved,
                // placed and made visible.
                HomeActivity.itemStore.deleteItem(groupItem, false);
                // Removes the folder's view before the remaining item's view is added at the same
                // point.
                dragListener.removeItem(rootView, false);

                if (LauncherUtils.isLandscape()) {
                    dragListener.addItemToPoint(remainingItem,remainingItem.getX(), remainingItem.getY());
                }else {
                    // In portrait, a stored cell covers two rows of the shown grid. With 5
                    // columns, stored x 7 and y 1 become column 2, row 3.
                    dragListener.addItemToPoint(remainingItem,remainingItem._x%AppSettings.get().getColumnCount(), remainingItem._y * 2 + remainingItem._x / AppSettings.get().getColumnCount());
                }

            }
        }else {
            // The folder view is re-created at its own cell, so the new icon drawn by
            // removeFromGroup or returnToDesktop appears.
            dragListener.removeItem(rootView, false);
            if (LauncherUtils.isLandscape()) {
                dragListener.addItemToPoint(groupItem,groupItem.getX(), groupItem.getY());
            }else {
                dragListener.addItemToPoint(groupItem, groupItem._x % AppSettings.get().getColumnCount(), groupItem._y * 2 + groupItem._x / AppSettings.get().getColumnCount());
            }

        }

    }
}
