package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import app.launcher.LauncherUtils;

/**
 * Builds shape drawables in code, with corner radii scaled by the launcher's density scale.
 */
public class ButtonDrawables {

    /**
     * Creates a white Drawable with top corners rounded and bottom corners straight.
     *
     * @param context The Context.
     * @return A Drawable with rounded top corners.
     */
    public static Drawable createTopRoundedDrawable(Context context) {
        // For example, density scale 2 gives a 60 px radius. The cast truncates fractional pixels.
        int cornerRadius = (int) (30 * LauncherUtils.getScreenHeightRatio());

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.WHITE);

        // Radii per corner as x/y pairs. Order: TopLeft, TopRight, BottomRight, BottomLeft.
        drawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius, // Top-left corner (x and y radius)
                cornerRadius, cornerRadius, // Top-right corner (x and y radius)
                0, 0,               // Bottom-right corner (x and y radius)
                0, 0                // Bottom-left corner (x and y radius)
        });
        return drawable;
    }

    public static Drawable createButtonDrawable(Context context) {
        // All three states share this radius, so only the color changes on press or focus.
        int h = (int) (15 * LauncherUtils.getScreenHeightRatio());

        // Create a StateListDrawable
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setCornerRadius(h);
        // Pressed and focused share the darker color.
        pressedDrawable.setColor(Color.parseColor("#1272B8"));


        GradientDrawable focusedDrawable = new GradientDrawable();
        focusedDrawable.setShape(GradientDrawable.RECTANGLE);
        focusedDrawable.setCornerRadius(h);
        focusedDrawable.setColor(Color.parseColor("#1272B8"));

        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultDrawable.setCornerRadius(h);
        defaultDrawable.setColor(Color.parseColor("#1A9FFF"));

        // Add states to the StateListDrawable
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        stateListDrawable.addState(new int[]{}, defaultDrawable); // Default state

        return stateListDrawable;
    }

    public static Drawable createRoundedDrawable(Context context) {
        // Same 15-unit radius as the button drawable, with a fixed gray fill.
        int h = (int) (15 * LauncherUtils.getScreenHeightRatio());

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        drawable.setColor(Color.parseColor("#D0D0D0"));

        drawable.setCornerRadius(h);

        return drawable;
    }


    /**
     * Creates a white Drawable with bottom corners rounded and top corners straight.
     *
     * @param context The Context.
     * @return A Drawable with rounded bottom corners.
     */
    public static Drawable createBottomRoundedDrawable(Context context) {
        // Mirror of the top-rounded drawable, with the same 30-unit radius.
        int cornerRadius = (int) (30 * LauncherUtils.getScreenHeightRatio());

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.WHITE);

        // Radii per corner as x/y pairs. Order: TopLeft, TopRight, BottomRight, BottomLeft.
        drawable.setCornerRadii(new float[]{
                0, 0,               // Top-left corner (x and y radius)
                0, 0,               // Top-right corner (x and y radius)
                cornerRadius, cornerRadius, // Bottom-right corner (x and y radius)
                cornerRadius, cornerRadius  // Bottom-left corner (x and y radius)
        });
        return drawable;
    }

}
