/*
 * Draws a folder icon, which is a background image with up to four child app icons in a two-by-two
 * grid, and animates it between an open and a closed look. collapse and expand only set two flags.
 * Each draw call then moves the scale and the icon alpha one fixed step and calls invalidateSelf
 * while a step remains, so the animation advances one step per frame. The child icons are fixed
 * when the drawable is built.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.mirino.launcher.model.App;
import com.mirino.launcher.model.Item;
import com.solvero.launcher3.R;

import app.state.AppState;

import app.launcher.LauncherUtils;

public class FolderIconDrawable extends Drawable {

    private static final float INSET_RATIO = 1f - ((float) Math.sqrt(3) / 2);
    private static final float SCALE_RATIO = ((float) (Math.sqrt(3) - 1.0f)) / (2 * (float) Math.sqrt(3));

    private final Context context;
    /**
     * Four slots in grid order: top-left, top-right, bottom-left, bottom-right; a null slot is
     * skipped when drawing.
     */
    private Drawable[] icons;
    Drawable background;
    private float iconPadding;
    private Paint paint;
    /**
     * Side of the square in pixels, used as the intrinsic width and height, the clip square and
     * the scale pivot.
     */
    private float iconSize;
    /**
     * Current zoom, which draw keeps between 0.5 and 1.
     */
    private float scale = 1f;
    private int miniIconSize;
    private boolean fadingOut;
    private boolean shrinking;

    public FolderIconDrawable(final Context context, final Item item, final int size) {
        this.context = context;
        float s = LauncherUtils.dpToPx(size);

        Drawable[] icons = new Drawable[4];

        // Slots past the folder's child count stay null and are never drawn.
        for (int i = 0; i < 4; i++) {
            icons[i] = null;
        }
        // initIcons keeps a reference to this same array, so the slots filled below are the ones
        // draw reads.
        this.initIcons(icons, item.getItems().size(), s);
        for (int i = 0; i < 4 && i < item.getItems().size(); i++) {
            final Item child = item.getItems().get(i);
            App app = null;
            if (child != null) {
                app = AppState.apps().findAppForItem(child);
            }
            // A child with no matching app still gets a transparent placeholder, so its grid cell
            // stays empty instead of the other icons shifting into it.
            if (app == null) {
                icons[i] = new ColorDrawable(Color.TRANSPARENT);
            } else {
                icons[i] = app.getIcon();
            }
        }
    }

    /**
     * Copies the shared paint's alpha onto the child drawable, which is how the fade reaches the
     * mini icons; the background is drawn without it.
     */
    private void drawIcon(final Canvas canvas, final Drawable drawable, final float left, final float top, final float right, final float bottom, final Paint paint) {
        drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
        drawable.setFilterBitmap(true);
        drawable.setAlpha(paint.getAlpha());
        drawable.draw(canvas);
    }

    private void initIcons(final Drawable[] drawable, final int size, final float iconSize) {
        this.icons = drawable;
        this.iconSize = iconSize;
        // With iconSize 100, miniIconSize is 45 and iconPadding 10, so the top-left icon spans 10
        // to 45 and the top-right 55 to 90, each 35 pixels wide with a 10-pixel gap.
        miniIconSize = Math.round(iconSize / 2.2f);
        iconPadding = this.iconSize / 10f;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // Looks up a drawable named after the device's OEM string; getIdentifier returns 0 when no
        // such resource exists, which selects the default background.
        final int resId = context.getResources().getIdentifier("ic_group_drawable_" + LauncherUtils.getOem(context), "drawable", context.getPackageName());

        if (resId != 0) {
            background = context.getResources().getDrawable(resId, null);
        } else {
            background = context.getResources().getDrawable(R.drawable.ic_group_drawable, null);
        }
    }

    public void expand() {
        fadingOut = false;
        shrinking = false;
        invalidateSelf();
    }

    /**
     * Returns the icon to the state of a closed folder, once its popup has closed.
     */
    public void release() {
        expand();
    }

    public void collapse() {
        fadingOut = true;
        shrinking = true;
        invalidateSelf();
    }

    @Override
    public void draw(final Canvas canvas) {
        canvas.save();
        if (shrinking) {
            // Each frame moves scale by 0.09. Shrinking from 1 gives 0.91, 0.82, 0.73, 0.64 and
            // 0.55, and then 0.46 clamps to 0.5, so a full shrink takes six frames.
            scale = LauncherUtils.clampFloat(scale - 0.09f, 0.5f, 1f);
        } else {
            scale = LauncherUtils.clampFloat(scale + 0.09f, 0.5f, 1f);
        }
        // Scales around the centre of the square so the icon shrinks in place.
        canvas.scale(scale, scale, iconSize / 2f, iconSize / 2f);

        final Path path = new Path();
        path.addRect(0, 0, iconSize, iconSize, Path.Direction.CW);
        // The REPLACE op is used only below Android P; later versions reject clipPath ops other
        // than intersect and difference, so the single-argument form is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            canvas.clipPath(path, Region.Op.REPLACE);
        } else {
            canvas.clipPath(path);
        }

        background.setBounds(0, 0, (int) iconSize, (int) iconSize);
        background.draw(canvas);

        if (icons[0] != null) {
            drawIcon(canvas, icons[0], iconPadding, iconPadding, miniIconSize, miniIconSize, paint);
        }
        if (icons[1] != null) {
            drawIcon(canvas, icons[1], miniIconSize + iconPadding, iconPadding, miniIconSize * 2, miniIconSize, paint);
        }
        if (icons[2] != null) {
            drawIcon(canvas, icons[2], iconPadding, miniIconSize + iconPadding, miniIconSize, miniIconSize * 2, paint);
        }
        if (icons[3] != null) {
            drawIcon(canvas, icons[3], miniIconSize + iconPadding, miniIconSize + iconPadding, miniIconSize * 2, miniIconSize * 2, paint);
        }
        canvas.restore();

        // Alpha moves by 25 per frame. Fading in from 0 reaches 250 after ten frames and clamps to
        // 255 on the eleventh, after which no more redraws are requested. While fading out, every
        // draw requests another frame, even at alpha 0.
        if (fadingOut) {
            paint.setAlpha(LauncherUtils.clampInt(paint.getAlpha() - 25, 0, 255));
            invalidateSelf();
        } else if (paint.getAlpha() != 255) {
            paint.setAlpha(LauncherUtils.clampInt(paint.getAlpha() + 25, 0, 255));
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) iconSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) iconSize;
    }

    /**
     * Callers' alpha and colour filter are ignored; the icons' alpha comes only from the
     * drawable's own fade.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
