/*
 * Sizes the search popup's views by the screen height ratio k from LauncherUtils. Text sizes
 * follow base * k * 240 / density, so with k 1 and density 240 a base of 18 stays 18. Each method
 * finds children by id and changes their layout params, padding or text in place. Changes to
 * layout params take effect at the next layout pass.
 */
package app.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import app.launcher.LauncherUtils;

import com.solvero.launcher3.R;

/**
 * A utility class for applying programmatic UI styling to combined views,
 * with sizes scaled by the launcher's density scale.
 */
public class ViewStyler {


    public static void styleErrorView(View mainView) {
        float k = LauncherUtils.getScreenHeightRatio();

        // Style text
        TextView errorMessage = mainView.findViewById(R.id.search_results_error_message);
        // Truncated to int: with k 1.5 and density 320, 18 * 1.5 * 240 / 320 = 20.25 becomes 20.
        errorMessage.setTextSize((int) (18.0 * k * 240.0 / LauncherUtils.getScreenDensity()));

        // Style icon
        ImageView headerIcon = mainView.findViewById(R.id.error_icon);

        int margin = (int) (12.0 * k);
        // The cast needs the icon's parent to use margin-capable layout params, otherwise
        // ClassCastException.
        ViewGroup.MarginLayoutParams icon = (ViewGroup.MarginLayoutParams) headerIcon.getLayoutParams();
        icon.setMargins(margin, margin, margin, margin);

        int iconSize = (int) (48.0 * k);
        icon.width = iconSize;
        icon.height = iconSize;

    }
    public static void styleAllGamesButton(View mainView) {
        float k = LauncherUtils.getScreenHeightRatio();

        Button viewAllGamesButton = mainView.findViewById(R.id.search_results_all_games_button);
        viewAllGamesButton.setBackground(ButtonDrawables.createButtonDrawable(mainView.getContext()));
        // Index 2 of getCompoundDrawables is the right drawable. Its bounds are set explicitly
        // because setCompoundDrawables draws each drawable at its existing bounds.
        Drawable right = viewAllGamesButton.getCompoundDrawables()[2];
        if (right != null) {
            int iconSize = (int) (24.0 * k);
            right.setBounds(0, 0, iconSize, iconSize);
            viewAllGamesButton.setCompoundDrawables(null, null, right, null);
        }
        int ph = (int) (16f * k);
        int pv = (int) (8f * k);
        viewAllGamesButton.setPadding(ph, pv, ph, pv);
        // Unlike the other text sizes here, this value keeps its fraction.
        viewAllGamesButton.setTextSize(14f * k * 240f / LauncherUtils.getScreenDensity());
        // The button's parent must be a FrameLayout, or the cast throws ClassCastException.
        FrameLayout iconsHolder = (FrameLayout) viewAllGamesButton.getParent();
        int padding = (int) (12f * k);
        iconsHolder.setPadding(padding, (int) (6f * k), padding, (int) (6f * k));
    }

    public static void styleHotlineView(View mainView) {
        double k = LauncherUtils.getScreenHeightRatio();
        int ph = (int) (22.5 * k);

        // Container padding
        mainView.setPadding(ph, mainView.getPaddingTop(), ph, 0);

        // Hotline icon
        ImageView hl = mainView.findViewById(R.id.iv_hotline);
        // When LauncherUtils.isNxtMac2Oem is true, the default hotline image is replaced before
        // sizing.
        if (LauncherUtils.isNxtMac2Oem(mainView.getContext())) {
            hl.setImageResource(R.drawable.ic_hot_line_nxt_mac2);
        }
        int hotlineSize = (int) (48 * k);
        hl.getLayoutParams().width = hotlineSize;
        hl.getLayoutParams().height = hotlineSize;

        // The end padding is truncated before tripling: with k 1.5, (int) 13.5 = 13 gives 39
        // rather than 40.
        hl.setPadding(0, hl.getPaddingTop(), 3 * (int) (9 * k), hl.getPaddingBottom());

        // Most Popular Games text
        TextView mostPopularGames = mainView.findViewById(R.id.tv_most_popular_games);
        mostPopularGames.setTextSize((int) (16.5 * k * 240.0 / LauncherUtils.getScreenDensity()));
    }

    public static void styleLoadingView(ViewGroup loadingView) {
        float k = LauncherUtils.getScreenHeightRatio();

        View progressBar = loadingView.findViewById(R.id.loading_progress_bar);
        // Width and height use the same value, so the progress bar stays square.
        progressBar.getLayoutParams().height = (int) (45.0 * k);
        progressBar.getLayoutParams().width = (int) (45.0 * k);

        View space = loadingView.findViewById(R.id.space_loading);
        space.getLayoutParams().height = (int) (15.0 * k);

        TextView loading = loadingView.findViewById(R.id.tv_loading);
        loading.setTextSize((int) (18.0 * k * 240.0 / LauncherUtils.getScreenDensity()));
    }

    /**
     * Applies the UI styling for a result item row.
     * @param mainView The item row view.
     */
    public static void styleItemView(View mainView) {
        // Here k is widened to double, so the products below are computed in double before
        // truncation.
        double k = LauncherUtils.getScreenHeightRatio();

        // Root layout padding
        int ph = (int) (22.5 * k);
        int pv = (int) (9 * k);
        mainView.setPadding(ph, pv, ph, pv);

        // Icon size
        ImageView icon = mainView.findViewById(R.id.iv_item_icon);
        icon.getLayoutParams().width = (int) (57 * k);
        icon.getLayoutParams().height = (int) (57 * k);

        // Spacer between icon and text
        Space space = mainView.findViewById(R.id.spacer);
        space.getLayoutParams().width = (int) (30 * k);

        // Title
        TextView title = mainView.findViewById(R.id.tv_item_title);
        // When isNxtMac2Oem is true, the title color is forced to black; otherwise the layout's
        // color is kept.
        if (LauncherUtils.isNxtMac2Oem(icon.getContext())) {
            title.setTextColor(Color.parseColor("#000000"));
        }
        title.setTextSize((int) (16.5 * k * 240.0 / LauncherUtils.getScreenDensity()));
    }

    /**
     * Pads the bottom of the search popup's root container, 15 units at the density scale.
     * @param rootView The popup's root container.
     */
    public static void styleRoot(View rootView) {
        float k = LauncherUtils.getScreenHeightRatio();
        // Left, top and right padding are kept, and only the bottom changes: with k 2 it becomes
        // 30.
        rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), (int) (15.0 * k));
    }
}
