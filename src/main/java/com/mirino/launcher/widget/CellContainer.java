package com.mirino.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of equal cells; each child covers spanX x spanY cells from its cell (x, y). Cells count
 * from the top-left corner, x to the right and y down. The grid lines show while showGrid is set,
 * and a projection (the drop preview of a drag) is outlined over the cells it covers.
 */
public class CellContainer extends ViewGroup {

    private int columns = 1;
    private int rows = 1;
    private boolean showGrid;
    private final Rect projection = new Rect();
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint projectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CellContainer(Context context) {
        this(context, null);
    }

    public CellContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(2);
        gridPaint.setColor(Color.argb(90, 255, 255, 255));
        projectionPaint.setStyle(Paint.Style.STROKE);
        projectionPaint.setStrokeWidth(6);
        projection.setEmpty();
    }

    public void setGridSize(int cols, int rows) {
        this.columns = Math.max(1, cols);
        this.rows = Math.max(1, rows);
        requestLayout();
        invalidate();
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        invalidate();
    }

    public void addViewToCell(View view, int x, int y, int spanX, int spanY) {
        LayoutParams params = new LayoutParams(x, y, spanX, spanY);
        addView(view, params);
    }

    /**
     * The cell (x, y) of the child, or null when the view is not a child of this container.
     */
    public Point getCellOf(View view) {
        if (view == null || view.getParent() != this) {
            return null;
        }
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        return new Point(params.x, params.y);
    }

    /**
     * The first free cell, row by row from the top-left, or null when every cell is taken.
     */
    public Point findFreeSpace() {
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                if (isFree(x, y, 1, 1)) {
                    return new Point(x, y);
                }
            }
        }
        return null;
    }

    /**
     * The child covering the cell, or null when the cell is empty.
     */
    public View findViewAt(Point cell) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (cell.x >= params.x && cell.x < params.x + params.spanX
                    && cell.y >= params.y && cell.y < params.y + params.spanY) {
                return child;
            }
        }
        return null;
    }

    /**
     * True when the cells from (x, y) over spanX x spanY lie inside the grid and no child covers
     * them.
     */
    public boolean isFree(int x, int y, int spanX, int spanY) {
        if (x < 0 || y < 0 || x + spanX > columns || y + spanY > rows) {
            return false;
        }
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (findViewAt(new Point(i, j)) != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Converts a point in this view's pixels to the cell an item of spanX x spanY dropped there
     * would start at, kept inside the grid. With checkAvailable set, out becomes (-1, -1) when
     * those cells are taken.
     */
    public void toCellCoordinate(Point out, int px, int py, int spanX, int spanY, boolean checkAvailable) {
        int x = (int) ((px - getPaddingLeft()) / cellWidth());
        int y = (int) ((py - getPaddingTop()) / cellHeight());
        out.x = Math.max(0, Math.min(x, columns - spanX));
        out.y = Math.max(0, Math.min(y, rows - spanY));
        if (checkAvailable && !isFree(out.x, out.y, spanX, spanY)) {
            out.set(-1, -1);
        }
    }

    /**
     * Outlines the cells an item of spanX x spanY would take at the cell (x, y): green when they
     * are free, amber when an item is there (a drop makes or fills a folder).
     */
    public void setProjection(int x, int y, int spanX, int spanY) {
        projectionPaint.setColor(isFree(x, y, spanX, spanY) ? Color.parseColor("#66BB6A") : Color.parseColor("#FFB300"));
        projection.set(x, y, x + spanX, y + spanY);
        invalidate();
    }

    public void clearProjection() {
        projection.setEmpty();
        invalidate();
    }

    private float cellWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columns;
    }

    private float cellHeight() {
        return Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom()) / (float) rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        float cellWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / (float) columns;
        float cellHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom()) / (float) rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int childWidth = (int) (cellWidth * params.spanX) - params.leftMargin - params.rightMargin;
            int childHeight = (int) (cellHeight * params.spanY) - params.topMargin - params.bottomMargin;
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float cellWidth = cellWidth();
        float cellHeight = cellHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int left = (int) (getPaddingLeft() + params.x * cellWidth) + params.leftMargin;
            int top = (int) (getPaddingTop() + params.y * cellHeight) + params.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = cellWidth();
        float cellHeight = cellHeight();
        if (showGrid) {
            for (int x = 0; x < columns; x++) {
                for (int y = 0; y < rows; y++) {
                    float left = getPaddingLeft() + x * cellWidth;
                    float top = getPaddingTop() + y * cellHeight;
                    canvas.drawRect(left + 4, top + 4, left + cellWidth - 4, top + cellHeight - 4, gridPaint);
                }
            }
        }
        if (!projection.isEmpty()) {
            canvas.drawRoundRect(getPaddingLeft() + projection.left * cellWidth + 4,
                    getPaddingTop() + projection.top * cellHeight + 4,
                    getPaddingLeft() + projection.right * cellWidth - 4,
                    getPaddingTop() + projection.bottom * cellHeight - 4, 16, 16, projectionPaint);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, 1, 1);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(0, 0, 1, 1);
    }

    /**
     * The cell a child starts at and the cells it spans.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public int x;
        public int y;
        public int spanX = 1;
        public int spanY = 1;

        public LayoutParams(int x, int y, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.x = x;
            this.y = y;
            this.spanX = Math.max(1, spanX);
            this.spanY = Math.max(1, spanY);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
