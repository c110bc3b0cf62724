package app.launcher.view;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.mirino.launcher.activity.HomeActivity;
import com.mirino.launcher.model.App;
import com.mirino.launcher.model.Item;

import app.home.DragHelper;
import app.launcher.LauncherPage;
import app.launcher.LauncherUtils;
import app.launcher.ui.FolderIconDrawable;
import app.launcher.ui.ItemInteractionListener;
import app.state.AppState;
import desktop.DesktopCallback;

/**
 * The view of one item on the desktop, in the drawer or in a folder: the icon drawn in the centre
 * and the label below it. ItemViewFactory builds it with the Builder. A tap launches the app
 * through HomeActivity, a tap on a folder opens its popup, and a long press starts a drag.
 */
public class LabelledIconView extends View {
    // Highlighted icons are drawn 1.3 times smaller (ItemViewFactory), on a backdrop of the full
    // size.
    private static final float HIGHLIGHT_RATIO = 1.3f;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float labelGap = LauncherUtils.dpToPx(4);
    private Drawable icon;
    private String label;
    private float iconSize;
    private boolean showLabel = true;
    private boolean highlighted;

    public LabelledIconView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(0x33FFFFFF);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        if (this.icon != null) {
            this.icon.setCallback(null);
        }
        this.icon = icon;
        // The folder icon animates itself through invalidateSelf, which reaches this view.
        if (icon != null) {
            icon.setCallback(this);
        }
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** The icon's side in pixels. */
    public float getIconSize() {
        return iconSize;
    }

    public float getDrawIconLeft() {
        return (getWidth() - iconSize) / 2f;
    }

    public float getDrawIconTop() {
        return (getHeight() - contentHeight()) / 2f + (iconArea() - iconSize) / 2f;
    }

    // The icon's square, with the highlight backdrop around it when highlighted.
    private float iconArea() {
        return highlighted ? iconSize * HIGHLIGHT_RATIO : iconSize;
    }

    private boolean hasLabel() {
        return showLabel && label != null && !label.isEmpty();
    }

    private float contentHeight() {
        float height = iconArea();
        if (hasLabel()) {
            height += labelGap + textPaint.getFontSpacing();
        }
        return height;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == icon || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(iconArea()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(contentHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getDrawIconLeft();
        float top = getDrawIconTop();
        if (highlighted) {
            float area = iconArea();
            float areaLeft = (getWidth() - area) / 2f;
            float areaTop = top - (area - iconSize) / 2f;
            canvas.drawRoundRect(areaLeft, areaTop, areaLeft + area, areaTop + area, area / 5f, area / 5f, highlightPaint);
        }
        if (icon != null) {
            // Drawn at the origin of a translated canvas, as the folder icon draws from (0, 0).
            canvas.save();
            canvas.translate(left, top);
            icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            icon.draw(canvas);
            canvas.restore();
        }
        if (hasLabel()) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            CharSequence text = TextUtils.ellipsize(label, textPaint, width, TextUtils.TruncateAt.END);
            float baseline = top + iconSize + (iconArea() - iconSize) / 2f + labelGap - textPaint.ascent();
            canvas.drawText(text, 0, text.length(), getWidth() / 2f, baseline, textPaint);
        }
    }

    /**
     * Builds a LabelledIconView: sizes and colours first, then bind, then one of forApp,
     * forShortcut or forGroup, then build.
     */
    public static class Builder {
        private final LabelledIconView view;
        private int iconSizeDp;

        public Builder(Context context) {
            view = new LabelledIconView(context);
        }

        /** The icon size in dp, as AppSettings gives it. */
        public Builder setIconSize(int size) {
            iconSizeDp = size;
            view.iconSize = LauncherUtils.dpToPx(size);
            return this;
        }

        /** The label size in sp. */
        public Builder setTextSize(int size) {
            view.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    view.getResources().getDisplayMetrics()));
            return this;
        }

        /** Tags the view with the item; a long press starts a drag of it from the page. */
        public Builder bind(Item item, LauncherPage page, ItemInteractionListener listener) {
            view.setTag(item);
            view.setOnLongClickListener(DragHelper.createLongClickListener(item, page, listener));
            return this;
        }

        public Builder setShowLabel(boolean showLabel) {
            view.showLabel = showLabel;
            return this;
        }

        public Builder setTextColor(int color) {
            view.textPaint.setColor(color);
            return this;
        }

        public Builder setHighlighted(boolean highlighted) {
            view.highlighted = highlighted;
            return this;
        }

        /** An installed app: its loaded icon; a tap starts it through HomeActivity. */
        public Builder forApp(Context context, Item item) {
            App app = AppState.apps().findAppForItem(item);
            view.setIcon(app.getIcon());
            view.setLabel(item.getLabel());
            view.setOnClickListener(v -> LauncherUtils.animatePress(v,
                    () -> LauncherUtils.handleViewAction(context, app._packageName, app._className, v)));
            return this;
        }

        /** A shortcut: the item's icon; a tap starts the component of its intent. */
        public Builder forShortcut(Context context, Item item) {
            view.setIcon(item.getIcon());
            view.setLabel(item.getLabel());
            view.setOnClickListener(v -> LauncherUtils.animatePress(v, () -> {
                ComponentName component = item.getIntent().getComponent();
                LauncherUtils.handleViewAction(context, component.getPackageName(), component.getClassName(), v);
            }));
            return this;
        }

        /**
         * A folder: the icons of its first members; a tap opens its popup. The folder icon stays
         * collapsed while the popup is open, and the popup releases it when it closes.
         */
        public Builder forGroup(Context context, ItemInteractionListener listener, Item item) {
            view.setIcon(new FolderIconDrawable(context, item, iconSizeDp));
            view.setLabel(item.getLabel());
            view.setOnClickListener(v -> {
                if (HomeActivity.activityHolder.getActivity().getGroupPopupView().showGroup(item, v, (DesktopCallback) listener)) {
                    ((FolderIconDrawable) view.getIcon()).collapse();
                }
            });
            return this;
        }

        public LabelledIconView build() {
            return view;
        }
    }
}
