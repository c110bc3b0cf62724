package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * One ring of the promotion overlay's ripple: a translucent disc with a ring around it. Ring 1 is
 * the smallest and most opaque; each further index is wider and fainter, so showing rings 1 to 4
 * in turn reads as a ripple spreading out. sizeFactor scales the drawable (36 x 36 units) and its
 * stroke, like the views that show it.
 */
public class RippleDrawable extends Drawable {

    private static final int RING_COUNT = 4;
    private static final float BASE_SIZE = 36f;

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int index;
    private final float sizeFactor;
    private final int ringAlpha;

    public RippleDrawable(int index, float sizeFactor) {
        this.index = Math.max(1, Math.min(RING_COUNT, index));
        this.sizeFactor = sizeFactor;
        ringAlpha = 200 - 40 * (this.index - 1);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(0xFFFFFFFF);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(0xFFFFFFFF);
        ring.setStrokeWidth(2f * sizeFactor);
        setAlpha(255);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float maxRadius = Math.min(bounds.width(), bounds.height()) / 2f - ring.getStrokeWidth() / 2f;
        // Rings 1 to 4 take 55%, 70%, 85% and 100% of the available radius.
        float radius = maxRadius * (0.4f + 0.15f * index);
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, fill);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, ring);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (BASE_SIZE * sizeFactor);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (BASE_SIZE * sizeFactor);
    }

    @Override
    public void setAlpha(int alpha) {
        // The ring's own fade is kept: the given alpha scales it.
        ring.setAlpha(ringAlpha * alpha / 255);
        fill.setAlpha(ringAlpha * alpha / 255 / 4);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        ring.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
