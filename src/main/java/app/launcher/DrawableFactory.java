/*
 * Builds backgrounds in code: white rectangles rounded on only the top or only the bottom corners,
 * and a blue button that turns darker when pressed or focused, plus one icon loaded from
 * resources. Corner radii scale with LauncherUtils.getScreenHeightRatio, so they grow with screen
 * height, and the context is used only for the icon.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.solvero.launcher3.R;

import androidx.appcompat.content.res.AppCompatResources;

public class DrawableFactory {

    public static Drawable getTopRoundedBackground(Context context) {
        // At a 1920 px portrait height the ratio is 1, giving a 30 px radius; at 960 px it is 0.5,
        // giving 15 px.
        int radius = (int) (LauncherUtils.getScreenHeightRatio() * 30);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.WHITE);

        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded.
        drawable.setCornerRadii(new float[]{
                radius, radius,
                radius, radius,
                0, 0,
                0, 0
        });

        return drawable;
    }

    public static Drawable getButtonBackground(Context context) {
        int radius = (int) (LauncherUtils.getScreenHeightRatio() * 15);
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setCornerRadius(radius);
        pressedDrawable.setColor(Color.parseColor("#1272B8"));

        GradientDrawable focusedDrawable = new GradientDrawable();
        focusedDrawable.setShape(GradientDrawable.RECTANGLE);
        focusedDrawable.setCornerRadius(radius);
        focusedDrawable.setColor(Color.parseColor("#1272B8"));

        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultDrawable.setCornerRadius(radius);
        defaultDrawable.setColor(Color.parseColor("#1A9FFF"));

        // A StateListDrawable uses the first matching state set, so the empty set, which matches
        // everything, must be added last as the fallback.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        drawable.addState(new int[]{}, defaultDrawable);
        return drawable;
    }

    public static Drawable getNoResultIcon(Context context) {
        return AppCompatResources.getDrawable(context, R.drawable.ic_search_no_result);
    }

    public static Drawable getBottomRoundedBackground(Context context) {
        int radius = (int) (LauncherUtils.getScreenHeightRatio() * 30);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.WHITE);

        // Here only the last two pairs, bottom-right and bottom-left, carry the radius.
        drawable.setCornerRadii(new float[]{
                0, 0,
                0, 0,
                radius, radius,
                radius, radius
        });

        return drawable;
    }
}
